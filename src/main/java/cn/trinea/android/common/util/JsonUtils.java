/*
 * Static helpers that convert between objects and JSON text through fastjson, catching any
 * exception, logging it and returning a fallback instead of throwing.
 */
package cn.trinea.android.common.util;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * json utilities，implement by json library fastjson
 * 
 */
public class JsonUtils {

    private static final Logger logger = LoggerFactory.getLogger(JsonUtils.class);

    /**
     * Throws so that not even reflection can create an instance.
     */
    private JsonUtils() {
        throw new AssertionError();
    }

    /**
     * change object to string
     */
    public static final String toJSONString(Object object) {
        // A serialization failure returns this empty string, not null.
        String str = "";
        try {
            str = JSON.toJSONString(object);
        } catch (Exception e) {
            logger.error("toJSONString():", e);
        }
        return str;
    }

    /**
     * change String to object
     */
    public static final <T> T parseObject(String str, Class<T> clazz) {
        // Stays null if parsing throws.
        T object = null;
        try {
            object = JSON.parseObject(str, clazz);
        } catch (Exception e) {
            logger.error("toJSONString():", e);
        }
        return object;
    }
}
