package com.talnodex.hqcrm.clue.entity;

/**
 * 线索变更通知信号
 * <p>
 */

public class ClueChangedEvent {
}
