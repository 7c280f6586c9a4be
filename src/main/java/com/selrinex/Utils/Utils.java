/*
 * Static helpers the screens share: a connectivity check, short toasts, closing the front screen's
 * progress dialog, price formatting and a horizontal list layout.
 */
package com.selrinex.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class Utils {

    /**
     * The progress dialog of the screen in front, set by BaseActivity.
     */
    public static ProgressDialog progressDialog;

    public static boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager answers null, which counts as offline here.
        return info != null && info.isConnected();
    }

    public static void showAlertToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe from any thread: a dialog dismissed off its own thread posts the dismissal.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * "1250" gives "1,250.00".
     */
    public static String getDecimalFormatedText(String price) {
        // Throws NumberFormatException for null or non-numeric text. The grouping and decimal
        // marks follow the default locale, so under German "1250" gives "1.250,00".
        return new DecimalFormat("#,##0.00").format(Double.parseDouble(price));
    }

    public static void setHorizontalLayoutManager(Context context, RecyclerView recyclerView) {
        // false keeps the items in left-to-right order instead of reversing them.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
