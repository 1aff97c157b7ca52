package com.yb.pay.listener;

/** Held by InitManager.statusListener; nothing calls it yet. */
public interface StatusListener {
}
