package com.solrodor.driver.event;

/**
 * 群组信息改变事件
 */
public class GroupUpdateEvent {
    
}
