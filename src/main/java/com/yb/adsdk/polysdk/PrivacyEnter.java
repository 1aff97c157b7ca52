/*
 * When remote config turns it on, places two draggable image buttons that open the privacy policy
 * and the user agreement in a browser through ACTION_VIEW intents. If the settings give a positive
 * removal time in milliseconds, a one-second timer advances the shared currTime. Once currTime
 * passes that time in whole seconds, the timer blanks both images, makes them unclickable, and
 * stops itself.
 */
package com.yb.adsdk.polysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.yb.adsdk.R;
import com.yb.adsdk.core.SettingManager;
import com.yb.adsdk.dragview.SonnyJackDragView;

@Keep
public class PrivacyEnter {

    private static SonnyJackDragView mPrivacyDragView, mAgreementDragView;

    /**
     * startActivity throws ActivityNotFoundException if no installed app handles the link.
     */
    public static void ClickAgreement(Activity activity) {
        Uri uri = Uri.parse("https://files.example/web/PrivacyPolicy/UserProtocal.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public static void ClickPrivacy(Activity activity) {
        Uri uri = Uri.parse("https://files.example/web/PrivacyPolicy/PrivacyPolicy.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
    public static void init(Activity activity) {
        // This flag is a RemoteConfig static that defaults to false until initData sets it, so no
        // view is built unless config enables it.
        if (!RemoteConfig.NEED_PERMANENT_PRIVACY) {
            return;
        }
        ImageView privacyView=new ImageView(activity);
        privacyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        privacyView.setImageResource(R.drawable.privacy_btn);
        privacyView.setOnClickListener(v -> ClickPrivacy(activity));
        // The builder gets left, top and pixel size from InitManager, with edge snapping turned
        // off.
        mPrivacyDragView = new SonnyJackDragView.Builder()
                .setActivity(activity)
                .setDefaultLeft(InitManager.PRIVACY_BTN_POS_LEFT)
                .setDefaultTop(InitManager.PRIVACY_BTN_POS_TOP)
                .setNeedNearEdge(false)
                .setSize(InitManager.PRIVACY_BTN_PIXEL)
                .setView(privacyView)
                .build();

        ImageView agreementView=new ImageView(activity);
        agreementView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        agreementView.setImageResource(R.drawable.agreement_btn);
        agreementView.setOnClickListener(v -> ClickAgreement(activity));
        mAgreementDragView = new SonnyJackDragView.Builder()
                .setActivity(activity)
                .setDefaultLeft(InitManager.AGREEMENT_BTN_POS_LEFT)
                .setDefaultTop(InitManager.AGREEMENT_BTN_POS_TOP)
                .setNeedNearEdge(false)
                .setSize(InitManager.AGREEMENT_BTN_PIXEL)
                .setView(agreementView)
                .build();
        // A setting of zero or less leaves both buttons in place for good.
        if (SettingManager.instance().getSettings().DESTORY_PERMANENT_PRIVACY_TIME > 0) {
            // Ticks once a second and stops once the buttons are blanked.
            new CountDownTimer(Long.MAX_VALUE, 1000) {
                @Override
                public void onTick(long l) {
                    destoryPrivacyBtnCountDown(privacyView,agreementView);
                    // destoryPrivacyBtnCountDown clears clickability on the tick that blanks the
                    // images, so the timer cancels on that same tick.
                    if (!privacyView.isClickable()) {
                        cancel();
                    }
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    /**
     * Static and never reset, so a second init keeps counting from the earlier total.
     */
    private static int currTime = 0;

    public static void destoryPrivacyBtnCountDown(ImageView privacyView,ImageView agreementView) {
        currTime++;
        // Integer division turns milliseconds into whole seconds. For example, 5000 gives 5, so
        // the buttons are blanked on the 6th tick, after about 6 s. Any value below 1000 gives 0,
        // so the first tick blanks them.
        if (currTime > SettingManager.instance().getSettings().DESTORY_PERMANENT_PRIVACY_TIME / 1000) {
            privacyView.setImageDrawable(null);
            privacyView.setClickable(false);
            agreementView.setImageDrawable(null);
            agreementView.setClickable(false);
        }
    }

}
