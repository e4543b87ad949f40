/*
 * Edits one customer contact and hands the outcome back to the caller through setResult: name,
 * phone, a business-card image, custom columns, and template fields shown in an embedded
 * WebViewFragment. initData reads the intent extras, decides isCreating, and picks the working
 * contact; initView binds views; loadData fills the form, first fetching the detail in the
 * background for an update of a contact that isn't cached. The right button starts saving: an
 * optional card upload, then fetchCardTemplate, saveWithCard, the presenter's confirmation, and
 * submitContact with validateForm. Then one of two network requests runs, or a local cache save.
 * The mutable contact field and templateId are shared across all these steps.
 */
package com.talnodex.customer.contact.createorupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.customer.contact.selectcustomer.SelectCustomerActivity;
import com.talnodex.customer.contacts.callback.ContactOperation;
import com.talnodex.customer.data.cache.CustomerContactCache;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customer.model.CustomColumnItem;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.CreateCustomerContactData;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.deprecated._customer.net.entity.CustomerContactParam;
import com.talnodex.deprecated._customer.net.entity.CustomerContactResponse;
import com.talnodex.deprecated._customer.net.entity.CustomerContactUpdateRequest;
import com.talnodex.deprecated._customer.net.entity.CustomerDetailResult;
import com.talnodex.deprecated._customer.net.entity.FixedColumn;
import com.talnodex.deprecated._customer.net.entity.UploadCustomerContactInfo;
import com.talnodex.deprecated._customer.net.request.CustomerContactRequest;
import com.talnodex.deprecated._customer.net.request.CustomerDetailRequest;
import com.talnodex.deprecated._customer.view.impl.AddCustomInfoActivity;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.im.phone_contact.list.PhoneContactActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.R;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.BatchImageLoader;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.template.Config;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.user.util.ConfirmDialogHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.KeyboardUtil;
import com.talnodex.util.NumberParser;
import com.talnodex.util.ToastUtils;
import com.talnodex.util.card.CardScanner;
import com.talnodex.util.card.VcfConverter;
import com.talnodex.util.card.VcfParser;
import com.talnodex.widget.datepicker.DatePickerPopup;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.layout.CustomInfoLinearLayout;
import com.talnodex.widget.layout.ItemEditableLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * 联系人信息，名片识别的跳转页面
 */
public class CustomerContactCreateOrUpdateActivity extends BaseActivity implements View.OnClickListener, CustomInfoLinearLayout.OnRightIconClickListener, ItemEditableLinearLayout.OnEditItemListener<CustomColumnItem> {
	/**
	 * onActivityResult sends each request code to its handler; REQUEST_CODE_NAME_PHONENUMBER is
	 * the code for the image selector started from the card chooser.
	 */
	private static final int REQUEST_CODE_ADD_CUSTOM = 100;
	public static final int REQUEST_CODE_NAME_PHONENUMBER = 101;
	private static final int REQUEST_CODE_CUSTOMER = 264;
	/**
	 * onActivityResult sends this code to handleVcfResult, which reads the extras without checking
	 * the result code.
	 */
	private static final int REQUEST_CODE_ADD_CARD = 800;
	private static final int REQUEST_CODE_IM_CONTACT = 1;

	/**
	 * 创建联系人
	 */
	public static final int OPERATION_TYPE_CREATE = 101;
	/**
	 * 更新联系人
	 */
	public static final int OPERATION_TYPE_UPDATE = 102;

	/**
	 * 结果-更新
	 */
	public static final int RESULT_FOR_UPDATE = 203;
	/**
	 * 结果-新建
	 */
	public static final int RESULT_FOR_CREATE = 201;
	/**
	 * 结果-取消
	 */
	public static final int RESULT_CANCELED = 0;

	/**
	 * Comes from the "contact_id" extra; finishWithCustomer replaces it with the server-assigned
	 * id, and it goes back in every result intent.
	 */
	private String contactId;
	/**
	 * Defaults to OPERATION_TYPE_CREATE when the extra is absent; together with isCreating it
	 * chooses both the loading path and the submit path.
	 */
	private int operationType;
	/**
	 * Working model for the whole screen: the result handlers and validateForm write into it,
	 * loadData may swap in a fetched detail, and its JSON is returned to the caller.
	 */
	private CustomerContactDetail contact;
	/**
	 * Built once on first use by showCardChooser and shown again on later taps.
	 */
	private DialogFragment cardDialog;
	private String customerCode;
	private String customerName;
	private FragmentManager fragmentManager;
	private WebViewFragment webViewFragment;
	/**
	 * True when CustomerContactDetail.isCachedInLocal returns false for contactId; a true value
	 * means the contact is built from intent extras instead of loaded from the cache.
	 */
	private boolean isCreating;

	private Activity activity;
	private Context context;

	private CustomInfoLinearLayout customInfoLayout;
	private LinearLayout rootLayout;
	private TextView titleView;
	private TextView rightButton;
	private TextView leftButton;
	private LinearLayout webViewContainer;
	private LinearLayout customerLayout;
	private ImageView contactListIcon;
	private ImageView cardImageView;
	private ImageView addCardIcon;
	private FrameLayout cardAddFrame;
	private TextView cardAddText;
	private TextView customerNameView;
	private EditText nameEdit;
	private EditText phoneEdit;
	/**
	 * Set only when a contact template exists; both network submissions send it, so it stays null
	 * when templateMissing is set.
	 */
	private String templateId;

	@Inject
	ContactOperation mPresenter;

	/**
	 * When set, fetchCardTemplate skips the web view request and saves with no template data.
	 */
	private boolean templateMissing;// 模板不存在
	/**
	 * Singleton contact cache used for loadContact in initData and saveContact in submitContact.
	 */
	private CustomerContactCache customerRepository;
	/**
	 * Created in initData only when the early finish is not taken; loadData uses it to fetch a
	 * contact's detail.
	 */
	private CustomerRepository contactDataSource;

	/**
	 * Empty strings are left out of the intent, so the receiver's getStringExtra returns null for
	 * them; the operation type is always added.
	 */
	public static void startForActivity(Activity activity, int requestCode,
	                                    String contactId, String customerCode, String customerName,
	                                    int operationType) {
		Intent intent = new Intent();
		if(!TextUtils.isEmpty(contactId)){
		   intent.putExtra("contact_id", contactId);
		}
		if(!TextUtils.isEmpty(customerCode)){
			intent.putExtra("customer_code",customerCode);
		}
		if(!TextUtils.isEmpty(customerName)){
			intent.putExtra("customer_name",customerName);
		}
		intent.putExtra("operation_type", operationType);
		ActivityNavigator.startActivityForResult(activity,
				CustomerContactCreateOrUpdateActivity.class, intent,
				requestCode);
	}

	/**
	 * Same extras as startForActivity, but the result goes to the given fragment.
	 */
	public static void startForFragment(Fragment fragment, int requestCode,
	                                    String contactId, String customerCode, String customerName,
	                                    int operationType) {
		Intent intent = new Intent();
		if(!TextUtils.isEmpty(contactId)){
			intent.putExtra("contact_id", contactId);
		}
		if(!TextUtils.isEmpty(customerCode)){
			intent.putExtra("customer_code",customerCode);
		}
		if(!TextUtils.isEmpty(customerName)){
			intent.putExtra("customer_name",customerName);
		}
		intent.putExtra("operation_type", operationType);
		ActivityNavigator.startActivityForResult(fragment,
				CustomerContactCreateOrUpdateActivity.class, intent,
				requestCode);
	}

	/**
	 * Prefills the name, phone and local card path, for example from a card scan; no contact id or
	 * customer extras are passed, so the customer picker is shown when the screen opens.
	 */
	public static void startForCard(Activity activity, int requestCode,
	                                String name,
	                                String phoneNumber,
	                                String cardPath,
	                                int operationType) {
		Intent intent = new Intent();
		if(!TextUtils.isEmpty(name)){
			intent.putExtra("name", name);
		}
		if(!TextUtils.isEmpty(phoneNumber)){
			intent.putExtra("phone_number", phoneNumber);
		}
		if(!TextUtils.isEmpty(cardPath)){
			intent.putExtra("card_path",cardPath);
		}
		intent.putExtra("operation_type", operationType);
		ActivityNavigator.startActivityForResult(activity,
				CustomerContactCreateOrUpdateActivity.class, intent,
				requestCode);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		activity = this;
		context = getApplicationContext();
		customerRepository = CustomerContactCache.getInstance();
		// Injection must happen here, before saving, because saveWithCard branches on whether
		// mPresenter was filled.
		SOSApplication.getInstance().inject(this);
		Intent intent = getIntent();
		contactId = intent.getStringExtra("contact_id");
		operationType = intent.getIntExtra("operation_type", OPERATION_TYPE_CREATE);
		isCreating = !CustomerContactDetail.isCachedInLocal(contactId);
		// A new contact is seeded from every extra; the ones that weren't passed stay null.
		if(isCreating){
			contact = new CustomerContactDetail();
			customerCode = intent.getStringExtra("customer_code");
			customerName = intent.getStringExtra("customer_name");

			String contactName = intent.getStringExtra("name");
			String phoneNumber = intent.getStringExtra("phone_number");
			String cardLocalPath = intent.getStringExtra("card_path");
			contact.setContactId(contactId);
			contact.setCustomerCode(customerCode);
			contact.setCustomerName(customerName);
			contact.setContactName(contactName);
			contact.setContactPhone(phoneNumber);
			contact.setCardLocalPath(cardLocalPath);
		}else{
			// A cache miss falls back to CustomerContactDetail.createLocal, so contact is never
			// null after this branch.
			contact = customerRepository.loadContact(contactId);
			if(contact == null){
				contact = CustomerContactDetail.createLocal();
			}
		}
		// An update without a contact id cannot load anything, so the screen toasts and finishes;
		// fragmentManager, webViewFragment and contactDataSource are then left unset.
		if ((OPERATION_TYPE_UPDATE == operationType)
				&& TextUtils.isEmpty(contactId)) {
			ToastUtils.show(activity,
					StringResolver.getString(R.string.wufahuoqulianxirenxinxi));
			finish();
		} else {
			fragmentManager = getSupportFragmentManager();
			webViewFragment = new WebViewFragment();
			contactDataSource = new CustomerRepository();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_create_customer_contact);
		// Must run before bindListeners, which dereferences the view fields that initViews
		// assigns.
		initViews();
		bindListeners();
		// The customer picker is only shown when creating without a customer code. Otherwise, when
		// creating, the intent's customer name and code are written onto the contact, null when
		// they were not passed.
		if (TextUtils.isEmpty(customerCode) && isCreating) {
			customerLayout.setVisibility(View.VISIBLE);
		} else {
			customerLayout.setVisibility(View.GONE);
			if (isCreating) {
				contact.setCustomerName(customerName);
				contact.setCustomerCode(customerCode);
			}
		}

	}

	private void initViews() {
		rootLayout = (LinearLayout) findView(R.id.ll_root);
		customInfoLayout = (CustomInfoLinearLayout) findView(R.id.cll_customer_contact_info_container);
		titleView = (TextView) findView(R.id.top_activity_name);
		rightButton = (TextView) findView(R.id.top_right_btn);
		leftButton = (TextView) findView(R.id.top_left_imgBtn);

		webViewContainer = (LinearLayout) findView(R.id.webViewContainer);
		customerLayout = (LinearLayout) findView(R.id.ll_customer);

		nameEdit = (EditText) findView(R.id.name_edit);
		phoneEdit = (EditText) findView(R.id.et_enter_phone_number);
		contactListIcon = (ImageView) findView(R.id.iv_contact_list);

		customerNameView = (TextView) findView(R.id.tv_customer_name);
		cardImageView = (ImageView) findView(R.id.lv_card);
		addCardIcon = (ImageView) findView(R.id.add_card);
		cardAddFrame = (FrameLayout) findView(R.id.frame_card_add);
		cardAddText = (TextView) findView(R.id.tv_card_add);

		u8NameIcon = (ImageView) findView(R.id.iv_u8_name);
		u8PhoneIcon = (ImageView) findView(R.id.iv_u8_phone);
		checkPhoneIcon = (ImageView) findView(R.id.iv_check_phonenumber);
	}

	private void bindListeners() {
		customInfoLayout.setEditItemListener(this);
		customInfoLayout.setOnRightIconClickListener(this);

		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		contactListIcon.setOnClickListener(this);
		customerLayout.setOnClickListener(this);
		addCardIcon.setOnClickListener(this);
		cardImageView.setOnClickListener(this);
		checkPhoneIcon.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		if(operationType == OPERATION_TYPE_UPDATE && isCreating){
			BackgroundExecutor.getExecutor().submit(new Runnable() {
				@Override
				public void run() {
					// The callbacks may arrive off the UI thread, so each view change is posted
					// with runOnUiThread; contact is reassigned before the post so later steps see
					// the fetched detail.
					contactDataSource.fetchContactDetail(contactId, new DataCallback<CustomerContactDetail>() {
						@Override
						public void onSuccess(CustomerContactDetail detail) {
							// A null detail counts as missing data: the screen toasts and closes,
							// as an update without an id does.
							if(detail == null){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.show(activity, StringResolver.getString(R.string.wufahuoqulianxirenxinxi));
										finish();
									}
								});
							}else{
								contact = detail;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										fillContactInfo(contact);
									}
								});
							}
						}

						@Override
						public void onFailure(int errCode, String errMsg) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(activity, StringResolver.getString(R.string.wangluolianjieshibai));
								}
							});
						}
					});
				}
			});
		} else {
			fillContactInfo(contact);
		}
	}

	/**
	 * Fills the form from detail, and in update mode also loads custom columns and locks verified
	 * fields before the template web view is opened.
	 */
	private void fillContactInfo(CustomerContactDetail detail) {
		nameEdit.setText(detail.getContactName());
		phoneEdit.setText(detail.getContactPhone());
		String contactPhone = detail.getContactCardUrl();
		// showCardImage uses its argument only for the empty check and picks the image from
		// contact itself, so both calls load the same image; the local path wins when isLocalPath
		// is true.
		if (!TextUtils.isEmpty(contactPhone)) {
			showCardImage(contactPhone);
		}
		String cardPath = detail.getCardLocalPath();
		if(!TextUtils.isEmpty(cardPath)){
			showCardImage(cardPath);
		}

		if (operationType == OPERATION_TYPE_UPDATE) {
			titleView.setText(StringResolver.getString(R.string.bianjilianxiren));
			// 编辑、更新联系人
			ContactJson contactJson = detail.getContactJson();
			// With no contactJson the method returns here, so the customer name and the template
			// web view below are not set up.
			if(contactJson == null){
				return;
			}
			FixedColumn fixedColumn = contactJson.getFixedColumn();
			if(fixedColumn != null){
				// Values in the fixed column override the name and phone set from the detail at
				// the top.
				nameEdit.setText(fixedColumn.getName());
				phoneEdit.setText(fixedColumn.getPhone());
			}
			//填充自定义数据
			List<CustomColumn> columns = contactJson.getCustomColumn();
			List<CustomColumnItem> items = new ArrayList<CustomColumnItem>();
			if(!CollectionUtils.isEmpty(columns)){
				for(CustomColumn column : columns){
					if(column != null){
						// The type string is parsed with 0 as the fallback argument; null entries
						// in the list are skipped.
						items.add(new CustomColumnItem(column.getTitle(), column.getContext(), NumberParser.parseInt(column.getType(), 0)));
					}
				}
			}
			// setItems replaces the layout's item list, so these become the full set of custom
			// columns.
			customInfoLayout.setItems(items);
			// 已验证的字段不可编辑获取焦点
			nameLocked = fixedColumn != null && fixedColumn.isNameVerified();
			boolean phoneLocked = fixedColumn != null && fixedColumn.isTelephoneVerified();
			if (nameLocked) {
				u8NameIcon.setVisibility(View.VISIBLE);
				nameEdit.setFocusable(false);
				nameEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						showU8Dialog();
					}
				});
			}
			if (phoneLocked) {
				u8PhoneIcon.setVisibility(View.VISIBLE);
				phoneEdit.setFocusable(false);
				phoneEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						showU8Dialog();
					}
				});
			}
		}
		customerNameView.setText(detail.getCustomerName());
		// Uses contact's id, not detail's; loadData passes the same object, so the two agree.
		openTemplateWebView(contact.getContactId());
	}

	/**
	 * Set only by fillContactInfo in update mode; stays false for new contacts.
	 */
	private boolean nameLocked;
	private ImageView u8PhoneIcon;
	private ImageView u8NameIcon;
	private ImageView checkPhoneIcon;
	/**
	 * Built lazily by showU8Dialog and reused afterwards.
	 */
	private Dialog u8Dialog;

	/**
	 * Dispatches by comparing the view reference; the right title button starts the save flow
	 * through onPhoneSearchClick.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == leftButton) {
			finishWithCancel();
		} else if (v == rightButton) {
			onPhoneSearchClick();
		} else if (v == contactListIcon) {
			if (!nameLocked) {
				// 无锁定时才能点击.
				openPhoneContacts();
			}
		} else if (v == customerLayout) {
			openCustomerSelect();
		} else if (v == addCardIcon) {
			showCardChooser();
		}else if(v == cardImageView){
			showCardChooser();
		} else if (v == checkPhoneIcon) {
			// Opens the phone-number search page by class name through PageRouter, passing the
			// trimmed phone text as CurSearchValue.
			Intent intent = PageRouter.getInstance().buildIntent(
					CustomerContactCreateOrUpdateActivity.this,
					"com.talnodex.hqcrm.phonesearch.ui.PhoneNumberSearchActivity");
			intent.putExtra("CurSearchValue",VdsAgent.trackEditTextSilent(phoneEdit).toString().trim());
			startActivity(intent);
		}
	}

	/**
	 * Starts saving: the phone is checked first, then the card image is uploaded if a local one is
	 * pending, then the template data is collected and the contact submitted.
	 */
	private void onPhoneSearchClick() {
		// 隐藏键盘
		KeyboardUtil.hideKeyboard(this);

		String contactNumber = VdsAgent.trackEditTextSilent(phoneEdit).toString().trim();

		// Only a leading minus is rejected: "-123" toasts and stops, while "12-34" passes here.
		if (contactNumber.startsWith("-")) {
			ToastUtils.show((Context) this, R.string.dianhuahaomageshibudui);
			return;
		}
        String cardPath = contact.getCardLocalPath();
		// With no local card path, saving goes straight to the template step; otherwise
		// uploadCardImage calls fetchCardTemplate once the upload succeeds.
		if(TextUtils.isEmpty(cardPath)){
			fetchCardTemplate();
		}else{
			uploadCardImage(cardPath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// 增加自定义字段
			case REQUEST_CODE_ADD_CUSTOM:
				handleCustomColumnResult(resultCode,data);
				break;

			case REQUEST_CODE_CUSTOMER:
				// 选择客户
				handleCustomerResult(resultCode, data);
				break;
			case REQUEST_CODE_NAME_PHONENUMBER:
				// 选择图像
				handleImageResult(resultCode, data);
				break;
			case REQUEST_CODE_ADD_CARD:
				// 添加名片
				handleVcfResult(data);
				break;
			case REQUEST_CODE_IM_CONTACT:
				// 选择手机联系人
				handleContactResult(resultCode,data);
				break;
			default:
				break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishWithCancel();
	}

	/**
	 * Sets this class's RESULT_CANCELED, which has Activity's cancel value 0, then finishes.
	 */
	private void finishWithCancel(){
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Loads the contact template's edit URL into the web view; create mode passes a null contact
	 * id so the page starts blank, and other modes pass the id of the contact being edited.
	 */
	private void openTemplateWebView(String contactId) {
		// 初始化webview
		TemplateEntity template = TemplateManager.getInstance().getContactTemplate();
		if (template != null) {
			templateId = template.getTemplateId();
			String templateUrl;
			if (operationType == OPERATION_TYPE_CREATE) {
				templateUrl = Config.getContactEditUrl(templateId, null);
			} else {
				templateUrl = Config.getContactEditUrl(templateId, contactId);
			}
			Bundle bundle = new Bundle();
			bundle.putString("url", templateUrl);
			webViewFragment.setArguments(bundle);
			// The fragment replaces anything in webViewContainer; commitAllowingStateLoss avoids
			// the exception a plain commit throws once instance state is saved.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.webViewContainer, webViewFragment)
					.commitAllowingStateLoss();
		} else {
			// Marks the template as missing so a later save skips the web view request, which has
			// no loaded page to answer it.
			templateMissing = true;
			Toast toast = Toast.makeText(this, StringResolver.getString(R.string.fashengcuowu_weifaxiankehu), Toast.LENGTH_SHORT);
			if (!(toast instanceof Toast)) {
				toast.show();
			} else {
				VdsAgent.showToast(toast);
			}
		}

	}

	public void onItemClick(CustomColumnItem customColumnItem) {
		// 点击项目
	}

	/**
	 * Seeds a date picker from the item's content; only onRightSelected writes the chosen date
	 * back as a string and redraws the list.
	 */
	@Override
	public void onEditItem(final CustomColumnItem customColumnItem) {
		DatePickerPopup.SimpleDate date = DatePickerPopup.SimpleDate.parse(customColumnItem.getContent());
		DatePickerPopup popup = new DatePickerPopup(this, date);
		popup.setListener(new DatePickerPopup.DateSelectListener() {
			@Override
			public void onLeftSelected(DatePickerPopup.SimpleDate date) {

			}

			@Override
			public void onRightSelected(DatePickerPopup.SimpleDate date) {
				customColumnItem.setContent(date.toString());
				customInfoLayout.refresh();
			}
		});
		popup.show(rootLayout);
	}

	/**
	 * The chosen customer comes back under REQUEST_CODE_CUSTOMER and is read by
	 * handleCustomerResult.
	 */
	private void openCustomerSelect() {
		SelectCustomerActivity.startForResult(CustomerContactCreateOrUpdateActivity.this, REQUEST_CODE_CUSTOMER, 0);
	}

	/**
	 * The picker returns "NAME" and "PHONE" extras under REQUEST_CODE_IM_CONTACT, which
	 * handleContactResult reads.
	 */
	private void openPhoneContacts(){
		Intent intent = new Intent(this,PhoneContactActivity.class);
		intent.putExtra("IS_CUSTOMER",true);
		startActivityForResult(intent,REQUEST_CODE_IM_CONTACT);
	}

	/**
	 * The new column comes back under REQUEST_CODE_ADD_CUSTOM and is added by
	 * handleCustomColumnResult.
	 */
	@Override
	public void onRightIconClick() {
		//添加自定义字段
		Intent intent = new Intent();
		ActivityNavigator.startActivityForResult(this,AddCustomInfoActivity.class,intent,REQUEST_CODE_ADD_CUSTOM);
	}

	/**
	 * The path is stored even when it is empty, replacing any earlier local card path; the preview
	 * updates only for a non-empty path.
	 */
	private void handleImageResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			String path = ImageSelectorActivity.getSelectedPath(data);
			contact.setCardLocalPath(path);
			if(!TextUtils.isEmpty(path)){
				showCardImage(path);
			}
		}
	}

	/**
	 * Handles a scanned card: the image path replaces the local card path, and a valid vCard fills
	 * the name and the first phone.
	 */
	private void handleVcfResult(Intent data){
		if(data != null){
			String path = data.getStringExtra("imgfilepath");
			contact.setCardLocalPath(path);
			if(!TextUtils.isEmpty(path)){
				showCardImage(path);
			}

			String vcf = data.getStringExtra("vcf");
			if (!TextUtils.isEmpty(vcf)) {
				VcfParser parser = new VcfParser(vcf);
				if(parser.isValid()){
					nameEdit.setText(parser.getName());
					ArrayList<String> phones = parser.getPhones();
					if(phones != null && !phones.isEmpty()){
						String phone = phones.get(0);
						// Keeps the text after the last colon, so "tel:123" becomes "123"; a phone
						// with no colon is used unchanged.
						if(phone.contains(":")){
							String[] split = phone.split(":");
							phone = split[split.length - 1];
						}
						phoneEdit.setText(phone);
					}
				}
				// Runs whether or not the parser was valid, and appends the columns to those
				// already shown, so repeated scans add more items.
				fillCustomColumns(VcfConverter.toCustomColumns(parser));
			}
		}
	}

	/**
	 * 填充自定义数据
	 */
	private void fillCustomColumns(List<CustomColumn> customColumns) {
		if (!CollectionUtils.isEmpty(customColumns)) {
			for (CustomColumn customColumn : customColumns) {
				String typeStr = customColumn.getType();
				String title = customColumn.getTitle();
				String value = customColumn.getContext();
				int type = NumberParser.parseInt(typeStr);
				CustomColumnItem item = new CustomColumnItem(title, value, type);
				customInfoLayout.addItem(item);
			}
		}
	}

	/**
	 * 展示名片图片
	 */
	private void showCardImage(String url) {
		if (!TextUtils.isEmpty(url)) {
			String imagePath;
			if(contact.isLocalPath()){
				imagePath = "file://"+contact.getCardLocalPath();
			}else {
				imagePath = contact.getContactCardUrl();
			}
			ImageLoader.with(context).load(imagePath).into(cardImageView);
			cardAddFrame.setVisibility(View.GONE);
		}
	}


	/**
	 * Both name and phone must be non-empty; a pick missing either leaves the form and the contact
	 * unchanged.
	 */
	private void handleContactResult(int resultCode,Intent data){
		if(resultCode == Activity.RESULT_OK){
			if(data != null){
				String name = data.getStringExtra("NAME");
				String phoneNum = data.getStringExtra("PHONE");
				if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phoneNum)) {
					nameEdit.setText(name);
					phoneEdit.setText(phoneNum);
					contact.setContactName(name);
					contact.setContactPhone(phoneNum);
				}
			}
		}
	}

	/**
	 * 选择客户的结果
	 */
	private void handleCustomerResult(int resultCode,Intent data){
        if(resultCode == Activity.RESULT_OK && data != null){
	        String customerCode = data.getStringExtra("code");
	        String customerName = data.getStringExtra("name");
	        if(!TextUtils.isEmpty(customerCode) && !TextUtils.isEmpty(customerName)){
		        contact.setCustomerName(customerName);
		        contact.setCustomerCode(customerCode);
		        customerNameView.setText(customerName);
	        }
        }
	}

	/**
	 * Only result code 200 adds a column; an empty "type" extra is ignored, and "enter_type"
	 * defaults to 0.
	 */
	private void handleCustomColumnResult(int resultCode, Intent data){
		if (resultCode != 404 && resultCode == 200){
			//获取自定义字段数据
			int type = data.getIntExtra("enter_type",0);
			String key = data.getStringExtra("type");
			String value = data.getStringExtra("content");
			if(!TextUtils.isEmpty(key)){
				customInfoLayout.addItem(new CustomColumnItem(key, value, type));
			}
		}
	}

	/**
	 * Collects the template form data and then saves; when no template was loaded, the save goes
	 * ahead with null data.
	 */
	private void fetchCardTemplate() {
		if (templateMissing) {
			// 模板不存在
			saveWithCard(null);
		} else {
			webViewFragment.requestTemplateData(new JsBridge.ResultCallback() {
				@Override
				public void onResult(JsonElement jsonElement) {
					JsonObject extrasColumns = null;
					// A null reply toasts but still saves, with no template columns.
					if (jsonElement == null) {
						showToast(StringResolver.getString(R.string.weihuoqudaomobantianxieneirong));
					} else {
						extrasColumns = jsonElement.getAsJsonObject();
					}
					saveWithCard(extrasColumns);
				}

				@Override
				public void onError(String errorMsg) {
					LoadingDialog.getInstance(activity).showMessage(null,
							errorMsg == null ? StringResolver.getString(R.string.shujucuowu) : errorMsg,
							StringResolver.getString(R.string.queding),
							new LoadingDialog.DialogCallback() {
								@Override
								public void onConfirm() {
									// do nothing
								}
							});
				}
			});
		}

	}


	/**
	 * Lets the presenter compare the contact's stored phone with the edited one before running the
	 * submit; isAlive keeps a late confirmation from submitting after the activity has gone.
	 */
	private void saveWithCard(final JsonObject extrasColumns) {
		if(mPresenter != null){
			// 保存联系人检测
			mPresenter.runWithConfirm(this,contact.getContactPhone(),VdsAgent.trackEditTextSilent(phoneEdit).toString(),new Runnable() {
				@Override
				public void run() {
					if(isAlive()){
						submitContact(extrasColumns);
					}
				}
			});
		}else {
			submitContact(extrasColumns);
		}
	}

	/**
	 * validateForm must pass first, and it writes the form values into contact. Creating in create
	 * mode calls updateContact, and creating in update mode calls createContact. A contact that
	 * isn't being created is saved to the cache and returned with RESULT_OK. Any other operation
	 * type does nothing.
	 */
	private void submitContact(JsonObject extrasColumns) {
		if (validateForm(extrasColumns)) {
			// 调用接口 完善数据
			if (isCreating) {
				if (operationType == OPERATION_TYPE_CREATE) {
					updateContact(extrasColumns);
				} else if (operationType == OPERATION_TYPE_UPDATE) {
					createContact(extrasColumns);
				}
			} else {
				customerRepository.saveContact(contact);
				finishOk();
			}
		}
	}

	/**
	 * Sends a CustomerDetailRequest with action type "2"; the fixed column takes the name and
	 * phone that validateForm just copied into contact.
	 */
	private void createContact(JsonObject extrasColumns) {

		CustomerContactUpdateRequest request = new CustomerContactUpdateRequest();
		// 添加联系人的编号
		request.setContactId(contact.getContactId());
		//template id
		request.setTemplateId(templateId);
		request.setActionType("2");

		UploadCustomerContactInfo contactInfo = new UploadCustomerContactInfo();
		FixedColumn fixedColumn = new FixedColumn(contact.getContactName(), contact.getContactPhone());
		fixedColumn.setCardUrl(contact.getContactCardUrl());
		contactInfo.setFixedColumn(fixedColumn);
		contactInfo.setCustomColumn(buildCustomColumns());
		// extrasColumns may still be null here, because validateForm replaced only its own copy;
		// Gson's default settings leave null fields out of the JSON.
		contactInfo.setDeployColumn(extrasColumns);

		String columnInfo = new Gson().toJson(contactInfo);
		request.setColumnInfo(columnInfo);
		request.setCustomerCode(contact.getCustomerCode());
		showLoading(StringResolver.getString(R.string.qingdengdai), StringResolver.getString(R.string.zhengzaitijiaoshuju));
		CustomerDetailRequest customerDetailRequest = new CustomerDetailRequest();
		customerDetailRequest.fetch(request, new HttpCallback<CustomerDetailResult>() {
			@Override
			public void onSuccess(int statusCode, final CustomerDetailResult customerDetailResult) {
				hideLoading();
				String result = customerDetailResult.getResult();
				// A result of "0" means success; any other value shows the server's message and
				// keeps the screen open.
				if ("0".equals(result)) {
					EventBus.getDefault().post(new EventBusObject(1026));
					finishWithResult();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(customerDetailResult.getMessage());
						}
					});
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				hideLoading();
				ToastUtils.show(activity,
						StringResolver.getString(R.string.wangluolianjieshibai));
			}
		});
	}

	/**
	 * Returns the original contactId and the contact's JSON with RESULT_FOR_UPDATE, after marking
	 * the contact's action type "2".
	 */
	private void finishWithResult(){
		//更新返回值
		contact.setActionType("2");
		Intent intent = new Intent();
		intent.putExtra("contact_id",contactId);
		intent.putExtra("contact_detail", contact.toJsonString());
		setResult(RESULT_FOR_UPDATE, intent);
		finish();
	}

	/**
	 * Returns false after a toast when the trimmed name or phone is empty, or when a new contact
	 * has no customer code. Otherwise it writes the form into contact and its ContactJson. The
	 * name and phone are stored before the customer check, so that failure still leaves them
	 * updated.
	 */
	private boolean validateForm(JsonObject extrasColumns) {
		String name = VdsAgent.trackEditTextSilent(nameEdit).toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u59d3\u540d");
			return false;
		}
		String phone = VdsAgent.trackEditTextSilent(phoneEdit).toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u7535\u8bdd\u53f7\u7801");
			return false;
		}
		contact.setContactName(name);
		contact.setContactPhone(phone);
		String customerCode = contact.getCustomerCode();
		String customerName = contact.getCustomerName();
		if (isCreating && TextUtils.isEmpty(customerCode)) {
			showToast("\u8bf7\u9009\u62e9\u5ba2\u6237");
			return false;
		}
		ContactJson contactJson = contact.getContactJson();
		if (contactJson == null) {
			contactJson = new ContactJson();
			contact.setContactJson(contactJson);
		}
		ArrayList<CustomColumn> customColumns = buildCustomColumns();
		contactJson.setCustomColumn(customColumns);

		FixedColumn fixedColumn = contactJson.getFixedColumn();
		// The card URL is copied only when a fixed column is created here; an existing one keeps
		// its card URL and gets only the new name and phone.
		if (fixedColumn == null) {
			fixedColumn = new FixedColumn(name, phone);
			fixedColumn.setCardUrl(contact.getContactCardUrl());
			contactJson.setFixedColumn(fixedColumn);
		} else {
			fixedColumn.setName(name);
			fixedColumn.setPhone(phone);
		}

		// Reassigning the parameter means contactJson always gets a non-null deploy column, but
		// the caller's reference is unchanged.
		if (extrasColumns == null) {
			extrasColumns = new JsonObject();
		}
		contactJson.setDeployColumn(extrasColumns);
		return true;
	}

	/**
	 * Rebuilds the columns from the layout's current items, skipping nulls; type 1 maps to "1" and
	 * every other type to "0", so a type of 2 is sent as "0".
	 */
	private ArrayList<CustomColumn> buildCustomColumns() {
		// 提交自定义字段
		final ArrayList<CustomColumn> customColumns = new ArrayList<CustomColumn>();
		List<CustomColumnItem> customInfos = customInfoLayout.getItems();
		for (CustomColumnItem info : customInfos) {
			if (info == null) {
				// list may contain null item, ignore it
				continue;
			}
			String type = "0";
			if (info.getType() == 0) {
				type = "0";
			} else if (info.getType() == 1) {
				type = "1";
			}
			customColumns.add(new CustomColumn(type, info.getTitle(), info.getContent()));
		}
		return customColumns;
	}

	/**
	 * Sends a CustomerContactRequest with the trimmed edit texts, wrapping one contact info in a
	 * list that Gson serializes, and uses action "1" with the customer code and templateId.
	 */
	private void updateContact(JsonObject extrasColumns) {
		String customCode = contact.getCustomerCode();
		String contactName = VdsAgent.trackEditTextSilent(nameEdit).toString().trim();
		String contactTitle = VdsAgent.trackEditTextSilent(phoneEdit).toString().trim();

		FixedColumn fixedColumn = new FixedColumn(contactName, contactTitle);
		fixedColumn.setCardUrl(contact.getContactCardUrl());

		UploadCustomerContactInfo contactInfo = new UploadCustomerContactInfo();
		ArrayList<CustomColumn> customColumns = buildCustomColumns();
		contactInfo.setFixedColumn(fixedColumn);

		// The deploy column is set only when template data arrived, so a null value is left out of
		// the payload.
		if (extrasColumns != null) {
			contactInfo.setDeployColumn(extrasColumns);
		}
		contactInfo.setCustomColumn(customColumns);

		List<UploadCustomerContactInfo> contactInfos = new ArrayList<UploadCustomerContactInfo>();
		contactInfos.add(contactInfo);
		String columnInfo = new Gson().toJson(contactInfos);
		CustomerContactParam contactParam = new CustomerContactParam(customCode, templateId, "1", columnInfo);
		showLoading(StringResolver.getString(R.string.qingdengdai), StringResolver.getString(R.string.zhengzaitijiaoshuju));
		new CustomerContactRequest().fetch(contactParam, new HttpCallback<CustomerContactResponse>() {
			@Override
			public void onSuccess(int statusCode, final CustomerContactResponse contactResponse) {
				hideLoading();
				if ("0".equals(contactResponse.getResult())) {
					EventBus.getDefault().post(new EventBusObject(1027));
					// Takes the first entry of the response data; when it is null,
					// finishWithCustomer finishes without setting a result.
					final CreateCustomerContactData contactData = (CreateCustomerContactData) CollectionUtils.getItem(contactResponse.getData(), 0);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (contactData != null && !contactData.isFollowed()) {
								showToast(getString(R.string.feiningenjindekehu_qilianxirenjinkezaikehuxiangqingyechakan));
							}
							finishWithCustomer(contactData);
						}
					});
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(contactResponse.getMessage());
						}
					});
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				hideLoading();

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(StringResolver.getString(R.string.tijiaoshibai));
					}
				});

			}
		});
	}

	/**
	 * On success the server's contacts id replaces contactId and is returned with the contact JSON
	 * under RESULT_FOR_CREATE; with no data the activity finishes with its default cancelled
	 * result.
	 */
	private void finishWithCustomer(CreateCustomerContactData customer) {
		if(customer != null){
			contactId = customer.getContactsId();
			contact.setContactId(customer.getContactsId());
			Intent intent = new Intent();
			intent.putExtra("contact_id", contactId);
			intent.putExtra("contact_detail", contact.toJsonString());
			setResult(RESULT_FOR_CREATE, intent);
		}
		finish();
	}

	/**
	 * The first call builds the dialog through DialogFragmentUtils.showCustomDialog; later calls
	 * show it again only when it isn't already added, so it is never added twice.
	 */
	private void showCardChooser() {
		if (cardDialog == null) {
			cardDialog = DialogFragmentUtils.showCustomDialog(fragmentManager,
					R.style.dialog_bottom_anim,
					R.layout.custom_contact_choose_card_dialog,
					new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							int id = v.getId();
							if (id == R.id.tv_card_scan) {
								// 名片扫描
								CardScanner.startScan(activity);

							} else if (id == R.id.tv_from_path) {
								// 手动选择 调用图片选取器
								ImageSelectorActivity.startSelect(activity,REQUEST_CODE_NAME_PHONENUMBER);

							}
							// Scan, pick and cancel all dismiss the dialog; the pick option's
							// result returns under REQUEST_CODE_NAME_PHONENUMBER.
							cardDialog.dismissAllowingStateLoss();
						}
					}, new int[]{
							R.id.tv_card_scan,
							R.id.tv_from_path,
							R.id.tv_cancel
					});
		} else if (!cardDialog.isAdded()) {
			if (!(cardDialog instanceof DialogFragment)) {
				cardDialog.show(fragmentManager, "CustomDialogFragment");
			} else {
				VdsAgent.showDialogFragment(cardDialog, fragmentManager, "CustomDialogFragment");
			}
		}
	}

	/**
	 * Used after a save to the local cache; it returns only the contact id with RESULT_OK.
	 */
	public void finishOk() {
		Intent intent = new Intent();
		intent.putExtra("contact_id", contactId);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * The dialog is tied to the parent activity when this one is embedded, otherwise to this one;
	 * hideLoading resolves the same activity so it dismisses the same instance.
	 */
	public Dialog showLoading(String title, String message) {
		return LoadingDialog.getInstance((getParent() != null ? getParent() : this)).showLoading(message);
	}

	@Override
	public void hideLoading() {
		LoadingDialog.getInstance((getParent() != null ? getParent() : this)).dismiss();
	}

	/**
	 * Uploads the local card image and continues to fetchCardTemplate on success; if the file no
	 * longer exists, nothing happens and the save stops.
	 */
	private void uploadCardImage(final String path) {
		File file = new File(path);
		if(file.exists()){
			final Dialog loading = ConfirmDialogHelper.showLoadingDialog(activity);
			BatchImageLoader.upload(path, new JsonResponseHandler(){
				@Override
				protected void onSuccess(Object response, String raw) {
					handleResponse((HttpResponse) response, raw);
				}

				protected void handleResponse(HttpResponse<String> response, String errors) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(loading != null && loading.isShowing()){
								loading.dismiss();
							}
						}
					});
					// A successful response counts as OK even without a URL, so saving goes on and
					// the card URL stays as it was.
					boolean isOk = false;
					if(response.isSuccess()){
						isOk = true;
						String imgUrl = response.getData();
						if(!TextUtils.isEmpty(imgUrl)){
							// The response may list several URLs separated by ";", and only the
							// first is kept. For example, "a.jpg;b.jpg" stores "a.jpg" as the
							// contact's card URL, which later goes into the fixed column.
							String[] urls = imgUrl.split(";");
							if(urls.length > 0){
								String url = urls[0];
								// The first URL is resolved against the server, then turned into
								// an image URL, before it is stored as the contact's card URL.
								url = Config.resolveServerUrl(url);
								contact.setContactCardUrl(Config.resolveImageUrl(url));
							}
						}
					}
					final boolean finalIsOk = isOk;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!finalIsOk) {
								showToast("\u540d\u7247\u4e0a\u4f20\u5931\u8d25");
							}
						}
					});
					if (finalIsOk) {
						fetchCardTemplate();
					}
				}

				// A failed upload dismisses the loading dialog and toasts; the save does not
				// continue.
				@Override
				protected void onFailure(int i, boolean b, String s) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(loading != null && loading.isShowing()){
								loading.dismiss();
							}
							showToast("\u540d\u7247\u4e0a\u4f20\u5931\u8d25");
						}
					});
				}
			});
		}
	}

	/**
	 * Runs only when no dialog is showing; the dialog is created once, but its content view is
	 * inflated again on each call, and the close text dismisses it.
	 */
	private void showU8Dialog() {
		if (u8Dialog == null || !u8Dialog.isShowing()) {
			if (u8Dialog == null) {
				u8Dialog = new Dialog(CustomerContactCreateOrUpdateActivity.this, R.style.DialogNoTitle);
			}
			View view = LayoutInflater.from(CustomerContactCreateOrUpdateActivity.this).inflate(R.layout.u8_dialog, null);
			TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
			tvClose.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					u8Dialog.dismiss();
				}
			});
			u8Dialog.setContentView(view);
			if(!(u8Dialog instanceof Dialog)) {
				u8Dialog.show();
			}else {
				VdsAgent.showDialog(u8Dialog);
			}
		}


	}

}
