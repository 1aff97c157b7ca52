/* Stand-in for the Baidu mobads SDK's NativeResponse: only the members this project calls. */
package com.baidu.mobads.sdk.api;

public interface NativeResponse {
    int getAdActionType();

    String getAppVersion();

    String getPublisher();

    String getAppPrivacyLink();

    String getAppPermissionLink();

    String getActButtonString();

    int getDownloadStatus();

    void unionLogoClick();

    void privacyClick();

    void permissionClick();

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPrivacyClick();

        void onADFunctionClick();

        void onADPermissionShow();

        void onADPermissionClose();
    }
}
