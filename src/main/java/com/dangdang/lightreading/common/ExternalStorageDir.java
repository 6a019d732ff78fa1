/*
 * Returns the absolute path of a "ddlightreading" folder inside the app's external files
 * directory, creating it first when missing.
 */
package com.dangdang.lightreading.common;

import android.content.Context;

import java.io.File;

/**
 * Base dir of the external storage.
 */
public final class ExternalStorageDir {
    public static String getAppFilesDir(Context context) {
        File rootDir = new File(context.getExternalFilesDir(null), "ddlightreading");
        rootDir.mkdirs();
        return rootDir.getAbsolutePath();
    }
}
