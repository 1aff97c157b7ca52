/* Stand-in for the ByteDance AppLog SDK's InitConfig: only the members this project calls. */
package com.bytedance.applog;

public class InitConfig {
    public final String appId, channel;
    public ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /** The uri, play and auto-start settings change nothing in the stand-in. */
    public void setUriConfig(int config) { }

    public void setLogger(ILogger l) { logger = l; }

    public void setEnablePlay(boolean b) { }

    public void setAutoStart(boolean b) { }
}
