package com.solrodor.driver.event;

/**
 * 订单支付广播事件
 */
public class OrderPayEvent {
    
}
