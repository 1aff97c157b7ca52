/*
 * Gson target for one local config entry; nothing here checks that value matches type.
 */
package com.yb.adsdk.polysdk.config;

/** One entry of the local config: type is "int", "float", "String" or "boolean"; value is its text. */
public class ConfigValue {
    public String type;
    public String value;
}
