/* Stand-in for the ByteDance AppLog SDK's logger interface: only the members this project calls. */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
