/*
 * Shows the splash screen and then opens the home screen, unless a minimum app version stored in
 * the Firebase database is above the installed one. Offline, the home screen opens after a fixed
 * delay. Online, checkApplicationVersion reads the settings once, isForceUpdate compares the
 * versions and keeps the "Message" text in updateMessage, and openUpdateDialog shows that text in
 * a dialog whose only button leads to the store. A cancelled read also opens the home screen.
 */
package com.selrinex.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.selrinex.Application;
import com.selrinex.BaseActivity;
import com.selrinex.R;
import com.selrinex.Utils.Utils;

import java.util.Map;

public class SplashScreenActivity extends BaseActivity {

    Handler handler;
    @BindView(R.id.txt_version)
    TextView txtVersion;
    /**
     * Set by isForceUpdate and read by openUpdateDialog, so the comparison must run before the
     * dialog is built; null or empty falls back to a fixed text.
     */
    private String updateMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        // Without a connection the version check is skipped entirely.
        if (Utils.checkInternet(SplashScreenActivity.this)) {
            checkApplicationVersion();
        } else {
            handler = new Handler();
            // Example: an offline launch shows the splash for 3000 ms, about three seconds, then
            // finishes it so Back does not return here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent openHome = new Intent(SplashScreenActivity.this, HomeCategoryActivity.class);
                    startActivity(openHome);
                    finish();
                }
            }, 3000);
        }
    }

    private void checkApplicationVersion() {
        txtVersion.setVisibility(View.VISIBLE);
        DatabaseReference database = Application.getFirebaseInstance().getReference();
        DatabaseReference reference = database.child("Application");
        // A single-value listener reads the node once and then detaches, so later changes in the
        // database do not reopen screens.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("DataSnap", "DataSnap");
                // An empty or absent node sets no minimum, so the home screen opens.
                if (!dataSnapshot.getChildren().iterator().hasNext()) {
                    Intent openHome = new Intent(SplashScreenActivity.this, HomeCategoryActivity.class);
                    startActivity(openHome);
                    finish();
                }
                // Only the first child is looked at; the settings are read from the whole snapshot
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // The whole node is read as a map, from which isForceUpdate takes the
                    // MinSupportedVersion and Message keys.
                    Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();
                    if (isForceUpdate(map)) {
                        // The forced-update flag is stored in preferences before the dialog
                        // appears.
                        Application.setPreferencesBoolean("isForceUpdate", true);
                        openUpdateDialog();
                    } else {
                        Intent openHome = new Intent(SplashScreenActivity.this, HomeCategoryActivity.class);
                        startActivity(openHome);
                        finish();
                    }
                    break;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Intent openHome = new Intent(SplashScreenActivity.this, HomeCategoryActivity.class);
                startActivity(openHome);
                finish();
            }
        });
    }

    private void openPlayStore() {
        final String appPackageName = getPackageName();
        try {
            // The market scheme opens the store app; if no app handles it, the exception leads to
            // the web page instead, and the splash finishes either way.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            finish();
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            finish();
        }
    }

    private void openUpdateDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(SplashScreenActivity.this);

        DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int clickedButton) {
                switch (clickedButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        openPlayStore();
                        break;
                }
            }
        };
        builder.setMessage((updateMessage == null || updateMessage.isEmpty()) ?
                "You have to update application to continue use this app, as we made so many changes"
                : updateMessage).setPositiveButton("Update", updateListener);
        final AlertDialog alert = builder.create();
        // Neither Back nor a touch outside closes it, and the only button opens the store, so this
        // screen never goes on to the home screen.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        if (!alert.isShowing()) {
            alert.show();
        }
    }

    /**
     * Versions are compared part by part as numbers, so "1.10" counts as higher than "1.9".
     */
    private boolean isForceUpdate(Map<String, Object> map) {

        boolean isForceUpdate = false;

        try {
            Log.e("MinSupportedVersion:=", map.get("MinSupportedVersion").toString());
            String[] minSupporedVersion = map.get("MinSupportedVersion").toString().split("\\.");
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String[] currentAppVersion = pInfo.versionName.split("\\.");

            // Missing parts count as zero. Example: "1.10" against "1.9" compares 1 with 1, then
            // 10 with 9, giving true; "2" against "2.0.1" reaches 0 against 1 at the third part,
            // giving false; equal versions leave false.
            for (int i = 0; i < Math.max(minSupporedVersion.length, currentAppVersion.length); i++) {
                int min = i < minSupporedVersion.length ? Integer.parseInt(minSupporedVersion[i]) : 0;
                int current = i < currentAppVersion.length ? Integer.parseInt(currentAppVersion[i]) : 0;
                if (min != current) {
                    // The first part that differs decides the result.
                    isForceUpdate = min > current;
                    break;
                }
            }
            // The message is read only after both version strings were parsed and compared.
            updateMessage = map.get("Message") == null ? null : map.get("Message").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isForceUpdate;
    }


}
