/*
 * Reads and writes small UTF-8 text files in app-private storage and the APK's assets. Every
 * failure becomes an empty string or a logged error, so callers never handle IOExceptions.
 */
package com.yb.adsdk.polyutils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    /** An app-internal file's text, or "" when it does not exist. */
    public static String loadFile(Context context, String name) {
        try (InputStream in = context.openFileInput(name)) {
            return read(in);
        } catch (FileNotFoundException e) {
            // A missing file is not logged; other read errors are.
            return "";
        } catch (IOException e) {
            LogUtil.e("loadFile " + name, e);
            return "";
        }
    }

    /** An asset's text, or "" when it does not exist. */
    public static String loadFileFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            // Unlike loadFile, this logs no error for any failure.
            return "";
        }
    }

    public static void SaveFile(Context context, String name, String content) {
        // MODE_PRIVATE truncates an existing file, so each save replaces the whole content.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("SaveFile " + name, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        // Decoding happens once at the end, so a multi-byte character split across two 4096-byte
        // reads is still decoded correctly.
        return out.toString("UTF-8");
    }
}
