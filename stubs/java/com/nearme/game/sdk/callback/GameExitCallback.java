/* Stand-in for OPPO's game-center SDK GameExitCallback: the exit confirmation GameCenterSDK.onExit hands back. */
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
