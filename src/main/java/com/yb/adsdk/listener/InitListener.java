/*
 * Three no-argument callbacks named after start-up stages. No call order is enforced here.
 */
package com.yb.adsdk.listener;

public interface InitListener {
    void OnInitAnalytics();

    void OnLoadedRemoteConfig();

    void OnInitEnd();
}
