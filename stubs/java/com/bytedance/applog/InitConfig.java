/* Stand-in for the ByteDance AppLog SDK's InitConfig: only the members this project calls. */
package com.bytedance.applog;

public class InitConfig {
    public final String appId, channel;
    public int uriConfig;
    public ILogger logger;
    public boolean enablePlay, autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int config) { uriConfig = config; }

    public void setLogger(ILogger l) { logger = l; }

    public void setEnablePlay(boolean b) { enablePlay = b; }

    public void setAutoStart(boolean b) { autoStart = b; }
}
