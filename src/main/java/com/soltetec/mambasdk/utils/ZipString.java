/*
 * Decodes Base64 text, inflates it as gzip and reads the result as UTF-8 in 1 KiB chunks. Input
 * that is not gzip fails with IllegalArgumentException, and null or empty input gives "".
 */
package com.soltetec.mambasdk.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class ZipString {

    /**
     * Turns gzip-compressed text sent as Base64 back into the text; "" stays "".
     */
    public static String zipString2Json(String zipped) {
        if (zipped == null || zipped.isEmpty()) {
            return "";
        }
        // Bad Base64 makes decode throw IllegalArgumentException, the same type the gzip path
        // throws below.
        byte[] compressed = Base64.decode(zipped, Base64.DEFAULT);
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rewrapping gives callers one unchecked exception type, with the IOException kept as
            // the cause.
            throw new IllegalArgumentException("not gzip text: " + e.getMessage(), e);
        }
    }
}
