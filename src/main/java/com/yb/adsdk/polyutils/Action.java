/*
 * One-argument callback that can be written as a lambda; AdAgent.onLoadEnd is one.
 */
package com.yb.adsdk.polyutils;

public interface Action<T> {
    void invoke(T arg);
}
