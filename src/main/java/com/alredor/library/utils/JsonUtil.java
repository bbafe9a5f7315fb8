package com.alredor.library.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON <-> bean mapping by field name (Gson).
 */
public class JsonUtil {

    private static final Gson mGson = new Gson();

    /**
     * Maps a reply onto a bean of the given class; null when the reply can't be read.
     */
    public static <T> T jsonToBean(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json.toString(), clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Turns a bean's fields into a JSONObject; null when that fails.
     */
    public static JSONObject beanToJson(Object bean) {
        try {
            return new JSONObject(mGson.toJson(bean));
        } catch (JSONException e) {
            return null;
        }
    }
}
