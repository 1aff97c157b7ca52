/*
 * Supplies three device identifiers, each read on its own and turned into an empty string when
 * unavailable. The IMEI comes from TelephonyManager and only when READ_PHONE_STATE is granted. In
 * place of an OAID there is a per-install UUID kept in the "device_ids" preferences. ANDROID_ID
 * comes from secure settings.
 */
package ybad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/** Device identifiers for analytics. Each getter returns "" rather than null. */
public class DeviceIdHelper {
    private static final String PREFS = "device_ids";

    /** Needs READ_PHONE_STATE; newer Android refuses it to ordinary apps, which gives "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Checked first, so an ungranted permission returns "" without touching TelephonyManager;
        // the catch still covers a SecurityException thrown by getImei itself.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** No OAID provider here: a random UUID made on first use and kept in preferences. */
    public static String getOaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", "");
        // An empty stored value means first use. The new UUID is written asynchronously with apply
        // and returned on every later call until the app's data is cleared.
        if (oaid.isEmpty()) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
