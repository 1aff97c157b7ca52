/* Stand-in for the TopOn (AnyThink) SDK's ATSplashAdExtraInfo: no members are used. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
