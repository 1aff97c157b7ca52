/*
 * Callback pair through which DownloadUtils reports a setting download, always on the main thread.
 */
package com.yb.adsdk.polynet;

import okhttp3.Response;

public interface DownloadLinstener {
    void onDownloadSuccess(Response response);

    /** response is null when the server could not be reached. */
    void onDownloadFailure(Response response);
}
