/*
 * Holds a single permission name as a compile-time string constant.
 */
package com.solrodor.driver;

public final class Manifest {
    public static final class permission {
        public static final String driver = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.mirror.driver";
    }
}
