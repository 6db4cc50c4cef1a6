/*
 * Tells whether text is a mobile number as the MOBILE pattern defines it; null gives false.
 */
package com.solrodor.driver.utils;

import java.util.regex.Pattern;

public class ValidatorUtils {

    /**
     * 11 digits beginning with 13 to 19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
