/*
 * Lists work messages in a pull-to-refresh list with a type filter. Loads go through
 * WorkMessagePresenter, and results with what 1 arriving on uiHandler are merged into messages.
 * That list is kept sorted and mirrored by the adapter and the empty view. pageIndex and
 * lastMessage are shared by the loader, the filter menu, pull-to-refresh and the EventBus
 * handlers: pageIndex 0 makes the next result replace the list, and lastMessage picks the row to
 * scroll to afterwards. EventBus delivers new items of the current type and card additions,
 * changes and deletions while registered, from initData until onDestroy.
 */
package com.talnodex.im.view.activity;

import android.os.Bundle;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.adapter.MessageAdapter;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.model.MessageStore;
import com.talnodex.im.model.message.ImMessage;
import com.talnodex.im.model.message.MessageCategory;
import com.talnodex.im.model.message.MessageItem;
import com.talnodex.im.presenter.WorkMessagePresenter;
import com.talnodex.im.utils.MessageConverter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.util.ListUtils;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.event.TemplateEvent;
import com.talnodex.widget.popMenu.IMSimplePopMenu;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class IMWorkMessageActivity extends BaseActivity implements View.OnClickListener,
        PtrFrameLayout.OnRefreshListener {
	private List<MessageItem> messages = new ArrayList<MessageItem>();
	private ListView messageListView;
	private MessageAdapter messageAdapter;
	private RelativeLayout noDataLayout;
	private IMSimplePopMenu filterMenu;
	private WorkMessagePresenter presenter;
	/**
	 * Current filter; null is what the first load and the R.string.quanbuxiaoxi entry use. It also
	 * decides which incoming events are added.
	 */
	private MessageCategory.Kind messageType;
	private PtrClassicDefaultFrameLayout refreshLayout;
	/**
	 * Page to request next; handleMessage clears the list while it is 0 and increments it after
	 * every result.
	 */
	private int pageIndex = 0;
	/**
	 * Row to scroll to after the next load or event; null scrolls to the last row.
	 */
	private MessageItem lastMessage = null;

	@Override
	public void initData(Bundle savedInstanceState) {
		presenter = new WorkMessagePresenter(uiHandler);
		EventBus.getDefault().register(this);
	}

	@Override
	public void loadData() {
		loadMessages((MessageCategory.Kind) null);
	}

	private void loadMessages(MessageCategory.Kind messageType) {
		// -1 as the time is used for the first load and for filter changes; pull-to-refresh passes
		// a timestamp instead.
		loadMessagesSince(messageType, -1);
	}

    private void loadMessagesSince(MessageCategory.Kind messageType, final long time) {
		// Stored before the request, so onRefresh and the event handlers use the new type right
		// away.
		this.messageType = messageType;
		showLoadingDialog();
		// Pages hold 10 items.
		presenter.loadMessages(pageIndex, 10, messageType, time);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The loading dialog is dismissed for every message, not only for results.
		dismissLoadingDialog();
		switch (msg.what) {
			case 1:
				refreshLayout.refreshComplete();
				// The first page replaces the current list
				if (pageIndex == 0) {
					messages.clear();
				}
				List<MessageItem> items = (List<MessageItem>) msg.obj;
				addMessages(items);
				// Example: the first load returns 10 items and pageIndex goes from 0 to 1. A later
				// refresh requests page 1, and its items are merged in, because the list is
				// cleared only at 0.
				if (!messages.isEmpty()) {
					scrollToLastItem();
				}
				pageIndex++;
				break;
			default:
				break;
		}

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_im_work_message);
		TextView topTxt = (TextView) findViewById(R.id.top_activity_name);
		topTxt.setText(StringResolver.getString(R.string.gongzuoxiaoxi));

		ImageView topLogo = (ImageView) findViewById(R.id.top_activity_icon);
		topLogo.setVisibility(View.GONE);

		topLogo = (ImageView) findViewById(R.id.top_right_btn1);
		topLogo.setVisibility(View.GONE);

		ImageView topMore = (ImageView) findViewById(R.id.top_right_btn);
		topMore.setOnClickListener(this);

		TextView topLeft = (TextView) findViewById(R.id.top_left_text);
		topLeft.setOnClickListener(this);

		noDataLayout = (RelativeLayout) this.findViewById(R.id.nodata);
		filterMenu = (IMSimplePopMenu) this.findViewById(R.id.tv_filter);
		filterMenu.setActivity(this);
		filterMenu.setMenuContainerId(R.id.popFragment);
		filterMenu.setSelectedItem(StringResolver.getString(R.string.quanbuxiaoxi));
		// Labels are matched as strings in the listener below, so a label added here needs a
		// matching branch there.
		filterMenu.setMenuList(buildFilterItems());
		filterMenu.setOnItemSelectedListener(new IMSimplePopMenu.OnItemSelectedListener() {
			@Override
			public void onItemSelected(String item) {
				// Resetting pageIndex makes the coming result replace the current list. A label
				// with no branch loads nothing but still resets the page.
				pageIndex = 0;
				if (StringResolver.getString(R.string.quanbuxiaoxi).equals(item)) {
					loadMessages((MessageCategory.Kind) null);
				} else if (StringResolver.getString(R.string.richeng).equals(item)) {
                    loadMessages(MessageCategory.Kind.SCHEDULE_FOR_WORK);
				} else if (StringResolver.getString(R.string.gonggao).equals(item)) {
                    loadMessages(MessageCategory.Kind.NOTICE);
				} else if (StringResolver.getString(R.string.rizhi).equals(item)) {
                    loadMessages(MessageCategory.Kind.LOG);
				}
				// Cleared so the scroll after the new load goes to the last row.
				lastMessage = null;
			}
		});

		((FrameLayout) findViewById(R.id.popFragment))
				.setOnClickListener(
						new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// A tap on the popFragment container closes the filter menu.
								filterMenu.hideMenu();
							}
						});

		messageListView = (ListView) findViewById(R.id.publize_list_ptr);
		messageAdapter = new MessageAdapter(this, messages, R.layout.activity_imwork_item, false);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long rowId) {
                        // Row taps are only reported to the GrowingIO agent; no screen is opened.
                        VdsAgent.onItemClick(this, parent, view, position, rowId);
                    }
                }
		);

		refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.ptr_im_sec);
		refreshLayout.setOnRefreshListener(this);
	}
	private List<String> buildFilterItems() {
		List<String> items = new ArrayList<String>();
		AuthorityManager am = AuthorityManager.getInstance();
		items.add(StringResolver.getString(R.string.quanbuxiaoxi));
		items.add(StringResolver.getString(R.string.richeng));
		// The R.string.gonggao and R.string.rizhi entries appear only with the M_ANNOUNCEMENT and
		// M_JOURNEL authorities; the first two entries are always listed.
		if (am.hasAuthority("M_ANNOUNCEMENT")) {
			items.add(StringResolver.getString(R.string.gonggao));
		}
		if (am.hasAuthority("M_JOURNEL")) {
			items.add(StringResolver.getString(R.string.rizhi));
		}
		return items;
	}

	private void scrollToLastItem() {
		int pos = indexOfLastItem();
		if (pos != -1 && messageListView != null) {
			messageListView.setSelection(pos);
		}
	}

	private int indexOfLastItem() {
		// An empty list gives -1, which scrollToLastItem skips. Otherwise it gives lastMessage's
		// index, or the last index when lastMessage is null. Example: 5 items and no lastMessage
		// give 4; a lastMessage no longer in the list gives -1, so there is no scroll.
		return ListUtils.isNotEmpty(messages) ? lastMessage != null ? messages
				.indexOf(lastMessage) : messages.size() - 1 : -1;
	}

    private void addMessages(List<MessageItem> items) {
        for (MessageItem item : items) {
            insertOrReplace(messages, item);
        }
		// Sorting after all inserts puts rows in MessageItem's natural order, whatever order they
		// arrived in.
		Collections.sort(messages);
		messageAdapter.notifyDataSetChanged();
		updateEmptyView();
    }

    private void addMessage(MessageItem item) {
        insertOrReplace(messages, item);
		Collections.sort(messages);
		messageAdapter.notifyDataSetChanged();
		updateEmptyView();
	}

    // Replaces an equal item at its position, otherwise appends it
    private void insertOrReplace(List<MessageItem> source, MessageItem toInsert) {
        // indexOf relies on MessageItem.equals, so an item equal to one already shown replaces it
        // instead of adding a second row. Callers sort afterwards, so the kept position does not
        // last.
        int index = source.indexOf(toInsert);
        if (index == -1) {
            source.add(toInsert);
        } else {
            source.remove(index);
            source.add(index, toInsert);
        }
    }

	public void onEventMainThread(final ImMessage msg) {
		// Only messages matching the current filter are shown.
		if (presenter.isMessageOfType(msg, messageType)) {
			addMessage(MessageConverter.getInstance().fromImMessage(msg));
			// The message is marked read under category 5 as soon as it is added.
			int[] categoreis = { 5 };
			MessageStore.markRead(msg.getId(), categoreis);
			if (ListUtils.isNotEmpty(messages)) {
				// After sorting, the new message need not be last. The last row of the sorted list
				// becomes the scroll target and stays so for later loads until a filter change or
				// refresh resets it.
				lastMessage = messages.get(messages.size() - 1);
				scrollToLastItem();
			}
		}
	}

	public void onEventMainThread(final MessageItem msg) {
		// Unlike an ImMessage, a ready-made item is neither marked read nor scrolled to.
		if (presenter.isItemOfType(msg, messageType)) {
			addMessage(msg);
		}
	}

	/**
	 * Runs off the main thread, so the store lookups happen here, and all changes to messages and
	 * the adapter are posted to uiHandler.
	 */
	public void onEventBackgroundThread(final TemplateEvent event) {
        if ("cardChange".equals(event.type)) {
            if (event.isAdded() || event.isModified()) {
                List<String> ids = event.getDataList(String.class);
                final List<MessageItem> items = new ArrayList<MessageItem>();
                for (String id : ids) {
                    MessageEntity messageEntity = MessageStore.findMessage(id);
                    // Ids with no stored message are skipped; if none are found, nothing is
                    // posted.
                    if (messageEntity != null) {
                        items.add(MessageConverter.getInstance().fromEntity(messageEntity));
                    }
                }
                if (!items.isEmpty()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            addMessages(items);
                        }
                    });
                }
            }
            // Checked independently of the add branch, so an event flagged both ways does both.
            if (event.isDeleted()) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<MessageItem> iterator = messages.iterator();
                        // Each row whose message id equals any non-empty id in the list is removed
                        // through the iterator, which allows removal during the walk. The inner
                        // break moves on after the first match.
                        List<String> ids = event.getDataList(String.class);
                        while (iterator.hasNext()) {
                            MessageItem item = iterator.next();
                            for (String toDelete : ids) {
                                if (TextUtils.isEmpty(toDelete)) {
                                    continue;
                                }
                                if (toDelete.equals(item.getMessage().getId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        messageAdapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                });
            }
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		EventBus.getDefault().unregister(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.top_left_text) {
			finish();
		} else if (id == R.id.top_right_btn) {
			Intent msgSet = new Intent(this, IMWorkMsgSetActivity.class);
			startActivity(msgSet);
		}
	}

	private void updateEmptyView() {
        if (messages.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
	}

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Timestamp of the row at index 0, or the current time if the list is empty or that row
        // has no ImMessage.
        long latestMessageTime = getLatestMessageTime();
        if (ListUtils.isNotEmpty(messages)) {
            // The first row becomes the scroll target, so the view returns to it once the
            // refreshed result is sorted in.
            lastMessage = messages.get(0);
        } else {
            lastMessage = null;
        }
        // pageIndex is not reset here, so after the first load the refreshed result is merged into
        // the list rather than replacing it.
        loadMessagesSince(messageType, latestMessageTime);
    }

    public long getLatestMessageTime() {
        long time = System.currentTimeMillis();
        if (ListUtils.isNotEmpty(messages)) {
            ImMessage message = messages.get(0).getMessage();
            if (message != null) {
                time = message.getTimestamp();
            }
        }
        return time;
    }

}
