/*
 * Static helper that forwards a string, together with the CApp instance, to T.show.
 */
package com.galvovex.stbpad.utils;

import com.galvovex.stbpad.CApp;
import com.renrenor.www.common.T;

public class TShow {
    public static void show(String s) {
        T.show(CApp.getIns(), s);
    }
}
