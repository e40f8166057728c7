package com.renrenor.www.common;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static helpers shared by the screens: design-size scaling, screen size, storage, number and
 * text formatting.
 */
public class Common {

    /**
     * Size in pixels the layouts were designed for. CApp fills both from the manifest meta-data
     * design_width and design_height; 0 means unknown and leaves converted values unscaled.
     */
    public static int designW;
    public static int designH;

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    // Two calls closer than this count as one quick repeated tap
    private static final long FAST_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * Scales a horizontal design-size pixel value to this screen: value * screenW / designW.
     */
    public static int designXConvert(int value, Context context) {
        if (designW <= 0) {
            return value;
        }
        return (int) ((long) value * getScreenW(context) / designW);
    }

    /**
     * Scales a vertical design-size pixel value to this screen: value * screenH / designH.
     */
    public static int designYConvert(int value, Context context) {
        if (designH <= 0) {
            return value;
        }
        return (int) ((long) value * getScreenH(context) / designH);
    }

    public static int getScreenW(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenH(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /**
     * True for a null or empty list.
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Rounds half up to at most the given number of decimals and drops trailing zeros, with no
     * grouping and always a '.' separator, so the text parses back with Float.parseFloat:
     * 85.37 gives "85.4", 50.0 gives "50", 0.5 gives "0.5".
     */
    public static String numberFormat(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        // A value that came from a float (as most callers pass) is read through its float text,
        // so 85.35f rounds like the "85.35" it was parsed from rather than 85.3499...
        String text = (double) (float) value == value ? Float.toString((float) value) : Double.toString(value);
        BigDecimal bd = new BigDecimal(text).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
        if (bd.signum() == 0) {
            return "0";
        }
        return bd.stripTrailingZeros().toPlainString();
    }

    /**
     * Root of the external storage, ending in "/".
     */
    public static String getSDCardPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Total size in bytes of all files under file (subfolders included); a plain file gives its
     * own length and a missing one 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Byte count as text in KB, MB, GB or TB with at most two decimals: 0 gives "0KB", 1536
     * gives "1.5KB", 3145728 gives "3MB".
     */
    public static String getFormatSize(long size) {
        if (size <= 0) {
            return "0KB";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        BigDecimal bd = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
        String text = bd.signum() == 0 ? "0" : bd.stripTrailingZeros().toPlainString();
        return text + units[unit];
    }

    /**
     * Turns full-width characters into their half-width (DBC) forms: the ideographic space
     * becomes ' ' and U+FF01..U+FF5E become ASCII '!'..'~'. Null gives null.
     */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    /**
     * Chinese weekday of date, "星期日" to "星期六".
     */
    public static String getWeekOfDate(Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * True when called again within FAST_CLICK_INTERVAL ms of the last accepted call. Only
     * accepted calls restart the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Starts the launcher activity in a new task and clears all old tasks of the app.
     */
    public static void restartApplication(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
