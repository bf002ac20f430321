/*
 * Checks connectivity through the application's ConnectivityManager and shows short toasts through
 * the application context, so none of these static helpers needs a caller's Context.
 */
package com.callator.helpers.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.disrupt.callator.R;
import com.callator.App;

public class NetworkUtils {

    public static Boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting already counts as
        // available.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    public static void  showToast(String message){

        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showNoInternetToast(){
        Toast.makeText(App.getInstance(), R.string.please_check_your_internet_connection, Toast.LENGTH_SHORT).show();
    }
}
