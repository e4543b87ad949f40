package com.talnodex.hqcrm.awaitsaleorder.state;

/**
 * 无状态持有者
 */
public class EmptyHolder {
}
