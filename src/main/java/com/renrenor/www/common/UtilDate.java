package com.renrenor.www.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilDate {

    /**
     * Formats a millisecond time with a SimpleDateFormat pattern in the default time zone,
     * e.g. "MM-dd" gives "03-15".
     */
    public static String longToDateString(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(time));
    }
}
