/* Stand-in for the MobTech SDK's MobSDK: only the members this project calls. No network. */
package com.mob;

public class MobSDK {
    /** Test-readable: the last privacy grant submitted (null before any). */
    public static Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
