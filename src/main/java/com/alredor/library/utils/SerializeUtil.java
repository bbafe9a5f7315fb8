/*
 * Turns a Serializable object into a single-line Base64 string using Java serialization, and turns
 * such a string back into an object, so objects can be stored as text. Both directions catch every
 * failure, log it, and return null instead.
 */
package com.alredor.library.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {

    private static final String TAG = "SerializeUtil";

    /**
     * Returns null for a null object or when writing fails, for example when obj or any object it
     * reaches is not Serializable. The object stream is closed before the byte buffer.
     */
    public static String object2String(Object obj) {
        String str = null;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        if (obj != null) {
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                // The byte array is complete only after writeObject has returned, so the encoding
                // must come after it.
                str = Base64Util.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            } catch (Throwable th) {
                Log.e(TAG, th.toString());
            } finally {
                try {
                    if (oos != null) {
                        oos.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException io) {
                    Log.e(TAG, io.getMessage());
                }
            }
        }
        return str;
    }

    /**
     * 从String里边拿数据
     */
    public static Object getObjectFromString(String objBody) {
        Object result = null;
        ObjectInputStream ois = null;
        try {
            // A null or empty string gives null without reaching the decoder.
            if (TextUtils.isEmpty(objBody)) {
                return result;
            }
            byte[] decodeStr = Base64Util.decode(objBody, Base64.NO_WRAP);
            ois = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(decodeStr)));
            // The caller must cast the result. Any decoding, class or stream error, including a
            // string not made by object2String, yields null.
            result = ois.readObject();
        } catch (Throwable th) {
            Log.e(TAG, th.toString());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException io) {
                    Log.e(TAG, io.getMessage());
                }
            }
        }
        return result;
    }
}
