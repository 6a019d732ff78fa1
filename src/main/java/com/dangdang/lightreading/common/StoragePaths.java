package com.dangdang.lightreading.common;

import android.content.Context;
import android.os.Environment;

import com.dangdang.zframework.BaseApplication;

import java.io.File;

/**
 *  Utility methods to obtain the locations of different storage directory within
 *  the SD card. It also provides the methods to create a directory in the external
 *  storage.
 */

public final class StoragePaths {

    /**
     * It has separators at both ends so it can be appended directly to a storage root.
     */
    public static final String appDirPath = File.separator + "ddLightreading" + File.separator;

	/**
	 * The image cache path.
	 *
	 * @return the image cache path
	 */
	public static String getImageCachePath() {
		// This only builds the path; nothing here creates the directory.
		return getRootDir() + "ImageCache" + File.separator;
	}

	/**
	 * Root dir.
	 * 
	 * @return the root dir
	 */
	public static String getRootDir() {
        // It falls back to internal files when external storage is not mounted; both results end
        // in a separator, so callers append names directly.
        String rootDir = appDirPath;
        boolean isSDCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (isSDCardMounted) {
            rootDir = Environment.getExternalStorageDirectory() + rootDir;
        } else {
            rootDir = getInternalRootDir();
        }

        return rootDir;
	}


    /**
     * 当没有 SDCard 时为内部存储
     *
     * @return the internal root dir
     */
    private static String getInternalRootDir() {
        return BaseApplication.getInstance().getFilesDir() + File.separator + "ddLightreading" + File.separator;
    }

    /**
	 * Detail share path.<br/>
	 *
	 * @return the string
	 */
	public static String getDetailSharePath() {
		return getImageCachePath() + "detail_share.jpg";
	}

	/**
	 * Gets the root dir if mounted.
	 * 
	 * @param context the context
	 * @return the root dir if mounted
	 */
	public static String getRootDirIfMounted(Context context){
		// It returns an empty string when context is null or nothing is mounted; context is only
		// checked for null.
		String path = "";
		if(context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			path = getRootDir();
		}
		return path;
	}
	
	/**
	 * The pictures path.
	 *
	 * @return the pictures path
	 */
	public static String getPicturesPath() {
		return getImageCachePath() + "/Pictures/";
	}

	/**
	 * Default share path.
	 *
	 * @return the string
	 */
	public static String getDefaultSharePath() {
		return getImageCachePath()+"share_default.png";
	}
	
	/**
	 * The startpage cache path.
	 *
	 * @return the start page path
	 */
	public static String getStartPagePath(){
		// This is always internal storage, whatever the mount state; the directory is created, and
		// the path has no trailing separator.
		String startMediaPath = getInternalRootDir() + "ImageStartPage" ;
		File imagePath = new File(startMediaPath);
		imagePath.mkdirs();
		return imagePath.getAbsolutePath();
	}


	/**
	 * Temp download apk dir.
	 * 
	 * @return the temp download apk dir
	 */
	public static String getApkPath(){
		// This is always the external root without a mount check; the lowercase "ddlightreading"
		// is a different directory from appDirPath on case-sensitive file systems.
		String path =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/ddlightreading/apk/";
		File dir = new File(path);
		if(!dir.exists() || !dir.isDirectory()){
			dir.mkdirs();
		}
		return path;
	}
}
