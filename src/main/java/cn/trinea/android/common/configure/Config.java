package cn.trinea.android.common.configure;

/**
 * Library-wide settings that the application sets once at start-up.
 */
public class Config {

    /**
     * Name of the SharedPreferences file that PreferenceHelper uses.
     */
    public static String PREFERENCE_NAME = "trinea_android_common";
}
