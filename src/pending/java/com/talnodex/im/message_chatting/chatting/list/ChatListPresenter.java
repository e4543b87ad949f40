/*
 * Loads a chat's messages through ChatListRepository and hands them to the view on the main
 * thread. loadMessages starts a fast initial fetch, plus a background task that waits on the
 * loaded flag and the loadLock monitor until that fetch has reached the view, then loads the rest.
 * Every successful load replaces the stored list under a write lock. The id lookups behind
 * highlight, scroll and around-message loading read that list under the read lock from other
 * threads. View calls are skipped when no view is attached.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.list.data.ChatListCallbacks;
import com.talnodex.im.message_chatting.chatting.list.data.ChatListRepository;
import com.talnodex.im.message_chatting.chatting.list.data.local.ChatListLocalSource;
import com.talnodex.im.message_chatting.chatting.list.data.remote.ChatListRemoteSource;
import com.talnodex.im.message_chatting.model.MessageItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ChatListPresenter extends MvpPresenter<ChatListContract.ChatListView> {

	/**
	 * Repository obtained from getInstance with a remote and a local source.
	 */
	private ChatListRepository repository = ChatListRepository.getInstance(new ChatListRemoteSource(),
					new ChatListLocalSource());


	/**
	 * Replaced as a whole by each successful load and never edited in place; null until the first
	 * load stores a list.
	 */
	private List<MessageItem> messages;
	private ReentrantReadWriteLock messageLock = new ReentrantReadWriteLock();
    
	private Object loadLock = new Object();
	/**
	 * Reset to false by loadMessages and set only by markLoaded, after the initial result or its
	 * failure has been posted to the view.
	 */
	private AtomicBoolean loaded = new AtomicBoolean(false);

    public void loadMessages(final ChatUser user) {
    	// Reset first so the background task started below waits for this round's fetch rather
    	// than a previous one.
    	loaded.set(false);
        fetchLatestMessages(user);
        loadMessagesInBackground(user);
    }

    private void fetchLatestMessages(final ChatUser user) {
        repository.loadInitialMessages(user, new ChatListCallbacks
						.ChatListLoadCallback() {
        	@Override
        	public void onLoaded(final List<MessageItem> messages, final String targetId,
													final String targetName, final int chatType) {
        		updateMessages(messages);
        		postOnMainThread(new Runnable() {
        			@Override
        			public void run() {
        				if(getView() != null) {
        					getView().setMessages(messages);
        					getView().showUserInfo(targetId, targetName, chatType);
        				}
        				// Set after setMessages has run, so the rest of the list is shown only
        				// once the first batch is in place.
        				markLoaded();
        			}
        		});
        	}

            @Override
            public void onFailed() {
                postOnMainThread(new Runnable() {
                    @Override public void run() {
                    	if(getView() != null) {
                    		getView().showLoadError();
                    	}
                        // Also released on failure; without this the background task would keep
                        // waiting.
                        markLoaded();
                    }
                });
            }

        });
    }

	private void markLoaded() {
		synchronized (loadLock) {
			loaded.set(true);
			loadLock.notifyAll();
		}
	}

	/**
	 * Loops on the flag, so a wake-up without markLoaded, or a caught interrupt, goes back to
	 * waiting, and it returns only once loaded is true. It must not run on the main thread:
	 * markLoaded is posted there and could then never run.
	 */
	private void waitUntilLoaded() {
		synchronized (loadLock) {
			while (!loaded.get()) {
				try {
					loadLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadMessagesInBackground(final ChatUser user) {
		BackgroundExecutor.getExecutor().execute(new Runnable() {
			@Override public void run() {
				// 等待首次加载结束
				waitUntilLoaded();

				repository.loadRestMessages(user, new ChatListCallbacks
								.ChatListLoadCallback() {
              @Override
              public void onLoaded(final List<MessageItem> messages, String targetId, String targetName,
									  int chatType) {
                  updateMessages(messages);
                  postOnMainThread(new Runnable() {
                      @Override
                      public void run() {
                      	if(getView() != null) {
                      		getView().showMessages(messages);
                      	}
                      }
                  });
              }

              @Override
              public void onFailed() {
                  postOnMainThread(new Runnable() {
                      @Override
                      public void run() {
                      	if(getView() != null) {
                      		getView().showLoadError();
                      	}
                      }
                  });
              }

          });

            }
        });
    }

    //加载最新消息
    public void loadNewerMessages(final ChatUser user) {
        // Reloads through the repository and appends the result to what the view already shows.
        repository.reloadMessages(user, new ChatListCallbacks
						.ChatListSimpleCallback() {
            @Override
            public void onLoaded(final List<MessageItem> messages) {
                updateMessages(messages);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    	if(getView() != null) {
                    		getView().appendMessages(messages);
                    	}
                    }
                });
            }

            @Override
            public void onFailed() {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    	if(getView()!=null) {
                    		getView().showLoadError();
                    	}
                    }
                });
            }
        });
    }

    /**
     * Uses the same repository reload as loadNewerMessages, but has the view show the list with
     * showMessages instead of appending it.
     */
    public void loadOlderMessages(final ChatUser user) {

			repository.reloadMessages(user, new ChatListCallbacks
							.ChatListSimpleCallback() {
            @Override
            public void onLoaded(List<MessageItem> messages) {
                updateMessages(messages);
                final List<MessageItem> msgs = messages;
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    	if(getView()!=null) {
                    		getView().showMessages(msgs);
                    	}
                    }
                });
            }

            @Override
            public void onFailed() {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                    	if(getView()!=null) {
                    		getView().showLoadError();
                    	}
                    }
                });
            }
        });

	}

	/**
	 * 更新消息
	 */
	private void updateMessages(List<MessageItem> messages) {
		try {
			messageLock.writeLock().lock();
			// Only the reference is swapped; holding the write lock keeps indexOfMessage from
			// reading while it changes.
			this.messages = messages;
		}finally {
			messageLock.writeLock().unlock();
		}
	}

	/**
	 * Looks the id up on a computation thread and passes the index to the view on the main thread;
	 * an id not in the list reaches the view as -1.
	 */
	public void highlightMessage(final String messageId) {
		Observable.just(messageId).map(new Function<String, Integer>() {
			@Override
			public Integer apply(String s) throws Exception {
				return indexOfMessage(s);
			}
		}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer index) throws Exception {
				if(getView() != null) {
					getView().highlightPosition(index);
				}
			}
		});
	}

	public void scrollToMessage(final String messageId) {
		Observable.just(messageId).map(new Function<String, Integer>() {
			@Override
			public Integer apply(String s) throws Exception {
				return indexOfMessage(s);
			}
		}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer index) throws Exception {
				if(getView() != null) {
					getView().scrollToPosition(index);
				}
			}
		});
	}

	/**
	 * Linear search for the first item whose id equals s, where TextUtils.equals also treats two
	 * nulls as equal. For ids [a, b, c], s = b gives 1 and an absent id gives -1.
	 */
	@NonNull
	private Integer indexOfMessage(String s) {
		try{
			messageLock.readLock().lock();
			int size = messages.size();
			int idx = -1;
			for(int i = 0; i < size; i++) {
				MessageItem item = messages.get(i);
				if(TextUtils.equals(item.getMsgId(), s)) {
					idx = i;
					break;
				}
			}
			return idx;
		}finally {
			messageLock.readLock().unlock();
		}
	}

	/**
	 * 根据消息ID加载相关数据
	 */
	public void loadMessagesAround(final ChatUser chatUser, final String messageId,
																		final long maxMessageCount) {
		repository.loadMessagesAround(chatUser, messageId, maxMessageCount,
						new ChatListCallbacks.ChatListSimpleCallback() {
			@Override
			public void onLoaded(final List<MessageItem> msgs) {
				updateMessages(msgs);
				// Looked up after the new list is stored, so the index refers to msgs.
				final int position = indexOfMessage(messageId);
				postOnMainThread(new Runnable() {
					@Override
					public void run() {
						if(getView() != null) {
							getView().hideLoading();
							if(position >= 0) {
								// Prepends only the messages before the target: position 5 passes
								// items 0 to 4, leaving the target itself out.
								List<MessageItem> l = msgs.subList(0, position);
								getView().prependMessages(l);
							}
						}
					}
				});
			}

			// Failure only hides the loading indicator; no error is shown.
			@Override
			public void onFailed() {
				postOnMainThread(new Runnable() {
					@Override
					public void run() {
						if(getView() != null) {
							getView().hideLoading();
						}
					}
				});
			}
		});
	}

}
