/*
 * Reports whether the active network is connected. It fetches the connectivity service by a
 * decoded name and treats a missing network as disconnected.
 */
package com.jaltalor.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.StringDecoder;

public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // Returns false when there is no active network at all.
        return networkInfo != null && networkInfo.isConnected();
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        return cm.getActiveNetworkInfo();
    }
}
