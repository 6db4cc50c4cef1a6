package com.solrodor.driver.event;

/**
 * 行程表中插入数据广播
 */
public class OrderDistanceEvent {
    
}
