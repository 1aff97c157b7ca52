/*
 * A marker interface with no methods, so a class can implement it without adding code.
 */
package com.yb.adsdk.listener;

public interface RemoteConfigChangeListener {
}
