package cn.trinea.android.common.updater;

/**
 * Updater Config Info
 * 
 */
public class UpdaterConfig {
    /**
     * Name of the preference file; the two constants below are key names stored inside it.
     */
    public static final String UPDATER_PREFERENCE_NAME          = "android_autoupdate_preference";

    /**
     * skip check update version code
     */
    public static final String UPDATER_SKIP_CHECK_UPDATE_VERSION_CODE = "skip_check_update_version_code";
    /**
     * next check update time
     */
    public static final String UPDATER_NEXT_CHECK_UPDATE_TIME   = "next_check_update_time";
}
