package com.solrodor.driver.event;

/**
 * 退出登录事件
 */
public class LogoutEvent {
    
}
