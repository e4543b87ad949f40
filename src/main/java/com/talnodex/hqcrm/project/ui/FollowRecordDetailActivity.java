/*
 * Shows one follow-up record, with its owner, time, record type, contact and description, above a
 * comment thread. onCreate reads the project and follow ids, binds the views, sets the title and
 * makes sure a CommentFragment sits in its container. It then attaches a presenter and asks it to
 * load the record by follow id. Loaded fields arrive through the show* callbacks, and loading and
 * errors are shown through a dialog and toasts. The comment part gets its request details from
 * CommentRequestProvider and its image uploads from CommentReplyLoader. Both inner classes read
 * the Activity's projectId and followId fields.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.comment.CommentBaseActivity;
import com.talnodex.comment.CommentCallback;
import com.talnodex.comment.api.CommentApi;
import com.talnodex.comment.fragment.CommentFragment;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.presenter.ProjectDetailPresenter2;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.http.handler.HttpResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.plugin.jsbridge.BatchImageLoader;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.util.ImageLoader;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述: 跟进记录详情
 */

public class FollowRecordDetailActivity extends CommentBaseActivity
        implements ProjectDetailPresenter2.ProjectDetailView {
    @BindView(R.id.top_back)
    View             topBack;
    @BindView(R.id.top_left_text)
    TextView         topLeftText;
    @BindView(R.id.top_activity_name)
    TextView         topActivityName;
    @BindView(R.id.top_right_text)
    TextView         topRightText;
    @BindView(R.id.iv_header)
    ImageView        ivHeader;
    @BindView(R.id.tv_name)
    TextView         tvName;
    @BindView(R.id.tv_time)
    TextView         tvTime;
    @BindView(R.id.line1)
    View             line1;
    @BindView(R.id.record_type_label)
    TextView         recordTypeLabel;
    @BindView(R.id.record_type_value)
    TextView         recordTypeValue;
    @BindView(R.id.line2)
    View             line2;
    @BindView(R.id.contact_label)
    TextView         contactLabel;
    @BindView(R.id.contact_value)
    TextView         contactValue;
    @BindView(R.id.line3)
    View             line3;
    @BindView(R.id.et_desc)
    TextView         etDesc;
    @BindView(R.id.cl_baseinfo)
    ConstraintLayout clBaseinfo;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;


    /**
     * Either the fragment already present in the container or a new instance added there; see
     * initCommentFragment.
     */
    private CommentFragment  commentFragment;
    private ProjectDetailPresenter2 presenter;
    private String                  projectId;
    /**
     * Key for the detail load and for every comment list, add and target-id request; it is null if
     * the extra is missing.
     */
    private String                  followId;
    private static final String    TAG = FollowRecordDetailActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getStringExtra("PARAM_PROJECTID");
        followId = getIntent().getStringExtra("PARAM_FOLLOWID");
        setContentView(R.layout.activity_followupdetail);
        ButterKnife.bind(this);
        initTopBar();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ProjectDetailPresenter2();
        presenter.attachView(this);
        // Called right after attachView so the presenter's show* callbacks have a view to reach.
        presenter.loadDetail(followId);
    }

    private void initTopBar() {
        topActivityName.setText(StringResolver.getString(R.string.genjinjilu));
        initCommentFragment();
    }

    private void initCommentFragment() {
        // Reuses a fragment the manager already holds for this container, for example after the
        // Activity is recreated, and creates one only when none exists.
        commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(
                R.id.commentFragment);
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance();
        }
        // The isAdded check keeps the same fragment from being added twice.
        if (!commentFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction = transaction.add(R.id.commentFragment, commentFragment);
            // commitAllowingStateLoss does not throw if state has already been saved, but the
            // transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }


    @OnClick(R.id.top_left_text)
    public void onLeftBackClick(View back) {
        finish();
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance(this).dismissDialog();
    }

    @Override
    public void showLoading() {
        // The dialog is cancelable, so the user can dismiss it before hideLoading runs.
        LoadingDialog.getInstance(this).showDialog(StringResolver.getString(R.string.zhengzaijiazai)).setCancelable(true);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void showContent() {
        //don't have to use.
    }

    @Override
    public void showOwner(String headIcon, String emp) {
        ImageLoader.loadHead(headIcon, ivHeader);
        tvName.setText(emp);
    }

    @Override
    public void showDate(String date) {
        tvTime.setText(date);
    }

    @Override
    public void showRecordType(String recordType) {
        recordTypeValue.setText(recordType);
    }

    @Override
    public void showContact(String contact) {
        contactValue.setText(contact);
    }

    @Override
    public void showDescription(String desc) {
        etDesc.setText(desc);
    }

    @Override
    public ScrollView getScrollView() {
        return null;
    }

    @Override
    public NestedScrollView getNestedScrollView() {
        return null;
    }

    @Override
    public CommentCallback getCommentCallback() {
        // Each call returns a new instance; the instances hold no state of their own besides the
        // outer Activity.
        return new CommentReplyLoader();
    }

    @Override
    public CommentApi getCommentApi() {
        return new CommentRequestProvider();
    }

    class CommentRequestProvider implements CommentApi {

        @Override
        public String getListUrl() {
            // Both comment URLs are paths appended to the same CRM base URL.
            return CrmUrls.crmBaseUrl() + "project/comment/list.do";
        }

        @Override
        public String getAddUrl() {
            return CrmUrls.crmBaseUrl() + "project/comment/add.do";
        }

        @Override
        public RequestParams buildListParams(int pageSize, long timeStamp) {
            // The list is keyed by type 4 and the follow id, which match getType and getTargetId,
            // and paged by pageSize.
            return RequestParamsBuilder.create().put("type", 4).put
                    ("target", followId).put("pageSize", pageSize).build();
        }

        @Override
        public RequestParams buildAddParams(CommentEntity message) {
            // The entity's images are one string separated by semicolons, for example
            // "a.jpg;b.jpg" becomes ["a.jpg","b.jpg"]; a null or empty string gives an empty
            // array.
            JSONArray array = new JSONArray();
            String images = message.getImages();
            if (!TextUtils.isEmpty(images)) {
                String[] urls = images.split(";");
                for (String url : urls) {
                    array.put(url);
                }
            }
            // Unlike the list request, an added comment also carries projectId along with the
            // reply fields copied from the message.
            return RequestParamsBuilder.create().put("target", followId).put("type", 4)
                    .put("projectId", projectId).put
                            ("replyId", message.getReplyId()).put("replyCode", message.getReplyCode()).put
                            ("replyName", message.getReplyName()).put("describe", message.getDescribe
                            ()).put("imgUrls",
                            array).build();
        }

        @Override
        public String getTargetId() {
            return followId;
        }

        @Override
        public int getType() {
            return 4;
        }
    }

    class CommentReplyLoader implements CommentCallback {

        @Override
        public void onUploadImages(final CommentEntity entity) {
            // An empty list is the default when the entity has no images; otherwise the split
            // pieces are wrapped by Arrays.asList as a fixed-size list.
            List<String> imgs = new ArrayList();
            String replyimgs = entity.getImages();
            imgs = !TextUtils.isEmpty(replyimgs) ? Arrays.asList(replyimgs.split(";")) : imgs;
            BatchImageLoader.uploadImages(imgs, new HttpResponseHandler() {
                @Override
                protected void onSuccess(Object o, String responseBody) {
                    handleResponse((JsonElement) o, responseBody);
                }

                protected void handleResponse(JsonElement response, String jsonPretty) {
                    try {
                        JSONObject object = new JSONObject(jsonPretty);
                        // optString does not throw when "data" is absent, so a success response
                        // always sets some value on the entity.
                        String data = object.optString("data");
                        entity.setUploadedImages(data);
                    } catch (Exception e) {
                        AppLogger.error(TAG, e.getMessage(), e);
                    }
                }

                @Override
                protected void onFailure(int statusCode, boolean isCanceled, String
                        responseString) {
                    // On failure the uploaded images are set to null, which is different from the
                    // string a success response stores.
                    entity.setUploadedImages(null);
                }
            });
        }
    }
}
