/*
 * Shows one contact's detail screen: a collapsing header with the contact name, customer name and
 * business card, above three tabs for base info, work records and schedules. onCreate reads the
 * contact id from the intent, builds the main presenter and the pager, then starts loading. The
 * presenter answers through the View2 methods, and onContactLoaded passes the loaded detail on to
 * the three tab presenters. An event bus subscription refreshes the data and marks the contact as
 * edited, so that close returns a ContactSummary to the caller. The more menu leads to editing or
 * deletion; deletion either goes to the presenter or is handed back to the caller, depending on
 * the realDelete extra.
 */
package com.talnodex.customer.contact.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.ImageActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.template.Config;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contact.detail.baseinfo.CustomerContactBaseInfoContract;
import com.talnodex.customer.contact.detail.baseinfo.CustomerContactBaseInfoFragment;
import com.talnodex.customer.contact.detail.baseinfo.CustomerContactBaseInfoPresenter;
import com.talnodex.customer.contact.detail.schedule.CustomerContactScheduleContract;
import com.talnodex.customer.contact.detail.schedule.CustomerContactSchedulePresenter;
import com.talnodex.customer.contact.detail.schedule.CustomerContactScheduleFragment;
import com.talnodex.customer.contact.detail.workrecord.CustomerContactWorkRecordContract;
import com.talnodex.customer.contact.detail.workrecord.CustomerContactWorkRecordFragment;
import com.talnodex.customer.contact.detail.workrecord.WorkRecordPresenter;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.db.entity.ContactSummary;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.messages.EventBusObject;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.util.FragmentTagUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.dialog.ActionSheetBuilder;
import com.talnodex.widget.dialog.ConfirmDialogBuilder;
import com.talnodex.widget.dialog.ListDialogBuilder;
import com.talnodex.exreport.widget.LoadingDialog;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

/**
 * 联系人的详情界面、包含三个子tab
 */
public class CustomerContactDetailActivity extends UserTrackActivity implements CustomerContactDetailContract.View2 {

    /**
     * Key under which every start overload stores the contact id; readIntentExtras reads it back,
     * and an empty or missing value ends the screen at once.
     */
    private static final String INTENT_EXTRA_CONTACT_ID = "contact_id";

    /**
     * Opens the screen for a result from an activity without the canEdit or realDelete extras, so
     * readIntentExtras falls back to canEdit false and realDelete true.
     */
    public static void start(Activity activity, int requestCode, String contactId) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_CONTACT_ID, contactId);
        ActivityNavigator.startForResult(activity, CustomerContactDetailActivity.class,
                intent, requestCode);
    }

    /**
     * The result goes back to the fragment's onActivityResult; when the fragment has no activity,
     * nothing is started.
     */
    public static void start(Fragment fragment, int requestCode, String contactId) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_EXTRA_CONTACT_ID, contactId);
            intent.setClass(activity, CustomerContactDetailActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Also sets the two flags: canEdit keeps the more button visible, and realDelete picks between
     * deleting through the presenter and returning the contact to the caller with result code 1.
     */
    public static void start(Activity activity, int requestCode, String contactId, boolean canEdit,boolean realDelete) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_CONTACT_ID, contactId);
        intent.putExtra("canEdit",canEdit);
        intent.putExtra("realDelete",realDelete);
        ActivityNavigator.startForResult(activity, CustomerContactDetailActivity.class,
                intent, requestCode);
    }

    @BindView(R.id.iv_business_card)
    ImageView ivBusinessCard;
    @BindView(R.id.tv_business_card)
    TextView tvBusinessCard;
    @BindView(R.id.tv_contact_name)
    TextView tvContactName;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;

    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_pages)
    IndexViewPager vpPages;

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_link)
    View vLink;
    @BindView(R.id.abl_appbar)
    AppBarLayout ablAppBar;
    @BindView(R.id.rl_bottom_action_bar)
    RelativeLayout rlBottomActionBar;
    @BindView(R.id.iv_u8_title)
    ImageView ivU8Title;
    @BindView(R.id.iv_u8_contact_name)
    ImageView ivU8ContactName;

    /**
     * Built by the first showAddMenu call and reused by later ones.
     */
    private ActionSheetBuilder addMenu;

    /**
     * The detail from the latest showAddMenu call, read by the add menu when an item is picked.
     */
    private CustomerContactDetail addMenuDetail;

    /**
     * Holds this same activity; openEditContact launches from it.
     */
    private Activity activity;

    private String contactId;
    private FragmentManager fragmentManager;
    private LoadingDialog loadingDialog;
    private CustomerContactPagerAdapter pagerAdapter;

    private CustomerContactDetailContract.Presenter presenter;
    private CustomerContactBaseInfoContract.Presenter baseInfoPresenter;
    private CustomerContactWorkRecordContract.Presenter workRecordPresenter;
    private CustomerContactScheduleContract.Presenter schedulePresenter;

    /**
     * Set by event type 1026 and read by close to decide whether the updated contact is returned.
     */
    private boolean contactEdited;
    /**
     * canEdit and realDelete come from intent extras, defaulting to false and true.
     */
    private boolean canEdit;
    private boolean realDelete;
    /**
     * Only ever set to true, by setU8Mode; when true, the more menu leaves out the delete entry.
     */
    private boolean isU8Contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a contact id nothing is initialised and the activity finishes immediately.
        if (!readIntentExtras()) {
            finish();
        } else {
            // Order matters: initViews needs the fragment manager and pager adapter from
            // initPresenters, and loading comes last because the presenter's callbacks touch the
            // bound views and the tab presenters created in initViews.
            initPresenters();
            initViews();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the subscription made in initPresenters and dismisses any loading dialog before
        // the window goes away.
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }

    private boolean readIntentExtras() {
        contactId = getIntent().getStringExtra(INTENT_EXTRA_CONTACT_ID);
        canEdit = getIntent().getBooleanExtra("canEdit",false);
        realDelete = getIntent().getBooleanExtra("realDelete",true);
        // Only the id decides success; both flags always have defaults.
        return !TextUtils.isEmpty(contactId);
    }

    private void initPresenters() {
        activity = this;

        presenter = new CustomerContactPresenterImpl(contactId, this);

        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new CustomerContactPagerAdapter(fragmentManager);

        // From here on, onEventMainThread receives EventBusObject posts until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_custom_contact_detail);

        ButterKnife.bind(this);

        vpPages.setAdapter(pagerAdapter);
        vpPages.setScanScroll(true);
        // With three pages and a limit of 3, every tab fragment stays alive once created.
        vpPages.setOffscreenPageLimit(3);
        tlTab.setupWithViewPager(vpPages);

        // Each tab fragment is looked up under a tag built from the pager id and a position of 0,
        // 1 or 2, matching the order in which the fragments are added below.
        int vpId = vpPages.getId();
        CustomerContactBaseInfoFragment baseInfo = getBaseInfoFragment(FragmentTagUtils.makeTag(vpId, 0));
        pagerAdapter.addFragment(baseInfo, StringResolver.getString(R.string.jibenxinxi));
        CustomerContactWorkRecordFragment workRecord = getWorkRecordFragment(FragmentTagUtils.makeTag(vpId, 1));
        pagerAdapter.addFragment(workRecord, StringResolver.getString(R.string.gongzuojilu));
        CustomerContactScheduleFragment schedule = getScheduleFragment(FragmentTagUtils.makeTag(vpId, 2));
        pagerAdapter.addFragment(schedule, StringResolver.getString(R.string.richengjihua));

        // Tells the pager that the three pages now exist.
        pagerAdapter.notifyDataSetChanged();

        bindAppBarScroll();
    }

    /**
     * Reuses a fragment the fragment manager already holds under this tag, or otherwise creates
     * one; either way a new presenter is built around it and stored for onContactLoaded.
     */
    private CustomerContactBaseInfoFragment getBaseInfoFragment(String tag) {
        CustomerContactBaseInfoFragment baseInfo = (CustomerContactBaseInfoFragment) fragmentManager.findFragmentByTag(tag);
        if (baseInfo == null) {
            baseInfo = CustomerContactBaseInfoFragment.newInstance();
        }
        baseInfoPresenter = new CustomerContactBaseInfoPresenter(baseInfo);
        return baseInfo;
    }

    /**
     * Same lookup-or-create as the base info tab, storing the work record presenter.
     */
    private CustomerContactWorkRecordFragment getWorkRecordFragment(String tag) {
        CustomerContactWorkRecordFragment workRecord = (CustomerContactWorkRecordFragment) fragmentManager.findFragmentByTag(tag);
        if (workRecord == null) {
            workRecord = CustomerContactWorkRecordFragment.newInstance();
        }
        workRecordPresenter = new WorkRecordPresenter(workRecord);
        return workRecord;
    }

    /**
     * Same lookup-or-create again, storing the schedule presenter.
     */
    private CustomerContactScheduleFragment getScheduleFragment(String tag) {
        CustomerContactScheduleFragment schedule = (CustomerContactScheduleFragment) fragmentManager.findFragmentByTag(tag);
        if (schedule == null) {
            schedule = CustomerContactScheduleFragment.newInstance();
        }
        schedulePresenter = new CustomerContactSchedulePresenter(schedule);
        return schedule;
    }

    /**
     * 随着头部折叠，逐渐淡出联系人信息和名片
     */
    private void bindAppBarScroll() {
        ablAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed, so scroll goes from 0 to 1 and alpha from 255 to 0. Example: range
                // 300 and offset -150 give scroll 0.5 and alpha 127.
                double total = (double) appBarLayout.getTotalScrollRange();
                double scroll = -verticalOffset / total;
                int alpha = (int) ((1.0F - (float) scroll) * 255.0F);
                int color = Color.argb(alpha, 255,255,255);
                tvContactName.setTextColor(color);
                tvCustomerName.setTextColor(color);
                tvBusinessCard.setTextColor(color);
                ivBusinessCard.setAlpha(alpha);
                // The card is clickable only while fairly opaque: with range 300, offset -60 gives
                // alpha 204 and stays enabled, while offset -64 gives 200 and disables it.
                ivBusinessCard.setEnabled(alpha > 200);
            }
        });
    }

    private void loadData() {
        presenter.start();
    }

    /**
     * Bound to four views; the binding class routes each click here, and the view id picks the
     * action.
     */
    @OnClick({R.id.iv_business_card, R.id.tv_back, R.id.tv_more, R.id.tv_create_schedule})
    public void onViewClicked(View view) {

        int id = view.getId();
        if (id == R.id.iv_business_card) {
            presenter.onBusinessCardClick();
        } else if (id == R.id.tv_back) {
            close();
        } else if (id == R.id.tv_more) {
            showMoreMenu();
        } else if (id == R.id.tv_create_schedule) {
            presenter.createSchedule();
        }
    }

    /**
     * Called on the main thread for each posted EventBusObject; type 1026 reloads the contact and
     * flags it as edited so that close reports it back, and other types are ignored.
     */
    public void onEventMainThread(EventBusObject msg) {
        switch (msg.getType()) {
            case 1026:
                presenter.refresh();
                contactEdited = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void showAddMenu(final CustomerContactDetail detail) {
        // The sheet is built once. Its item listener reads the detail from the latest call.
        addMenuDetail = detail;
        if (addMenu == null) {
            ActionSheetBuilder.ActionSheetItem[] items = new ActionSheetBuilder.ActionSheetItem[]{
                    new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinjianbaifang), StringResolver.getDrawable(R.drawable.im_add_visit_btn)),
                    new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinjianrenwu), StringResolver.getDrawable(R.drawable.im_add_task_btn)),
                    new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinjianhuiyi), StringResolver.getDrawable(R.drawable.im_add_meeting_btn)),
                    new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinjianpeixun), StringResolver.getDrawable(R.drawable.im_add_train_btn))
            };
            addMenu = new ActionSheetBuilder(this)
                    .setItems(items)
                    .setCancelText(R.string.quxiao)
                    .setOnItemClickListener(new ActionSheetBuilder.ActionSheetItemListener() {
                        @Override
                        public void onItemClick(ActionSheetBuilder.ActionSheetItem item, int index) {
                            CustomerContactDetail detail = addMenuDetail;
                            // The menu index picks the type passed to AddOrEditScheduleActivity:
                            // indices 0 to 3 become 1 to 4, in the same order as the items, and
                            // each call passes the same customer and contact fields and 200.
                            switch (index) {
                                case 0:
                                    AddOrEditScheduleActivity.start(CustomerContactDetailActivity.this, 1,
                                            detail.getCustomerCode(), detail.getCustomerName(),
                                            detail.getContactId(), detail.getContactName(), 200);
                                    break;
                                case 1:
                                    AddOrEditScheduleActivity.start(CustomerContactDetailActivity.this, 2,
                                            detail.getCustomerCode(), detail.getCustomerName(),
                                            detail.getContactId(), detail.getContactName(), 200);
                                    break;
                                case 2:
                                    AddOrEditScheduleActivity.start(CustomerContactDetailActivity.this, 3,
                                            detail.getCustomerCode(), detail.getCustomerName(),
                                            detail.getContactId(), detail.getContactName(), 200);
                                    break;
                                case 3:
                                    AddOrEditScheduleActivity.start(CustomerContactDetailActivity.this, 4,
                                            detail.getCustomerCode(), detail.getCustomerName(),
                                            detail.getContactId(), detail.getContactName(), 200);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
        // A sheet already on screen is dismissed and then shown again.
        if (addMenu.isShowing()) {
            addMenu.dismiss();
        }
        addMenu.show();
    }

    @Override
    public void showContactName(String contactName) {
        tvContactName.setText(contactName);
    }

    @Override
    public void showCustomerName(String customerName) {
        tvCustomerName.setText(customerName);
    }

    @Override
    public void showBusinessCard(String url) {
        ivBusinessCard.setVisibility(View.VISIBLE);
        tvBusinessCard.setVisibility(View.VISIBLE);
        // The url is resolved through Config before loading, and a placeholder shows until the
        // image arrives.
        ImageLoader.with(this).load(Config.resolveServerUrl(url)).placeholder(R.drawable.login_head).into(ivBusinessCard);
    }

    @Override
    public void hideBusinessCard() {
        ivBusinessCard.setVisibility(View.GONE);
        tvBusinessCard.setVisibility(View.GONE);
    }

    @Override
    public void onContactLoaded(CustomerContactDetail detail) {
        // Each tab presenter gets the same detail; the work record tab receives it through
        // bindCustomer.
        baseInfoPresenter.onContactLoaded(detail);
        workRecordPresenter.bindCustomer(detail);
        schedulePresenter.onContactLoaded(detail);
    }

    @Override
    public void onContactUpdated(CustomerContactDetail detail) {
        // Updates reach only the base info tab.
        baseInfoPresenter.onContactUpdated(detail);
    }

    @Override
    public void setMoreVisible(boolean visible) {
        // canEdit wins over the presenter: when it is set, the more button shows whatever visible
        // says.
        if (canEdit) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Does nothing while isAlive reports false; the dialog is created once, and a showing one
        // is dismissed before show, so repeated calls leave a single dialog.
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was created or it is not showing, which lets onDestroy call
        // it unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String toast) {
        // Toasts are dropped while isAlive reports false.
        if (isAlive()) {
            ToastUtils.show(this, toast);
        }
    }

    @Override
    public void openImage(String imageUrl) {
        ImageActivity.start(this, imageUrl, R.drawable.login_head);
    }

    @Override
    public void onBackPressed() {
        // Back goes through close instead of the default finish, so an edited contact is still
        // returned.
        close();
    }

    @Override
    public void close() {
        // Result code 2 with the summary is set only when an event marked the contact as edited
        // and the presenter has a contact; otherwise the screen finishes without setting a result
        // here.
        CustomerContactDetail contact = presenter.getContact();
        // 联系人被修改过时，把最新信息返回给调用方
        if (contactEdited && contact != null) {
            ContactSummary contactSummary = toContactSummary(contact);

            Intent intent = new Intent();
            intent.putExtra("contact", contactSummary);
            setResult(2, intent);
        }

        finish();
    }

    /**
     * Copies five fields from the detail: the contact id, customer name, customer code, contact
     * name (as name) and phone.
     */
    private static ContactSummary toContactSummary(CustomerContactDetail contact) {
        ContactSummary contactSummary = new ContactSummary();
        contactSummary.setContactId(contact.getContactId());
        contactSummary.setCustomerName(contact.getCustomerName());
        contactSummary.setCustomerCode(contact.getCustomerCode());
        contactSummary.setName(contact.getContactName());
        contactSummary.setPhone(contact.getContactPhone());

        return contactSummary;
    }

    /**
     * Two menu layouts: for U8 contacts only edit and cancel, otherwise edit, delete and cancel.
     * Cancel's index falls to the default branch in both, and no menu opens while isAlive is
     * false.
     */
    private void showMoreMenu() {
        if (isAlive()) {
            if(isU8Contact){
                new ListDialogBuilder(this)
                        .setItems(new int[]{R.string.bianji, R.string.quxiao})
                        .setOnItemClickListener(new ListDialogBuilder.ListItemClickListener() {
                            @Override
                            public void onItemClick(String name, int index) {
                                switch(index) {
                                    case 0:
                                        presenter.onEditClick();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show();
            }else{
                new ListDialogBuilder(this)
                        .setItems(new int[]{R.string.bianji, R.string.shanchu, R.string.quxiao})
                        .setOnItemClickListener(new ListDialogBuilder.ListItemClickListener() {
                            @Override
                            public void onItemClick(String name, int index) {
                                switch(index) {
                                    case 0:
                                        presenter.onEditClick();
                                        break;
                                    case 1:
                                        // Delete first asks for confirmation in a dialog.
                                        showDeleteConfirm();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show();
            }
        }
    }

    private void showDeleteConfirm() {
        if (isAlive()) {
            new ConfirmDialogBuilder(this).setMessage(R.string.quedingshanchugailianxiren_)
                    .setNegativeText(R.string.quxiao).setPositiveText(R.string.shanchu)
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // With realDelete, which defaults to true, deletion is handed to the
                            // presenter.
                            if(realDelete){
                                presenter.onDeleteConfirmed();
                            }else{
                                // 不直接删除，把联系人交给调用方处理
                                CustomerContactDetail contact = presenter.getContact();
                                // Result code 1 carries the summary so the caller can handle the
                                // contact; the screen finishes even when no contact is loaded, and
                                // then no result is set here.
                                if (contact != null) {
                                    ContactSummary contactSummary = toContactSummary(contact);

                                    Intent intent = new Intent();
                                    intent.putExtra("contact", contactSummary);
                                    setResult(1, intent);
                                }

                                finish();
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void openEditContact(String contactId, String customerCode, String customerName) {
        // Starts the edit screen from the stored activity with request code 100 and 102 as its
        // last argument.
        CustomerContactCreateOrUpdateActivity.startForActivity(activity, 100, contactId, customerCode, customerName, 102);
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        rlBottomActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setU8Mode(boolean isU8Mode) {
        // A false value leaves the flag and both U8 markers unchanged, so the mode can only be
        // switched on.
        if(isU8Mode) {
            isU8Contact = isU8Mode;
            ivU8Title.setVisibility(View.VISIBLE);
            ivU8ContactName.setVisibility(View.VISIBLE);
        }
    }
}
