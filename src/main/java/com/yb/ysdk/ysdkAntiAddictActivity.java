/*
 * Builds its screen in code, a white vertical layout with a title, a message and one button, so it
 * needs no layout resource. The intent extra read in onCreate decides both the message shown and
 * what the button does, and the click handler captures that value once.
 */
package com.yb.ysdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yb.adsdk.core.InitUtils;
import com.yb.core.AppMonitor;

/**
 * The strict anti-addiction notice that InitUtils.startAntiAddict opens for the High level with
 * the pop-up setting. Its button closes it and goes on with YSDK's guest login
 * (InitUtils.startYSDKAntiAddict), whose listener moves the init process on or exits. Opened
 * with EXTRA_EXIT_NOTICE (a restricted user, AntiAddictUserListener) it shows that message and
 * its button ends the app through AppMonitor. Back does not skip it.
 */
public class ysdkAntiAddictActivity extends Activity {
    public static final String EXTRA_EXIT_NOTICE = "exit_notice";

    /**
     * The default message, shown when the intent carries no exit notice.
     */
    static final String NOTICE = "根据国家关于防止未成年人沉迷网络游戏的规定，未成年用户仅可在周五、周六、周日和法定节假日"
            + "每日20时至21时进入游戏，其余时间无法登录。点击“我知道了”后将进行身份验证。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(60, 60, 60, 60);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("防沉迷提示");
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView message = new TextView(this);
        // A missing extra gives null, which selects the default notice and the continue path.
        String exitNotice = getIntent().getStringExtra(EXTRA_EXIT_NOTICE);
        message.setText(exitNotice != null ? exitNotice : NOTICE);
        message.setTextColor(Color.DKGRAY);
        message.setPadding(0, 40, 0, 40);
        layout.addView(message);

        Button ok = new Button(this);
        ok.setText("我知道了");
        ok.setOnClickListener(v -> {
            if (exitNotice != null) {
                // AppMonitor.exit finishes every tracked activity, this one included, and then
                // kills the process.
                AppMonitor.get().exit();
                return;
            }
            // finish comes before startYSDKAntiAddict, so this notice is already closing when the
            // next step begins.
            finish();
            InitUtils.startYSDKAntiAddict();
        });
        layout.addView(ok);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
    }
}
