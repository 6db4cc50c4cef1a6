/*
 * Maps a numeric role type from 1 to 5 to its Chinese role name; any other value yields an empty
 * string.
 */
package com.solrodor.driver.utils;

public class RoleTypeUtil {
    public static String getRole(int role_type) {
        // Default returned for unlisted codes such as 0 or 6.
        String role_name = "";
        switch (role_type) {
            case 1:
                role_name = "司机";
                break;
            case 2:
                role_name = "医生";
                break;
            case 3:
                role_name = "护士";
                break;
            case 4:
                role_name = "救护员";
                break;
            case 5:
                role_name = "担架工";
                break;
        }
        return role_name;
    }
}
