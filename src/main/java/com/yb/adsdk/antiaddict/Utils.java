/*
 * Declares an empty public class with no fields or methods.
 */
package com.yb.adsdk.antiaddict;

public class Utils {
}
