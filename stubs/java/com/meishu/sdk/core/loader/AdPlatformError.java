/* Stand-in for the Meishu SDK's AdPlatformError (only a parameter type here; the stand-in never reports one). */
package com.meishu.sdk.core.loader;

public class AdPlatformError {
}
