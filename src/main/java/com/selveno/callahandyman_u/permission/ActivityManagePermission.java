/*
 * A base activity that creates the session store and message helper in onCreate and shares them,
 * with a GPS tracker field a subclass fills, through protected fields. askCompactPermissions keeps
 * one PermissionResult, requests every listed permission if any is missing, and the system's reply
 * comes back through onRequestPermissionsResult, which turns it into granted, denied or denied for
 * good. Only one request can be pending at a time, since a second call replaces the stored
 * callback. openSettingsApp lets a subclass send the user to the system page where a permission
 * denied for good can still be turned on.
 */
package com.selveno.callahandyman_u.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.selveno.callahandyman_u.custom.GPSTracker;
import com.selveno.callahandyman_u.utills.FastSave;
import com.selveno.callahandyman_u.utills.MessageUtil;

/**
 * Base screen: gives its subclasses the session store and the messages, holds the GPS tracker that
 * a subclass makes, and asks for runtime permissions on their behalf.
 */
public class ActivityManagePermission extends AppCompatActivity {

    /**
     * The request code that marks this class's own requests; replies carrying any other code are
     * left to the subclass.
     */
    public static final int KEY_PERMISSION = 200;

    /**
     * Null until onCreate runs, so subclasses must call super.onCreate before using these helpers.
     */
    protected FastSave fastSave;
    protected MessageUtil messageUtil;
    protected GPSTracker gpsTracker;

    /**
     * Only the latest callback is kept; a reply for an earlier ask is reported to whichever
     * callback was stored last.
     */
    private PermissionResult permissionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fastSave = new FastSave(this);
        messageUtil = new MessageUtil(this);
    }

    /**
     * Reports permissionGranted at once when every permission is held; otherwise asks for them
     * and reports the outcome from onRequestPermissionsResult.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        this.permissionResult = permissionResult;
        // Asks for the whole array as soon as one permission is missing, so the user sees already
        // granted ones again only if the system chooses to show them.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, KEY_PERMISSION);
                return;
            }
        }
        // Reached when all are held, and also for an empty array, which reports granted at once
        // without asking.
        permissionResult.permissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result with another request code, or one arriving when no ask was made, is passed on
        // to super only.
        if (requestCode != KEY_PERMISSION || permissionResult == null) {
            return;
        }
        // An empty result means the request was cancelled: that counts as denied.
        boolean granted = grantResults.length > 0;
        // A permission counts as denied for good when it was refused and the system will no longer
        // show a rationale for it. For example, with two refusals where only the second has no
        // rationale, foreverDenied becomes true.
        boolean foreverDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                foreverDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        // Granted wins only when every result was granted; otherwise denied for good is reported
        // before a plain denial.
        if (granted) {
            permissionResult.permissionGranted();
        } else if (foreverDenied) {
            permissionResult.permissionForeverDenied();
        } else {
            permissionResult.permissionDenied();
        }
    }

    /** Opens this app's details screen in the system settings. */
    public void openSettingsApp(Context context) {
        // Builds the URI "package:" plus the package name, which the settings app reads to open
        // this app's page.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
