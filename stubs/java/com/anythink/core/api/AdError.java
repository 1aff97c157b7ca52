/* Stand-in for the TopOn (AnyThink) SDK's AdError: only the members this project calls. Not a Throwable. */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** Returns the error as text; nothing is printed. */
    public String printStackTrace() { return "code[ " + code + " ],desc[ " + desc + " ]"; }

    public String getFullErrorInfo() { return printStackTrace(); }
}
