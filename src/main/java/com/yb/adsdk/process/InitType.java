package com.yb.adsdk.process;

// The order is the start-up flow: InitProcess.next(i) moves to ordinal + i + 1.
public enum InitType { PermissionChecker, ExecuteInitActivity, ShowSplash, AntiAddict }
