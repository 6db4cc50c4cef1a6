/*
 * Static, reassignable defaults for the downloader's database name, database version and storage
 * folder.
 */
package cn.trinea.android.common.downloader;

import android.os.Environment;

import java.io.File;

/**
 * Downloader manager configuration
 */
public class DownloaderConfig {

    public static String DOWNLOADER_DATABASE_NAME = "android-downloader";
    public static int    DOWNLOADER_DATABASE_VERSION = 1;
    /**
     * Built once at class load from external storage and ends with a separator;
     * DownloadConfiguration.Builder.build() uses it when no store path was given.
     */
    public static String DOWNLOADER_STORE_PATH    = Environment.getExternalStorageDirectory() + File.separator + "android" + File.separator
                                                          + "downloader" + File.separator;

}
