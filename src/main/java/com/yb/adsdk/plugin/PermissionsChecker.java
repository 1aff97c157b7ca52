/*
 * Decides whether an activity still lacks runtime permissions, with an option to relax some
 * checks. With checkSystem false, location permissions count as granted. Storage and phone-state
 * permissions also count as granted whenever InitManager.HAS_FILTER_PERMISSION or the
 * strictPermissionVerify setting is on. With checkSystem true every permission gets the plain
 * ContextCompat check. shouldShowRequestPermissionRationale uses the relaxed check, so only
 * permissions it reports as missing reach the activity's rationale query.
 */
package com.yb.adsdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polysdk.InitManager;

@Keep
public class PermissionsChecker {

    private final Activity mActivity;

    public PermissionsChecker(Activity context) {
        mActivity = context;
    }

    /**
     * Returns true as soon as one permission is missing; an empty list gives false.
     */
    public boolean lacksPermissions(boolean checkSystem, String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(checkSystem, permission)) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean shouldShowRequestPermissionRationale(String... permissions) {
        // Starts true, so an empty list, or one where nothing is missing, returns true; the first
        // missing permission for which the activity would show no rationale returns false.
        boolean result = true;
        for (String permission : permissions) {

            if (lacksPermission(false, permission)) {
                if (!mActivity.shouldShowRequestPermissionRationale(permission)) {
                    result = false;
                    Log.d("PermissionsActivity", "shouldShowRequestPermissionRationale " + result);
                    return result;
                }
            }
        }
        Log.d("PermissionsActivity", "shouldShowRequestPermissionRationale " + result);
        return result;
    }

    private boolean lacksPermission(boolean checkSystem, String permission) {

        if (checkSystem) {
            return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_DENIED;
        }

        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.READ_PHONE_STATE:
                // A real check happens only when both flags are off; either one being on skips it.
                if (!InitManager.HAS_FILTER_PERMISSION && !SettingManager.instance().getSettings().strictPermissionVerify) {
                    return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_DENIED;
                }
                // filtered permissions fall through and are treated as granted
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return false;
        }
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_DENIED;

    }
}
