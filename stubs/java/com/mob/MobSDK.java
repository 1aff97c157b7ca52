/* Stand-in for the MobTech SDK's MobSDK: only the members this project calls. No network. */
package com.mob;

public class MobSDK {
    /**
     * Empty body: the grant result is dropped and the callback never runs, unlike MobSDK, which
     * submits the result.
     */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
