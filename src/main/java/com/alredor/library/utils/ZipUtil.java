package com.alredor.library.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compression of text sent to the server.
 */
public class ZipUtil {

    /**
     * Gzips the string's UTF-8 bytes and returns them as Base64 text (NO_WRAP); the backend
     * stand-in reverses exactly this.
     */
    public static String compress(String str) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("UTF-8"));
        gzip.close();
        return Base64Util.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
