package com.renralor.ams.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * True when the phone has a connected network; screens check it before they send a request.
     */
    public boolean isNetworkAvailable(Context context) {
        // False when there is no active network or it is not yet connected; callers treat that as
        // offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
