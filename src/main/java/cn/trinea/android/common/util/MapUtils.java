package cn.trinea.android.common.util;

import java.util.Map;

/**
 * Map Utils
 */
public class MapUtils {

    /**
     * @return true for a null or empty map
     */
    public static <K, V> boolean isEmpty(Map<K, V> sourceMap) {
        // Null is checked first, so size() is never called on null.
        return sourceMap == null || sourceMap.size() == 0;
    }
}
