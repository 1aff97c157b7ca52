/* Stand-in for Tencent YSDK's ePlatform: only the members this project calls. */
package com.tencent.ysdk.framework.common;

public enum ePlatform { Guest }
