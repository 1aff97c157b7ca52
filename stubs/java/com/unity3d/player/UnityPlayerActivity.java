/*
 * Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity showing the text "Game" in
 * place of the game, and running the SDK's per-activity set-up the way the game activity must
 * (as the demo screen com.hf.sdk.MainActivity does).
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.yb.adsdk.core.InitUtils;
import com.yb.adsdk.polybridge.SDKBridge;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Game");
        game.setGravity(Gravity.CENTER);
        setContentView(game);

        SDKBridge.pushAgent_onAppStart(this);
        InitUtils.needActivityInit(this);
    }
}
