/*
 * Gates and performs two optional parts of the ad flow: a confirmation pop-up before inter or
 * reward shows, and fetching a companion APK. Both are driven by the remote Settings, read fresh
 * on each call. State is static and lasts for the process: the held-back ad type, the
 * DownloadManager id that stops a second enqueue, and the install-check dialog that stops
 * stacking. Both dialogs go on hostActivity, which prefers the Unity player activity over the SDK
 * activity.
 */
package ybad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.yb.adsdk.core.Settings;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.PolyManager;
import com.yb.adsdk.polyutils.LogUtil;

/**
 * The extra package (a second app named by the settings) and the pop-up shown before ads.
 * <ul>
 * <li>checkDialogQuota(wantDialog): whether the pop-up (Settings.DIALOG_CONTENT) goes before this
 * inter/reward show. Never when not wanted or DIALOG_CONTENT is empty. The first SKIP_DIALOG_COUNT
 * wanted pop-ups of an install are skipped (counted in InitManager.SKIP_DIALOG_COUNT, kept across
 * days); after that at most DIALOG_COUNT_SETTING pop-ups a day (InitManager.DIALOG_COUNT, reset
 * each new day by InitManager.init). A granted pop-up is counted at once.</li>
 * <li>setAdType + onPopupConfirmed: the ad type held back for the pop-up, and the pop-up itself: it
 * shows DIALOG_CONTENT and its confirm button performs the held-back show (inter video or reward
 * video through PolyManager). With no activity to show it on, the show runs at once.</li>
 * <li>downloadExtraPackage(): with EXTRA_PACKAGE on, not INSIDE_EXTRA_PACKAGE (then it ships with
 * the game and nothing is fetched) and EXTRA_PACKAGE_PKGNAME not installed, asks the system
 * DownloadManager once per run for EXTRA_PACKAGE_URL.</li>
 * <li>checkAppInstalledOnStart(): with EXTRA_PACKAGE on, when EXTRA_PACKAGE_PKGNAME is not
 * installed, shows CHECK_DIALOG_CONTENT; its confirm button asks for the download.</li>
 * </ul>
 */
public class ExtraPackageManager {
    public enum AdType { inter, reward }

    /**
     * Read once by onPopupConfirmed when the pop-up is built, so a setAdType after that does not
     * change which show the confirm button performs; starts as inter.
     */
    private static AdType adType = AdType.inter;
    /**
     * Stays -1 until the first enqueue in this process. Any other value blocks further downloads
     * for the rest of the run, whether or not that download finished.
     */
    private static long downloadId = -1;
    private static AlertDialog checkDialog;

    private static Settings settings() {
        return SettingManager.instance().getSettings();
    }

    public static boolean checkDialogQuota(boolean wantDialog) {
        Settings s = settings();
        if (!wantDialog || TextUtils.isEmpty(s.DIALOG_CONTENT)) {
            return false;
        }
        // The daily cap is checked before the skip counter, so once the cap is reached even the
        // skip allowance stops advancing. Example with SKIP_DIALOG_COUNT 2 and
        // DIALOG_COUNT_SETTING 3 on a fresh install: calls 1 and 2 are skipped, calls 3 to 5 show
        // the pop-up, and call 6 that day returns false. A cap of 0 never shows it.
        if (InitManager.DIALOG_COUNT >= s.DIALOG_COUNT_SETTING) {
            return false;
        }
        if (InitManager.SKIP_DIALOG_COUNT < s.SKIP_DIALOG_COUNT) {
            InitManager.resetSkipDialogCount(InitManager.SKIP_DIALOG_COUNT + 1);
            return false;
        }
        InitManager.resetDialogCount(InitManager.DIALOG_COUNT + 1);
        return true;
    }

    public static void setAdType(AdType type) {
        adType = type;
    }

    public static void onPopupConfirmed() {
        final AdType type = adType;
        Activity activity = hostActivity();
        if (activity == null) {
            showAd(type);
            return;
        }
        // Built on the UI thread and not cancelable, so the only way to close the pop-up is the
        // confirm button, which always performs the captured show.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(settings().DIALOG_CONTENT)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> showAd(type))
                .show());
    }

    private static void showAd(AdType type) {
        LogUtil.d("弹窗后展示:" + type);
        if (type == AdType.reward) {
            PolyManager.Instance().showRewardVideo();
        } else {
            PolyManager.Instance().showInterVideo();
        }
    }

    public static void downloadExtraPackage() {
        Settings s = settings();
        Context context = SDKBridge.getContext();
        // Nothing is fetched when the package ships inside the game, no URL is set, or no context
        // exists yet.
        if (!s.EXTRA_PACKAGE || s.INSIDE_EXTRA_PACKAGE || TextUtils.isEmpty(s.EXTRA_PACKAGE_URL) || context == null) {
            return;
        }
        if (downloadId != -1 || isInstalled(context, s.EXTRA_PACKAGE_PKGNAME)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(s.EXTRA_PACKAGE_URL));
        request.setMimeType("application/vnd.android.package-archive");
        // The title falls back on a fixed name because an empty package name counts as not
        // installed and can still reach here.
        request.setTitle(TextUtils.isEmpty(s.EXTRA_PACKAGE_PKGNAME) ? "extra.apk" : s.EXTRA_PACKAGE_PKGNAME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
        LogUtil.d("额外包下载:" + s.EXTRA_PACKAGE_URL + " id=" + downloadId);
    }

    public static void checkAppInstalledOnStart() {
        Settings s = settings();
        if (!s.EXTRA_PACKAGE || TextUtils.isEmpty(s.EXTRA_PACKAGE_PKGNAME) || TextUtils.isEmpty(s.CHECK_DIALOG_CONTENT)) {
            return;
        }
        Activity activity = hostActivity();
        if (activity == null || isInstalled(activity, s.EXTRA_PACKAGE_PKGNAME)) {
            return;
        }
        // Keeps repeated start-up checks from stacking dialogs; the cancel button only dismisses.
        if (checkDialog != null && checkDialog.isShowing()) {
            return;
        }
        // Confirming goes through downloadExtraPackage, which applies its own checks, so with
        // INSIDE_EXTRA_PACKAGE set or no URL the confirm button does nothing.
        checkDialog = new AlertDialog.Builder(activity)
                .setMessage(s.CHECK_DIALOG_CONTENT)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> downloadExtraPackage())
                .show();
    }

    private static Activity hostActivity() {
        Activity activity = SDKBridge.getUnityPlayerActivity();
        if (activity == null || activity.isFinishing()) {
            activity = SDKBridge.getActivity();
        }
        return activity == null || activity.isFinishing() ? null : activity;
    }

    private static boolean isInstalled(Context context, String packageName) {
        // An empty name counts as not installed; getPackageInfo throwing NameNotFoundException is
        // the absent case.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
