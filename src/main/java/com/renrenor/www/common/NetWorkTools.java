/*
 * Reports the device's connectivity through the system ConnectivityManager and maps the active
 * network to this class's own codes. getConnectInfo first checks that an active network exists and
 * is available. It then asks for that network's platform type and turns mobile and wifi into the
 * class constants. Other types come back as -1 and no connection as 0.
 */
package com.renrenor.www.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkTools {

    public static final int NO_NETWORKE = 0;
    public static final int STATE_WIFI = 1;
    public static final int STATE_MOBILE = 2;

    public static boolean isNetworkConnected(Context context) {
        // A null context and a missing active network both count as disconnected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * 获取网络状态
     * @param context
     * @return
     */
    public static int getConnectedType(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            return mNetworkInfo.getType();
        }
        // -1 means there is no available active network; unlike isNetworkConnected, this method
        // needs a non-null context.
        return -1;
    }

    public static int getConnectInfo(Context context){
        int state = NO_NETWORKE;
        if (isNetworkConnected(context)){
            int type = getConnectedType(context);
            // connected through a network that is neither mobile nor wifi
            state = -1;
            if (type == ConnectivityManager.TYPE_MOBILE){
                state = STATE_MOBILE;
            }else if (type == ConnectivityManager.TYPE_WIFI){
                state = STATE_WIFI;
            }
        }
        return state;
    }

}
