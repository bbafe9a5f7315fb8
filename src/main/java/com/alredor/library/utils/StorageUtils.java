package com.alredor.library.utils;

import android.content.Context;

import com.alredor.library.base.SuperApplication;

import java.io.File;

/**
 * The app's folders. They are set by {@link #initDirs()}, which SuperApplication calls at start.
 */
public class StorageUtils {

    /**
     * Folder of camera photos and crops, ending with a separator: "crop" under the app's external
     * files dir, or under its files dir when there is no external storage.
     */
    public static String CROP_IMAGE_PATH;

    public static void initDirs() {
        Context context = SuperApplication.getAppContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File crop = new File(root, "crop");
        crop.mkdirs();
        CROP_IMAGE_PATH = crop.getAbsolutePath() + File.separator;
    }
}
