/* Stand-in for OPPO's game-center SDK GameCenterSDK: only the members com.hf.sdk.MainActivity looks up by
   name. Its exit confirms at once, with no dialog of the game center's own. */
package com.nearme.game.sdk;

import android.app.Activity;

import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    /** The player leaves the game: the exit is confirmed to the callback at once. */
    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}
