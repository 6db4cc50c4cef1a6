package com.solrodor.driver.event;

/**
 * 群组事件
 */
public class GroupEvent {
    
}
