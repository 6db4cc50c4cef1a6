package com.solrodor.driver.event;

/**
 * 离线事件
 */
public class OfflineEvent {
}
