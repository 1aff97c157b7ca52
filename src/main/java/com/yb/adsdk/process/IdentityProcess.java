/*
 * Keeps the latest identity status in one static field, which onStateChange overwrites before
 * switching on it; no case has an action yet.
 */
package com.yb.adsdk.process;

public class IdentityProcess {

    /**
     * Starts as UnKnown until the first onStateChange call.
     */
    private static IdentityProcessStatus mStatus = IdentityProcessStatus.UnKnown;

    public static void onStateChange(IdentityProcessStatus status){
        mStatus = status;

        switch (mStatus){
            case Start:
                break;
            case UnKnown:
                break;
            case AdUser:
                break;
            case Natural:
                break;
            case Polling:
                break;
        }
    }
}
