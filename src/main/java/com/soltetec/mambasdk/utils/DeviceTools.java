/*
 * Keeps at most one device record in a JSON file under the app's files folder. setDeviceToFile
 * overwrites the file with a one-element list, and getDeviceFromFile reads that list back. A
 * missing, unreadable, empty or malformed file reads as null, so callers test for null rather than
 * for an empty list.
 */
package com.soltetec.mambasdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.mambasdk.bean.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the device file, a JSON list of DeviceInfo in the app's files folder.
 */
public class DeviceTools {
    private static final String DEVICE_FILE = "dps_device.json";

    /**
     * Returns null when there is no device file or it cannot be read.
     */
    public static List<DeviceInfo> getDeviceFromFile(Context context) {
        File file = new File(context.getFilesDir(), DEVICE_FILE);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<DeviceInfo> list = new Gson().fromJson(reader, new TypeToken<List<DeviceInfo>>() {
            }.getType());
            // Gson gives null for an empty file, and "[]" parses to an empty list; both become
            // null here, so callers see the two cases the same way.
            return list == null || list.isEmpty() ? null : list;
        } catch (IOException | RuntimeException e) {
            LogUtil.e("device file unreadable: " + e);
            return null;
        }
    }

    public static void setDeviceToFile(Context context, DeviceInfo deviceInfo) {
        File file = new File(context.getFilesDir(), DEVICE_FILE);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // FileOutputStream truncates the file, so each call replaces any earlier record
            // instead of adding to the list.
            new Gson().toJson(Collections.singletonList(deviceInfo), writer);
        } catch (IOException e) {
            LogUtil.e("device file not written: " + e);
        }
    }
}
