/*
 * Typed response whose standard result payload is a list of ChatInfo entries.
 */
package com.talnodex.im.net.entity;

import com.talnodex.base.http.result.BaseStandardResult;

import java.util.List;

public class ChatInfoListResponse extends BaseStandardResult<List<ChatInfo>> {
}
