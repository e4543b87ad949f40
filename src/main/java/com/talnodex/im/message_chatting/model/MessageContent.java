/*
 * Plain mutable holder for a message's name, title and content strings, with no validation or
 * logic.
 */
package com.talnodex.im.message_chatting.model;

public class MessageContent {

	private String name;
	private String title;
	private String content;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
