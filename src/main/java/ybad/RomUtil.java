/*
 * Names the ROM in three steps. It tries vendor properties in table order and returns the first
 * that is set. Failing that, it matches substrings of the lowercased manufacturer, and otherwise
 * returns "UNKNOWN".
 */
package ybad;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone's ROM from the system properties each vendor sets, read through
 * android.os.SystemProperties by reflection, and falls back on Build.MANUFACTURER.
 */
public class RomUtil {
    /**
     * Order decides ties: HarmonyOS is tried before EMUI, so a device setting both properties
     * reports HarmonyOS. A third entry is a substring the lowercased value must contain, as for
     * Flyme's display id.
     */
    private static final String[][] ROM_PROPS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"HarmonyOS", "hw_sc.build.platform.version"},
            {"EMUI", "ro.build.version.emui"},
            {"MagicOS", "ro.build.version.magic"},
            {"ColorOS", "ro.build.version.opporom"},
            {"FuntouchOS", "ro.vivo.os.version"},
            {"Flyme", "ro.build.display.id", "flyme"},
            {"SmartisanOS", "ro.smartisan.version"},
            {"OneUI", "ro.build.version.oneui"},
    };
    /**
     * Matched with contains, so a manufacturer "Redmi" becomes "redmi" and maps to MIUI.
     */
    private static final String[][] MANUFACTURERS = {
            {"MIUI", "xiaomi", "redmi"},
            {"EMUI", "huawei"},
            {"MagicOS", "honor"},
            {"ColorOS", "oppo", "realme", "oneplus"},
            {"FuntouchOS", "vivo", "iqoo"},
            {"Flyme", "meizu"},
            {"SmartisanOS", "smartisan"},
            {"OneUI", "samsung"},
    };

    /** For example "MIUI", "EMUI", "ColorOS" or "FuntouchOS"; "UNKNOWN" when nothing matches. */
    public static String getRomType() {
        for (String[] rom : ROM_PROPS) {
            String value = getProp(rom[1]);
            if (!TextUtils.isEmpty(value) && (rom.length < 3 || value.toLowerCase().contains(rom[2]))) {
                return rom[0];
            }
        }
        // A null MANUFACTURER becomes empty and matches nothing.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String[] rom : MANUFACTURERS) {
            for (int i = 1; i < rom.length; i++) {
                if (maker.contains(rom[i])) {
                    return rom[0];
                }
            }
        }
        return "UNKNOWN";
    }

    private static String getProp(String name) {
        // Any failure, including a missing class or a refused reflective call, reads as an unset
        // property.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
