package com.obberel.util;

import android.content.Context;
import android.os.Environment;

/**
 * Where the app writes photos.
 */
public class StorageUtils {

    public static boolean isSdCardWrittenable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's own picture folder, where the camera puts the photos taken for a post.
     */
    public static String getFileDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * The shared folder where saved images go, so the gallery shows them.
     */
    public static String path() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/obberel";
    }
}
