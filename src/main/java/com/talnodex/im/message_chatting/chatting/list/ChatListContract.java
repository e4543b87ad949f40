/*
 * Declares the calls a chat list presenter makes on its view to show or add messages, move to a
 * message and report load state.
 */
package com.talnodex.im.message_chatting.chatting.list;

import java.util.List;

public class ChatListContract {

	interface ChatListView<MESSAGE>{

		void showLoadError();

		void hideLoading();

		/**
		 * 设置消息列表
		 */
        void setMessages(List<MESSAGE> messages);

		void showMessages(List<MESSAGE> messages);

		void prependMessages(List<MESSAGE> messages);

		/**
		 * 显示最新数据
		 */
		void appendMessages(List<MESSAGE> messages);

		void showUserInfo(String targetId, String targetName, int chatType);

		/**
		 * Position is an index into the current list, and the presenter sends -1 when the id was
		 * not found.
		 */
		void highlightPosition(int position);

		void scrollToPosition(int position);
	}

}
