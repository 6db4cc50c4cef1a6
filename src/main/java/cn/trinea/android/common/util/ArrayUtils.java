package cn.trinea.android.common.util;

/**
 * Array Utils
 */
public class ArrayUtils {

    /**
     * @return true for a null or empty array
     */
    public static <V> boolean isEmpty(V[] sourceArray) {
        // Null is checked first, so length is never read on null.
        return sourceArray == null || sourceArray.length == 0;
    }
}
