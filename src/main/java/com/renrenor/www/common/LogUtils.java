/*
 * Writes debug log lines under a shared tag, splitting long messages into 3000-character pieces,
 * and writes nothing when the static debug flag is false.
 */
package com.renrenor.www.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogUtils {

    public static String Tag = "RenreNorSTB";
    public static boolean isDebug = true;

    public static void d(String info){
        d(Tag,info);
    }
    public static void d(String tag,String info){
        if (isDebug){
            List<String> msgList = splitBigMsg(info);

            for (String msg : msgList){
                Log.d(tag,msg);
            }
        }
    }

    private static List<String> splitBigMsg(String msg) {
        int maxLogSize = 3000;
        List<String> stringList = new ArrayList<>();
        // The loop runs length/3000 + 1 times: a 6500-character message gives 0–3000, 3000–6000
        // and 6000–6500, while exactly 3000 characters gives a trailing empty piece.
        for(int i = 0; i <= msg.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i+1) * maxLogSize;
            end = end > msg.length() ? msg.length() : end;
            stringList.add(msg.substring(start, end));
        }
        return stringList;
    }
}
