/*
 * Displays a list of IM contacts or group members and acts on the chosen entry according to
 * pickMode. A reload goes scheduleReload → reloadRunnable → ContactPresenter → onLoadResult, which
 * refills the contacts list shared with ContactAdapter. Typing in the filter box (modes 4 and 5)
 * is debounced through the handler into presenter.filter against the allContacts snapshot, and the
 * result comes back through onFilterResult. EventBus group events, received only between onResume
 * and onPause, call scheduleReload. The setters must be called before onActivityCreated, because
 * initViews and the first reload already read their values.
 */
package com.talnodex.im.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.im.phone_contact.list.PhoneContactActivity;
import com.talnodex.customer.contact.list.CustomerContactListActivity;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.fragment.BasePageFragment;
import com.talnodex.im.group.view.impl.GroupListActivity;
import com.talnodex.im.model.ContactDataSource;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.ImContact;
import com.talnodex.im.presenter.ContactPresenter;
import com.talnodex.im.message_chatting.view.ChatActivity;
import com.talnodex.im.view.ContactListView;
import com.talnodex.im.view.ScrollToTopView;
import com.talnodex.im.view.adapter.ContactAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.messages.NewGroupNameMessage;
import com.talnodex.messages.RMGroupMemberMessage;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.widget.ItemsInfoDialog;
import com.talnodex.widget.SideBar;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BasePageFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, SectionIndexer, ContactListView,
        ScrollToTopView {


    /**
     * Created in onCreate; does all loading and filtering and answers through onLoadResult and
     * onFilterResult.
     */
    private ContactPresenter presenter;


    private View rootView;
    private TextView noResultText;
    private TextView quickTopView;
    private ListView listView;
    private FrameLayout editableSearchLayout;
    private LinearLayout clickableSearchLayout;

    /**
     * Built in initViews over the contacts list, so every update must go through updateContacts,
     * which refills that same list before notifying.
     */
    private ContactAdapter contactAdapter;
    /**
     * The rows currently shown: the full load after onLoadResult, or the last filter result after
     * onFilterResult.
     */
    private List<ImContact> contacts = new ArrayList<>();

    /**
     * 没经过任何处理的联系人列表。
     */
    private List<ImContact> allContacts = new ArrayList<>();

    /**
     * Carries no work; while it sits in the queue it marks the 1500 ms throttle window used by
     * scheduleReload.
     */
    private static final int MSG_RELOAD_DATA = 1001;
    /**
     * Carries the keyword to filter by in msg.obj.
     */
    private static final int MSG_FILTER_DATA = 1002;

    /**
     * Time of the last immediate reload, used to work out how much of the throttle window remains.
     */
    private long lastReloadTime;

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment; it
     * serves both the filter debounce and the reload throttle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILTER_DATA:
                    String keyword = (String) msg.obj;

                    // The first filter after each load snapshots the loaded list as the baseline.
                    // Filter results replace contacts, so every later keyword is matched against
                    // this snapshot, never against an earlier result. It is filled only while
                    // empty.
                    if (allContacts.size() == 0) {
                        allContacts.addAll(contacts);
                    }

                    // The presenter exists only after onCreate, so a filter queued before that is
                    // dropped.
                    if (presenter != null) {
                        presenter.filter(keyword, allContacts);
                    }
                    break;
                default:
                    // MSG_RELOAD_DATA arrives here and does nothing; only its presence in the
                    // queue matters.
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private InputMethodManager inputMethodManager;
    /**
     * Passed unchanged to presenter.loadContacts on every reload.
     */
    private String searchKeyword;
    private String searchText;
    /**
     * Group whose members are loaded in mode 4 and whose id is used for member events and
     * removals.
     */
    private IMGroup group;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setGroup(IMGroup group) {
        this.group = group;
    }

    /**
     * Must be set before onActivityCreated; initViews picks the search bar, header, filter watcher
     * and adapter mode from this value.
     */
    public void setMode(int mode) {
        this.pickMode = mode;
    }

    /**
     * When both forward fields are set, only forwardMsgId is put into the chat intent.
     */
    private EMMessage forwardMessage;
    private String forwardMsgId;

    public void setForwardMsgId(String forwardMsgId) {
        this.forwardMsgId = forwardMsgId;
    }

    public void setForwardMessage(EMMessage forwardMessage) {
        this.forwardMessage = forwardMessage;
    }

    public void setKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    /**
     * Named onEventMainThread, so EventBus delivers these events on the main thread; each just
     * requests a throttled reload.
     */
    public void onEventMainThread(ImRefreshEvent event) {
        scheduleReload();
    }

    public void onEventMainThread(DestroyGroupMessage message) {
        AppLogger.info("test", "receive ExitGroupMessage");
        scheduleReload();
    }

    public void onEventMainThread(NewGroupNameMessage message) {
        scheduleReload();
    }

    public void onEventMainThread(CreateGroupMessage message) {
        AppLogger.info("IM", "create Groups Updated!");
        scheduleReload();
    }

    /**
     * Reloads only for a member-change event about this fragment's own group whose status is 1;
     * other statuses and groups are ignored.
     */
    public void onEventMainThread(NewGroupMemberMessage message) {
        if (group != null
                && group.getImGroupId().equals(message.getGroupId())
                && message.getStatus() == 1) {
            scheduleReload();
        }
    }

    /**
     * Handled only in mode 4: status 0 shows the progress dialog, 1 closes it and reloads, 2
     * closes it and shows a toast, 3 only closes it.
     */
    public void onEventMainThread(RMGroupMemberMessage message) {
        if (pickMode == 4) {
            if (message.getStatus() == 0) {
                ConfirmDialog.getInstance(getActivity()).show(getString(R.string.common_please_later),
                        StringResolver.getString(R.string.zhengzaishanchuchengyuan___));
                ConfirmDialog.getInstance(getActivity()).setCancelable(true);
            } else if (message.getStatus() == 1) {
                dismissProgress();
                scheduleReload();
            } else if (message.getStatus() == 2) {
                dismissProgress();
                Toast toast = Toast.makeText(getActivity(),
                        StringResolver.getString(R.string.shanchuchengyuanshibai_qingjiance),
                        Toast.LENGTH_LONG);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            } else if (message.getStatus() == 3) {
                dismissProgress();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        Bundle args = getArguments();
        if (args != null) {
            isMainPage = args.getBoolean("MODE_MAIN_PAGE", false);
        }
    }

    private void initPresenter() {
        // Uses getActivity(), so the fragment must already be attached to an activity.
        presenter = new ContactPresenter(context, this);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; rootView is kept because initViews looks up every child
        // through it.
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views must exist before the first reload, since the load result writes to the list and
        // header.
        super.onActivityCreated(savedInstanceState);
        initViews();
        scheduleReload();

        // itemLongClickEnabled is read only here, so it must be set before the activity is
        // created.
        if (pickMode == 4 && itemLongClickEnabled) {
            listView.setOnItemLongClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; events posted while paused never reach this fragment and
        // cause no reload afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void dismissProgress() {
        // Closes whatever ConfirmDialog.getInstance returns, the same call used to show the
        // progress dialog.
        ConfirmDialog.getInstance(getActivity()).dismiss();
    }

    private void initViews() {
        editableSearchLayout = (FrameLayout) rootView.findViewById(R.id.fl_editable_search);
        clickableSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_clickable_search);
        quickTopView = (TextView) rootView.findViewById(R.id.tv_quick_top);
        quickTopView.setOnClickListener(this);

        noResultText = (TextView) rootView.findViewById(R.id.no_result_text);
        TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
        SideBar sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int headerSize = listView.getHeaderViewsCount();
                // The arrow entry jumps to position 0, including any header view.
                if (s.equals("↑")) {
                    listView.setSelection(0);
                } else {
                    // -1 means no contact starts with that letter, and the selection is left as
                    // is. Header rows count as list positions: with one header and the first 'B'
                    // at adapter index 3, the selection becomes 4.
                    int position = contactAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(headerSize + position);
                    }
                }
            }
        });

        listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        listView.setOnScrollListener(this);

        // search
        View searchBar = rootView.findViewById(R.id.im_search);
        searchBar.setOnClickListener(this);

        EditText filter = (EditText) rootView.findViewById(R.id.filter_edit);
        // Mode 0 shows a tap-only search bar that opens IMSearchActivity; every other mode shows
        // the editable filter box instead.
        if (pickMode == 0) {
            searchBar.setVisibility(View.VISIBLE);
            filter.setVisibility(View.GONE);
            editableSearchLayout.setVisibility(View.GONE);
            clickableSearchLayout.setVisibility(View.VISIBLE);
            clickableSearchLayout.setOnClickListener(this);
        } else {
            searchBar.setVisibility(View.GONE);
            filter.setVisibility(View.VISIBLE);
            editableSearchLayout.setVisibility(View.VISIBLE);
            clickableSearchLayout.setVisibility(View.GONE);
        }

        // The entry header appears only in mode 0; in this class the filter box is wired to the
        // filter only in modes 4 and 5.
        if (pickMode == 0) {
            View headerView = createHeaderView();
            listView.addHeaderView(headerView);
        } else if (pickMode == 4) {
            addFilterWatcher();
        } else if (pickMode == 5) {
            addFilterWatcher();
        }

        // Attached to the list for every mode, so a vertical drag anywhere on the list closes the
        // soft keyboard.
        listView.setOnTouchListener(new ScrollKeyboardHider());
        listView.setOnItemClickListener(itemClickListener);

        // A fresh list on each initViews; the adapter receives this instance and the current
        // pickMode.
        contacts = new ArrayList<>();
        contactAdapter = new ContactAdapter(getActivity(), contacts, pickMode);

        listView.setAdapter(contactAdapter);
    }

    private View createHeaderView() {
        // Inflated with listView as the parent for layout params but not attached; the header's
        // own search bar is hidden because the fragment already shows one.
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_contact_department, listView, false);
        headerView.findViewById(R.id.im_search).setVisibility(View.GONE);

        // All five entries route their clicks to onClick, which tells them apart by view id.
        bindEntry(headerView, R.id.invite_colleagues,
                StringResolver.getString(R.string.yaoqingtongshi),
                R.drawable.communicate_invitation_portrait);

        bindEntry(headerView, R.id.show_by_dept,
                StringResolver.getString(R.string.anbumenchakan),
                R.drawable.communicate_organization_portrait);

        bindEntry(headerView, R.id.group_chat,
                StringResolver.getString(R.string.wodequnliao),
                R.drawable.contact_head_group);

        bindEntry(headerView, R.id.customer_contact, StringResolver.getString(R.string.kehulianxiren),
                R.drawable.communicate_customer_portrait);

        bindEntry(headerView, R.id.phone_contact, StringResolver.getString(R.string.shoujitongxunlu),
                R.drawable.communicate_addressbook_portrait);

        return headerView;
    }

    protected void addFilterWatcher() {
        EditText filter = (EditText) rootView.findViewById(R.id.filter_edit);
        // Every text change, including deletions down to empty text, posts a filter request with
        // the whole current text.
        filter.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        postFilter(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
    }

    /**
     * Debounces filtering: each call drops the pending filter message and queues a new one 200 ms
     * out. Typing "a", "ab", "abc" 100 ms apart runs a single filter, for "abc", 200 ms after the
     * last key.
     */
    private void postFilter(String keyword) {
        if (handler != null) {
            handler.removeMessages(MSG_FILTER_DATA);
            Message msg = handler.obtainMessage();
            msg.what = MSG_FILTER_DATA;
            msg.obj = keyword;
            handler.sendMessageDelayed(msg, 200);
        }
    }

    private View bindEntry(View headerView, int entryId, String titleName, int avatarId) {
        // Fills the shared avatar and name children of the entry and sends its click to onClick.
        RelativeLayout entryLayout = (RelativeLayout) headerView.findViewById(entryId);
        ImageView avatar = (ImageView) entryLayout.findViewById(R.id.avatar);
        avatar.setImageResource(avatarId);
        TextView titleView = (TextView) entryLayout.findViewById(R.id.name);
        titleView.setText(titleName);

        entryLayout.setOnClickListener(this);

        return entryLayout;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @Instrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VdsAgent.onItemClick(this, parent, view, position, id);

            // Mode 1 picks a chat target. Type 0 opens a single chat with the contact's nick and
            // type 1 opens a group chat; any forward extra is attached, and the host activity
            // finishes so that back does not return to the picker.
            if (pickMode == 1) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                ImContact contact = (ImContact) contactAdapter.getItem(position);
                if (contact.getType() == 0) {
                    intent.putExtra("chatId", contact.getId());
                    intent.putExtra("nick", contact.getName());
                    intent.putExtra("chatType", EMMessage.ChatType.Chat.ordinal());
                } else if (contact.getType() == 1) {
                    intent.putExtra("chatType", ChatActivity.CHAT_TYPE_GROUP);
                    intent.putExtra("chatId", contact.getId());
                    intent.putExtra("chatType", EMMessage.ChatType.GroupChat.ordinal());
                }
                if (forwardMsgId != null) {
                    intent.putExtra("forward_msg_id", forwardMsgId);
                } else if (forwardMessage != null) {
                    intent.putExtra("forward_message", forwardMessage);
                }

                startActivity(intent);
                getActivity().finish();
            } else if (pickMode == 2) {
                ImContact contact = (ImContact) contactAdapter.getItem(position);
                Intent data = new Intent();
                Employee employee = EmployeeManager.getInstance()
                        .getEmployee(EmployeeField.LOGIN_ID, contact.getId());
                data.putExtra("result", new String[]{employee.getCode(), employee.getName()});
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (pickMode == 4) {
                openContactDetail(position);
            } else if (id != -1) {
                int cPos = (int) id;
                if (cPos >= 0 && cPos < contacts.size()) {
                    ImContact contact = contacts.get(cPos);
                    openContactInfo(contact);
                }
            }
        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        ArrayList<String> items = new ArrayList<>();
        items.add(StringResolver.getString(R.string.yichuqunchengyuan));

        items.add(StringResolver.getString(R.string.quxiao));

        ItemsInfoDialog dialog = ItemsInfoDialog.newInstance(items);
        dialog.setOnItemClickListener(new ItemsInfoDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    try {
                        ImContact contact = (ImContact) contactAdapter.getItem(position);
                        String memId = contact.getId();
                        // Shows progress first; the outcome comes back as an RMGroupMemberMessage,
                        // which dismisses the progress dialog and may reload.
                        ConfirmDialog.getInstance(getActivity()).show(
                                getActivity().getString(R.string.common_please_later),
                                StringResolver.getString(R.string.zhengzaichuli___));

                        GroupOperationHandler.delGroupMembers(getActivity(), group.getImGroupId(), memId, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        FragmentManager fm = getFragmentManager();
        if (dialog instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fm, "more");
        } else {
            dialog.show(fm, "more");
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Opens the contact screen with only the id, unlike openContactDetail, which also passes the
     * other-company flag.
     */
    private void openContactInfo(ImContact contact) {
        Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
        intent.putExtra("im_contact_id", contact.getId());
        startActivity(intent);
    }

    public void refresh() {
        scheduleReload();
    }

    /**
     * Throttles reloads to one immediate run per 1500 ms window plus at most one trailing run.
     * With a reload at t=0, a call at t=400 gets delay 1100 and a call at t=900 replaces it with
     * delay 600; both target t=1500.
     */
    private void scheduleReload() {
        if (handler.hasMessages(MSG_RELOAD_DATA)) {
            long delay = 1500 - (System.currentTimeMillis() - lastReloadTime);
            // removeCallbacks also drops the immediate run if it has not executed yet; the
            // trailing post replaces it.
            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable, delay);
        } else {
            handler.post(reloadRunnable);
            // Only this marker, not the trailing run, defines the window; after it fires, the next
            // call reloads at once.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_RELOAD_DATA), 1500);
            lastReloadTime = System.currentTimeMillis();
        }
    }

    /**
     * 数据重载
     */
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            if (presenter == null) {
                return;
            }

            // Mode 4 loads members of the set group and does nothing without one; every other mode
            // loads contacts with the page flags and search terms.
            if (pickMode == 4) {
                if (group != null) {
                    String groupId = group.getImGroupId();
                    presenter.loadGroupMembers(groupId);
                }
            } else {
                presenter.loadContacts(isMainPage, pickMode, searchKeyword, searchText);
            }
        }
    };

    /**
     * 数据更新
     */
    private void updateContacts(List<ImContact> loaded) {
        // Clears first, so a null or empty result leaves the list empty rather than stale.
        contacts.clear();
        if (loaded != null && loaded.size() > 0) {
            contacts.addAll(loaded);
        }
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterResult(final List<ImContact> loaded) {
        // Hands the result to uiHandler instead of touching the list on the calling thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                updateContacts(loaded);
            }
        });
    }

    @Override
    public void onLoadResult(final List<ImContact> loaded) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Emptying the snapshot makes the next filter take a fresh baseline from this
                // load.
                allContacts.clear();
                updateContacts(loaded);
                if (loaded.size() == 0) {
                    // Only in mode 0: an empty load hides the group-chat header entry and shows
                    // the no-result text unless this is the main page, and a non-empty load shows
                    // the entry again.
                    if (pickMode == 0 && !isMainPage) {
                        listView.findViewById(R.id.group_chat).setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pickMode == 0) {
                        listView.findViewById(R.id.group_chat).setVisibility(View.VISIBLE);
                        noResultText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the sort letter of row i as its character code, e.g. 'C' gives 67; it returns 0 when
     * the list is empty or the lookup throws.
     */
    @Override
    public int getSectionForPosition(int i) {
        char pos = '\0';
        try {
            if (contacts.size() > 0) {
                pos = contacts.get(i).getSortLetter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    /**
     * Linear scan for the first row whose sort letter equals the given character code, or -1 if
     * none. The index is into contacts and ignores header views.
     */
    @Override
    public int getPositionForSection(int i) {
        int size = contacts.size();
        for (int idx = 0; idx < size; idx++) {
            if (contacts.get(idx).getSortLetter() == i) {
                return idx;
            }
        }

        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending reload, throttle marker and filter so that none runs against a
        // destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Set once at the first finger-driven scroll and never reset, so the quick-top threshold stays
     * fixed for the fragment's life.
     */
    private int lastVisiblePosition = -1;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            if (lastVisiblePosition < 0) {
                lastVisiblePosition = view.getLastVisiblePosition();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button shows once the first visible row has passed the row that was last visible
        // when dragging first began. If that was 9, first visible row 10 shows it; before any
        // drag, the -1 keeps it hidden.
        if (lastVisiblePosition > 0 && firstVisibleItem > lastVisiblePosition) {
            showQuickTop();
        } else {
            hideQuickTop();
        }
    }

    private void hideQuickTop() {
        quickTopView.setVisibility(View.GONE);
    }

    private void showQuickTop() {
        quickTopView.setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Dispatches by view id among the search bar, quick-top button and header entries; any
        // other id is ignored.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.ll_clickable_search) {
            Intent intent = new Intent(getActivity(), IMSearchActivity.class);
            intent.putExtra("search_what", "search_contact");
            startActivity(intent);
        } else if (id == R.id.tv_quick_top) {
            scrollToTop();
        } else if (id == R.id.invite_colleagues) {
            Intent intent = new Intent(getActivity(), InviteColleagueActivity.class);
            startActivity(intent);
        } else if (id == R.id.show_by_dept) {
            // Opens the department picker without selection marks and with single choice, using
            // request code 1.
            PickerOptions config = DataPickerBuilder.create().setShowSelection(false).setMultiSelect(false)
                    .setDataType(1).setScene(12).build();
            DataPickerLauncher.start(getActivity(), 1, config);
        } else if (id == R.id.group_chat) {
            Intent intent = new Intent(getActivity(), GroupListActivity.class);
            startActivity(intent);
        } else if (id == R.id.customer_contact) {
            startActivity(new Intent(getActivity(), CustomerContactListActivity.class));
        } else if (id == R.id.phone_contact) {
            Intent intent = new Intent(getActivity(), PhoneContactActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestScrollTop() {
        scrollToTop();
    }

    private void scrollToTop() {
        // setSelection jumps straight to the top; the smooth scroll follows, and the button is
        // hidden right away rather than waiting for onScroll.
        listView.setSelection(0);
        listView.smoothScrollToPosition(0);
        quickTopView.setVisibility(View.GONE);
    }

    /**
     * Used in mode 4, which has no header view, so position maps directly to the adapter item.
     */
    protected void openContactDetail(int position) {
        Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
        ImContact chatGroupContact = (ImContact) contactAdapter.getItem(position);
        String imContactId = chatGroupContact.getId();
        intent.putExtra("im_contact_id", imContactId);
        intent.putExtra("OTHER_COMPANY_FRIEND",
                ContactDataSource.isOtherCompanyFriend(chatGroupContact));
        AppLogger.info("Enter ContactDetail", "id:" + imContactId);
        startActivity(intent);
    }

    /**
     * 列表纵向滑动时收起软键盘
     */
    private class ScrollKeyboardHider implements View.OnTouchListener {
        float lastY, lastX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            final float x = event.getX();
            final float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float offsetY = Math.abs(y - lastY);
                    final float offsetX = Math.abs(x - lastX);

                    lastY = y;
                    lastX = x;

                    // Any horizontal movement of 2 px or more between events blocks hiding, so
                    // diagonal drags keep the keyboard open.
                    if ((offsetX < 2) && (offsetY > 2)) {
                        try {
                            if (inputMethodManager.isActive()) {
                                View inputView = getActivity().getCurrentFocus();
                                if (inputView != null) {
                                    // Clears focus after hiding so the filter box does not keep
                                    // the cursor; any exception is only printed.
                                    inputMethodManager.hideSoftInputFromWindow(
                                            inputView.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                    inputView.clearFocus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                default:
                    break;
            }

            // Returning false lets the list still handle the touch and scroll normally.
            return false;
        }
    }

    /**
     * Safe to call before initViews; it does nothing until the layout has been looked up.
     */
    public void showSearchBar() {
        if (clickableSearchLayout != null) {
            clickableSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
    /**
     * Only stored here; nothing in this class reads it.
     */
    int tabPosition;
    public boolean isMainPage;
    public boolean itemLongClickEnabled;
    /**
     * Defaults to 0, the full contacts page with the entry header and the tap-only search bar.
     */
    private int pickMode = 0;
}
