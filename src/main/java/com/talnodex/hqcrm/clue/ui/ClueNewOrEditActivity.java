/*
 * Runs the screen that creates a new sales clue or edits an existing one, collecting name, phone,
 * company, source, a business-card image and custom columns, plus an optional web form inside a
 * WebViewFragment. The static launchers check permissions and start the activity, passing the clue
 * id only when editing. onCreate builds an empty ClueDetail, lets ClueEditPresenter load it, and
 * shows the web template. Pickers for contacts, images, scanned cards, custom info and dates write
 * into the views and into the shared clueEntity. Saving reads the form back through
 * getCurrentClue, uploads a pending card image first if one is set, then calls presenter.save with
 * the web form data.
 */
package com.talnodex.hqcrm.clue.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.activity.ImageActivity;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customer.view.impl.AddCustomInfoActivity;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.clue.entity.ClueChangedEvent;
import com.talnodex.hqcrm.clue.entity.ClueCustomInfo;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.entity.CustomColumn2;
import com.talnodex.hqcrm.clue.permission.ClueAuthority;
import com.talnodex.hqcrm.clue.presenter.ClueDetailPresenter;
import com.talnodex.hqcrm.clue.presenter.ClueEditPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.customer.model.CustomerFollowLimit;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.phonesearch.ui.PhoneNumberSearchActivity;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.im.phone_contact.list.PhoneContactActivity;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.BatchImageLoader;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.template.Config;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.user.util.ConfirmDialogHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberParser;
import com.talnodex.util.ToastHelper;
import com.talnodex.util.card.CardScanner;
import com.talnodex.util.card.VcfParser;
import com.talnodex.widget.datepicker.DatePickerPopup;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.layout.ItemEditableLinearLayout;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 新建或编辑线索界面
 */
public class ClueNewOrEditActivity extends CRMBaseActivity implements ClueEditPresenter.ClueView, ClueEditableInfoLinearLayout.OnRightIconClickListener, ItemEditableLinearLayout.OnEditItemListener {
  private static final String TAG = ClueNewOrEditActivity.class.getSimpleName();
  /**
   * Extras key that carries the clue id from startEditClue to initData; if it is absent, the
   * screen works in create mode.
   */
  private static final String ID = "clue_id";
  @BindView(R.id.cll_clue_info_container)
  ClueEditableInfoLinearLayout cllClueInfoContainer;
  @BindView(R.id.et_enter_company_name)
  EditText etEnterCompanyName;
  @BindView(R.id.et_enter_phone_number)
  EditText etEnterPhoneNumber;
  @BindView(R.id.et_name)
  EditText etName;
  @BindView(R.id.fl_card_add)
  FrameLayout flCardAdd;
  @BindView(R.id.iv_card)
  ImageView ivCard;
  @BindView(R.id.iv_contact_list)
  ImageView ivContactList;
  @BindView(R.id.lineBottom)
  View lineBottom;
  @BindView(R.id.lineTop)
  View lineTop;
  @BindView(R.id.ll_clue_source)
  LinearLayout llClueSource;
  @BindView(R.id.ll_name)
  LinearLayout llName;
  @BindView(R.id.ll_root)
  LinearLayout llRoot;
  @BindView(R.id.tv_clue_source)
  TextView tvClueSource;
  @BindView(R.id.tv_clue_source_content)
  TextView tvClueSourceContent;
  @BindView(R.id.tv_top_left)
  TextView tvTopLeft;
  @BindView(R.id.tv_top_name)
  TextView tvTopName;
  @BindView(R.id.tv_top_right)
  TextView tvTopRight;
  @BindView(R.id.webViewContainer)
  FrameLayout webViewContainer;
  private ClueEditPresenter presenter;
  private DialogFragment cardDialog;
  private WebViewFragment webViewFragment;
  private FragmentManager fragmentManager;
  private Activity activity;
  /**
   * Used to post work to the UI thread, both for showing the loading dialog and for the delayed
   * close after a save.
   */
  private BaseView handler = new BaseView(this);
  /**
   * The clue being edited, shared by every picker, the save path and the card upload; showDetail
   * replaces it with the loaded copy.
   */
  private ClueDetail clueEntity;

  /**
   * Cleared when no template URL exists; after that, saving sends no web form data and
   * getCurrentClue sets template id "0".
   */
  private boolean hasWebTemplate = true;
  @Override
  public void onEditItem(Object o) {
    onClueItemUpdated((ClueCustomInfo) o);
  }

  /**
   * The context must be a FragmentActivity because it is cast before the async check. The user is
   * told of a missing create permission at once; otherwise the follow limit is fetched on the io
   * scheduler and the screen opens only if canFollowCustomer() is true.
   */
  static public void launchNewClue(Context context) {
    if (!ClueAuthority.canCreateClue()) {
      Toast.makeText(context, R.string.ninmeiyoucicaozuoquanxian, Toast.LENGTH_SHORT).show();
      return;
    }
    // Held weakly so the pending request does not keep the caller alive; each callback does
    // nothing if the activity is already gone.
    final WeakReference<FragmentActivity> activityRef = new WeakReference<>((FragmentActivity) context);
    UserInfo user = UserInfo.getUserInfo();
    CrmFactory.getClueManager().fetchCustomers(user.getEmpCode(), user.getEntCode())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CustomerFollowLimit>() {
          @Override
          public void accept(@NonNull CustomerFollowLimit customerFollowLimit) throws Exception {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
              if (customerFollowLimit.canFollowCustomer()) {
                activity.startActivity(new Intent(activity, ClueNewOrEditActivity.class));
              } else {
                DialogFragmentUtils.showSingleConfirm(activity.getSupportFragmentManager(), StringResolver.getString(R.string.can_not_new_clue_reach_limit), StringResolver.getString(R.string.confirm));
              }
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            if (activityRef.get() != null) {
              ToastHelper.show((Activity) activityRef.get(), throwable.getMessage());
            }
          }
        });

  }

  /**
   * The permission check is made against the given codes before anything starts; the clue id
   * travels in the extras under ID, which is what switches initData into edit mode.
   */
  public static void startEditClue(Context context, String clueId, Collection<String> codes) {
    if (!ClueAuthority.canUpdateClues(codes)) {
      Toast.makeText(context, R.string.ninmeiyoucicaozuoquanxian, Toast.LENGTH_SHORT).show();
      return;
    }

    Intent intent = new Intent(context, ClueNewOrEditActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(ID, clueId);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_or_edit_clue);
    activity = this;
    fragmentManager = getSupportFragmentManager();
    ButterKnife.bind(this);
    initData();
    bindListeners();
    // Runs before the presenter's detail arrives; showDetail calls it again with the loaded id,
    // and the existing fragment then reloads the URL instead of being replaced.
    loadWebTemplate(clueEntity.getId());
    //无网络提示
    if (!NetworkUtil.isNetworkAvailable(this)) {
      finish();
      ToastUtils.show(this, R.string.wangluolianjieshibai);
    }
  }

  /**
   * A missing extras bundle means create mode with a null id. The presenter is attached before
   * loadClue so it can call back into this view.
   */
  private void initData() {
    clueEntity = new ClueDetail();
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      String id = bundle.getString(ID);
      clueEntity.setId(id);
      tvTopName.setText(getResources().getString(R.string.bianjixiansuo_title));
    } else {
      tvTopName.setText(getResources().getString(R.string.xinzengxiansuo_title));
    }
    presenter = new ClueEditPresenter();
    presenter.attach(this);
    presenter.loadClue(clueEntity.getId());
  }

  private void loadWebTemplate(String clueId) {
    // An empty id is turned into null so the clue carries no id in create mode.
    if (TextUtils.isEmpty(clueId)) {
      clueEntity.setId(null);
    }
    // A null URL means no web template is set up; the web area and its two divider lines are then
    // hidden and hasWebTemplate is cleared.
    String templateUrl = Config.getCrmCluepoolUrl(clueId);
    if(templateUrl != null){
      if (webViewFragment == null) {
        webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", templateUrl);
        webViewFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.webViewContainer, webViewFragment).commitAllowingStateLoss();
      } else {
        webViewFragment.loadUrl(templateUrl);
      }
      lineTop.setVisibility(View.VISIBLE);
      lineBottom.setVisibility(View.VISIBLE);
      webViewContainer.setVisibility(View.VISIBLE);
    }else{
      hasWebTemplate = false;
      webViewContainer.setVisibility(View.GONE);
      lineTop.setVisibility(View.GONE);
      lineBottom.setVisibility(View.GONE);
    }

  }

  private void bindListeners() {
    cllClueInfoContainer.setEditItemListener(this);
    cllClueInfoContainer.setOnRightIconClickListener(this);
  }

  @Override
  public void showCategories(final List<String> ids, final List<String> labels) {
    // List.indexOf gives -1 when the current text matches no label, so that value is passed as the
    // preselected index in that case.
    int index = labels.indexOf(tvClueSourceContent.getText().toString());
    LoadingDialog landingDialog = LoadingDialog.getInstance(activity);
    landingDialog.showSingleChoice("", index, labels, new LoadingDialog.OnChartSelectListener() {
      @Override
      public void onSelect(int index) {
        // The chosen index selects both the id (key) and the label (value), so the ids and labels
        // lists must be parallel.
        ConfigItem configItem = new ConfigItem();
        configItem.setKey(ids.get(index));
        configItem.setValue(labels.get(index));
        clueEntity.setSource(configItem);
        tvClueSourceContent.setText(clueEntity.getSource().getValue());
      }
    });

  }

  @Override
  public void showSaved(ClueDetail result) {
    // The toast text depends on whether the saved result has an id. After 300 ms two RxBus events
    // are posted so listeners can refresh, and then the screen closes.
    if(TextUtils.isEmpty(result.getId())) {
      ToastHelper.show(this, StringResolver.getString(R.string.xinjianchenggong));
    }else {
      ToastHelper.show(this, StringResolver.getString(R.string.bianjichenggong));
    }
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        RxBus.getInstance().post(new ClueChangedEvent());
        RxBus.getInstance().post(new ClueDetailPresenter.Holder());
        finish();
      }
    }, 300);
  }

  /**
   * Copies the three text fields into clueEntity and rebuilds its custom columns from the
   * container items, skipping nulls; each CustomColumn2 takes the data type as a string, then the
   * type and the content.
   */
  @Override
  public ClueDetail getCurrentClue() {
    clueEntity.setName(etName.getText().toString());
    clueEntity.setTelphone(etEnterPhoneNumber.getText().toString());
    clueEntity.setCompanyName(etEnterCompanyName.getText().toString());
    TemplateEntity tlp = TemplateManager.getInstance().getTemplate("crm-cluepool");
    // The template id is taken from the cached "crm-cluepool" template only while a web template
    // is shown; in every other case it is "0".
    if(tlp != null && hasWebTemplate) {
      clueEntity.setTemplateId(tlp.getId());
    }else {
      clueEntity.setTemplateId("0");
    }
    List<CustomColumn2> customColumn2s = new ArrayList<>();
    List<ClueCustomInfo> items = this.cllClueInfoContainer.getItems();
    if (!CollectionUtils.isEmpty(items)) {
      for (ClueCustomInfo item : items) {
        if (item!=null) {
          customColumn2s.add(new CustomColumn2(String.valueOf(item.getDataType()), item.getType(), item.getContent()));
        }
      }
    }
    clueEntity.setCustomColumn(customColumn2s);
    return clueEntity;
  }

  @Override
  public void showDetail(ClueDetail result) {
    this.clueEntity = result;
    etName.setText(clueEntity.getName());
    etEnterPhoneNumber.setText(clueEntity.getTelphone());
    etEnterCompanyName.setText(clueEntity.getCompanyName());
    // getSource() is dereferenced without a check here, so the loaded detail must carry a source.
    tvClueSourceContent.setText(clueEntity.getSource().getValue());
      loadWebTemplate(clueEntity.getId());
    showCardImage(clueEntity.getCardUrl());
    List<CustomColumn2> customColumn = clueEntity.getCustomColumn();
    List<ClueCustomInfo> infoList = new ArrayList<>();
    if (!CollectionUtils.isEmpty(customColumn)) {
      for (CustomColumn2 item : customColumn) {
        if (item != null) {
          // A column type that is not a number falls back to 0.
          infoList.add(new ClueCustomInfo(item.getTitle(), item.getContent(), NumberParser.parseInt(item.getType(), 0)));
        }
      }
    }
    cllClueInfoContainer.setItems(infoList);
  }

  @Override
  public void hideLoading3() {
    LoadingDialog.getInstance(activity).dismissLoading();
  }

  @Override
  public void showLoading2() {
    // Posted through the handler so the dialog is shown on the UI thread, whichever thread the
    // presenter calls from.
    handler.post(new Runnable() {
      @Override
      public void run() {
        LoadingDialog.getInstance(activity).showLoading(StringResolver.getString(R.string.zhengzaichuangjian___))
            .setCancelable(true);
      }
    });

  }

  @Override
  public void showNameEmpty() {
    showTip(StringResolver.getString(R.string.please_input_clue_name));
  }

  @Override
  public void showPhoneEmpty() {
    showTip(StringResolver.getString(R.string.please_input_clue_telephone));
  }

  @Override
  public void showCompanyEmpty() {
    showTip(StringResolver.getString(R.string.please_input_clue_company));
  }

  @Override
  public void showSourceEmpty() {
    showTip(StringResolver.getString(R.string.please_select_clue_source));
  }

  private void showTip(String msg) {
    LoadingDialog.getInstance(this).showAlert(StringResolver.getString(R.string.tishi), msg);
  }

  @OnClick({
      R.id.tv_top_left,
      R.id.tv_top_right,
      R.id.iv_contact_list,
      R.id.iv_check_phonenumber,
      R.id.ll_clue_source,
      R.id.iv_card,
      R.id.fl_card_add
  })
  public void onClick(View v) {
    // Back closes the screen without saving, the right title button saves, and tapping the source
    // row asks the presenter for categories, which come back through showCategories.
    switch (v.getId()) {
      case R.id.tv_top_left:
        finish();
        break;
      case R.id.tv_top_right:
        onTopRightClick();
        break;
      case R.id.iv_contact_list:
        openContactList();
        break;
      case R.id.iv_check_phonenumber:
        checkPhoneNumber();
        break;
      case R.id.iv_card:
        previewCard();
        break;
      case R.id.fl_card_add:
        showCardChooser();
        break;
      case R.id.ll_clue_source:
        presenter.loadCategories();
        break;
      default:
        break;
    }
  }

  private void previewCard() {
    String url = clueEntity.isLocalCardPic() ? "file://" + clueEntity.getCardPicPath() : clueEntity.getCardUrl();
    int resId = R.drawable.default_image;
    ImageActivity.start(this, url, resId);
  }

  /**
   * When a card image is waiting, it is uploaded first and the save runs only after the upload
   * succeeds; without a card path, the save runs at once.
   */
  private void onTopRightClick() {
    String cardPicPath = clueEntity.getCardPicPath();
    if (TextUtils.isEmpty(cardPicPath)) {
      fillFromTemplate();
    } else {
      uploadCard(cardPicPath);
    }
  }

  /**
   * With a web template, the form data is fetched from the page and saved only if it is non-null;
   * a null value shows a toast and nothing is saved. Without a template, save is called with null.
   */
  private void fillFromTemplate() {
    if (hasWebTemplate && webViewFragment != null) {
      webViewFragment.fetchFormData(new JsBridge.ValueCallback() {
        @Override
        public void onResult(JsonElement value) {
          if (value != null) {
            presenter.save(value);
          } else {
            Toast.makeText(activity, "未获取到模板填写内容", Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onError(String errorCode) {
          ToastHelper.show(activity, errorCode);
        }
      });
    } else {
      presenter.save((JsonElement) null);
    }
  }

  private void openContactList() {
    Intent it = new Intent(this, PhoneContactActivity.class);
    it.putExtra("IS_CUSTOMER", true);
    // Request code 17 is routed back to handleContactPicked in onActivityResult.
    startActivityForResult(it, 17);
  }

  private void checkPhoneNumber() {
    String phoneStr = etEnterPhoneNumber.getText().toString().trim();
    PhoneNumberSearchActivity.start(this, phoneStr);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each request code matches the one its launcher used: 17 for contacts, 18 for the image
    // picker in showCardChooser, 19 for openAddCustomInfo. The 800 result is handled without
    // checking resultCode.
    switch (requestCode) {
      case 17:
        handleContactPicked(resultCode, data);
        break;
      case 18:
        handleImageSelected(resultCode, data);
        break;
      case 19:
        handleClueInfoAdded(resultCode, data);
        break;
      case 800:
        handleCardResult(data);
        break;
    }
  }

  private void handleImageSelected(int resultCode, Intent data) {
    if (resultCode == RESULT_OK && data != null) {
      String path = ImageSelectorActivity.getSelectedPath(data);
      // The path is stored even when empty, which leaves onTopRightClick with nothing to upload;
      // the preview changes only for a non-empty path.
      this.clueEntity.setCardPicPath(path);
      if (!TextUtils.isEmpty(path)) {
        showCardImage(path);
      }
    }
  }

  private void handleContactPicked(int resultCode, Intent data) {
    if (resultCode == RESULT_OK && data != null) {
      String name = data.getStringExtra("NAME");
      String phone = data.getStringExtra("PHONE");
      // Both values must be present; a contact with only a name or only a phone leaves the fields
      // unchanged.
      if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
        etName.setText(name);
        etEnterPhoneNumber.setText(phone);
      }
    }
  }


  /**
   * Takes the scanned image path and, if the VCF text parses, the name and first phone number,
   * writing each both to its field and to clueEntity.
   */
  private void handleCardResult(Intent resultData) {
    if (resultData != null) {
      String imagePath = resultData.getStringExtra("imgfilepath");// 图片路径
      this.clueEntity.setCardPicPath(imagePath);
      if (!TextUtils.isEmpty(imagePath)) {
        showCardImage(imagePath);
      }
      String vcf = resultData.getStringExtra("vcf");// 名片文件

      if (!TextUtils.isEmpty(vcf)) {
        VcfParser vcfParser = new VcfParser(vcf);
        if (vcfParser.isValid()) {
          etName.setText(vcfParser.getName() == null ? "" : vcfParser.getName());
          this.clueEntity.setName(etName.getText().toString().trim());

          ArrayList<String> phoneNumbers = vcfParser.getPhoneNumbers();
          if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
            String phoneStr = phoneNumbers.get(0);
            // Only the part after the last colon is kept, so "work:555" becomes "555"; a number
            // with no colon is used as it is.
            if (phoneStr.indexOf(":") != -1) {
              String[] split = phoneStr.split(":");
              phoneStr = split[split.length - 1];
            }

            etEnterPhoneNumber.setText(phoneStr);
            this.clueEntity.setTelphone(etEnterPhoneNumber.getText().toString().trim());
          }
        }
      }

    }
  }

  /**
   * imagePath only decides whether anything is shown; the URL itself is rebuilt from clueEntity in
   * the same way as previewCard. The add frame is hidden once an image is set.
   */
  private void showCardImage(String imagePath) {
    if (!TextUtils.isEmpty(imagePath)) {
      String url = clueEntity.isLocalCardPic() ? "file://" + clueEntity.getCardPicPath() : clueEntity.getCardUrl();

      ImageLoader.with(activity).load(url).into(ivCard);
      flCardAdd.setVisibility(View.GONE);

    }
  }

  private void showCardChooser() {
    // The dialog is built once and cached; later taps show the same instance again under the tag
    // "CustomDialogFragment".
    if(cardDialog == null) {
      cardDialog = DialogFragmentUtils.showCustomDialog(fragmentManager, R.style.dialog_bottom_anim,
          R.layout.custom_contact_choose_card_dialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              switch (v.getId()) {
                case R.id.tv_card_scan:
                  CardScanner.startScan(activity);
                  break;
                case R.id.tv_from_path:
                  ImageSelectorActivity.startForResult(activity, 18);
                  break;
              }
              // Runs for each of the three registered ids, so the cancel button only closes the
              // dialog.
              cardDialog.dismissAllowingStateLoss();
            }
          }, new int[]{R.id.tv_card_scan, R.id.tv_from_path, R.id.tv_cancel});
    }else {
      cardDialog.show(fragmentManager, "CustomDialogFragment");
    }

  }


  private void handleClueInfoAdded(int resultCode, Intent data) {
    // Only a result code of 200 adds an item, and only when a type was returned; the content may
    // be null.
    if (resultCode != 404 && resultCode == 200) {
      int enterType = data.getIntExtra("enter_type", 0);
      String type = data.getStringExtra("type");//自定义属性类型
      String content = data.getStringExtra("content");
      if (!TextUtils.isEmpty(type)) {
        ClueCustomInfo info = new ClueCustomInfo(type, content, enterType);
        cllClueInfoContainer.addItem(info);
      }
    }
  }

  public void openAddCustomInfo() {
    Intent intent = new Intent();
    ActivityNavigator.startForResult(this, AddCustomInfoActivity.class, intent, 19);
  }

  public void onClueItemUpdated(ClueCustomInfo customInfo) {

  }

  @Override
  public void onRightIconClick(final ClueCustomInfo customInfo) {
    String initDate = customInfo.getContent();
    // The picker opens at the item's current content as parsed by SimpleDate. Only the right
    // button writes the chosen date back into the item and refreshes the container; the left
    // button leaves the item unchanged.
    DatePickerPopup.SimpleDate date = DatePickerPopup.SimpleDate.parse(initDate);

    DatePickerPopup datePickerPopup = new DatePickerPopup(this, date);
    datePickerPopup.setListener(new DatePickerPopup.DateSelectListener() {
      @Override
      public void onLeftSelected(DatePickerPopup.SimpleDate simpleDate) {
      }

      @Override
      public void onRightSelected(DatePickerPopup.SimpleDate simpleDate) {
        customInfo.setContent(simpleDate.toString());
        cllClueInfoContainer.refresh();
      }
    });
    datePickerPopup.show(llRoot);
  }

  /**
   * If the file at the path no longer exists, nothing happens: no upload and no save.
   */
  private void uploadCard(String imagePath) {
    File file = new File(imagePath);
    if (file.exists()) {
      final Dialog progressDialog = ConfirmDialogHelper.showLoadingDialog(activity);
      BatchImageLoader.upload(imagePath, new JsonResponseHandler() {
        @Override
        protected void onSuccess(Object content, String resolveString) {
          handleResponse((HttpResponse<String>) content, resolveString);
        }

        protected void handleResponse(HttpResponse<String> response, String s) {
          boolean success = false;
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The dialog is dismissed on the UI thread, and the check skips a dialog that is
              // null or already closed.
              if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
            }
          });
          if (response.isSuccess()) {
            String content = response.getData();
            if (!TextUtils.isEmpty(content)) {
              // Only the first ';'-separated entry is kept, so "a.jpg;b.jpg" stores a URL built
              // from "a.jpg". It goes through resolveServerUrl and then resolveImageUrl before
              // becoming the card URL.
              String[] splits = content.split(";");
              if (splits.length > 0) {
                String url = Config.resolveServerUrl(splits[0]);
                clueEntity.setCardUrl(Config.resolveImageUrl(url));
              }
            }
            // Success follows the response flag alone, so a successful response with empty data
            // still goes on to save without a new card URL.
            success = true;
          }
          final boolean finalSuccess = success;
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (!finalSuccess) {
                showToast("名片上传失败");
              }
            }
          });
          // The save starts only after a successful upload, so the saved clue carries the new card
          // URL when one was returned.
          if (success) {
            fillFromTemplate();
          }

        }

        @Override
        protected void onFailure(int errorCode, boolean isNetError, String error) {
          // A failed upload closes the dialog and shows a toast; no save is attempted, so the user
          // can tap save again.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
              showToast("名片上传失败");
            }
          });
        }
      });
    }
  }
}
