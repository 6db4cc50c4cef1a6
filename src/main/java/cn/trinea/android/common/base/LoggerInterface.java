/*
 * Supplies the concrete class that each base class's logger is created with.
 */
package cn.trinea.android.common.base;

/**
 * 用于提供获取当前类的class，作用是可以返回正确的类，主要用于logger
 */
public interface LoggerInterface {

    Class<?> getClazz();
}
