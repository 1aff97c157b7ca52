/* Stand-in for the TopOn (AnyThink) SDK's ATAdStatusInfo: only the members this project calls. */
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() { return ready; }

    /** The cached ad's info, or null when nothing is ready. */
    public ATAdInfo getATTopAdInfo() { return topAdInfo; }
}
