/*
 * Names the states an identity process can be in; the enum carries no data or behaviour.
 */
package com.yb.adsdk.process;

public enum IdentityProcessStatus { Start, UnKnown, AdUser, Natural, Polling }
