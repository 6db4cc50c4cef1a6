package cn.trinea.android.common.util;

import java.util.List;

/**
 * List Utils
 */
public class ListUtils {

    /**
     * @return 0 for a null list, else its size
     */
    public static <V> int getSize(List<V> sourceList) {
        // A null list counts as size 0 rather than throwing.
        return sourceList == null ? 0 : sourceList.size();
    }

    /**
     * @return true for a null or empty list
     */
    public static <V> boolean isEmpty(List<V> sourceList) {
        // Null is checked first, so size() is never called on null.
        return sourceList == null || sourceList.size() == 0;
    }
}
