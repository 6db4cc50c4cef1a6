package com.solrodor.driver.event;

/**
 * 订单更新事件
 */
public class OrderUpdateEvent {
    
}
