/*
 * Shows one follow-up record of a clue together with its comments. onCreate reads the clue id and
 * follow id from the intent, binds the views, adds the comment fragment and then has
 * ClueDetailPresenter2 load the record by follow id. The presenter answers through the show
 * methods, which fill the header image, name, time, record type and description. The comment part
 * is wired through CommentBaseActivity hooks: getCommentApi builds URLs and request parameters
 * from the follow id and clue id, and getCommentCallback uploads a comment's images and stores the
 * server's answer on that comment.
 */
package com.talnodex.hqcrm.clue.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import com.talnodex.hqcrm.clue.presenter.ClueDetailPresenter2;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponseHandler;
import com.talnodex.log.AppLogger;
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

public class FollowRecordDetailActivity extends CommentBaseActivity implements ClueDetailPresenter2.ClueDetailView {

    private static final String TAG = FollowRecordDetailActivity.class.getSimpleName();

    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;

    private ClueDetailPresenter2 presenter;
    /**
     * Follow record id from PARAM_FOLLOWID; it is the record that gets loaded, the comment target
     * and the value getTargetId returns.
     */
    private String followId;
    /**
     * Clue id from PARAM_CLUEID; it is used only as the clueId parameter when a comment is added.
     */
    private String clueId;

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.record_type_label)
    TextView recordTypeLabel;
    @BindView(R.id.record_type_value)
    TextView recordTypeValue;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.et_desc)
    TextView etDesc;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.split)
    View split;
    @BindView(R.id.commentFragment)
    FrameLayout commentFragment;
    @BindView(R.id.cl_baseinfo)
    ConstraintLayout clBaseinfo;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read first so that initPresenter and the comment API already have them;
        // a missing extra leaves the field null.
        clueId = getIntent().getStringExtra("PARAM_CLUEID");
        followId = getIntent().getStringExtra("PARAM_FOLLOWID");
        setContentView(R.layout.activity_clue_followupdetail);
        // Binding must come before initTopBar and initPresenter, because both of them write into
        // bound views.
        ButterKnife.bind(this);
        initTopBar();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ClueDetailPresenter2();
        presenter.attachView(this);
        // The view is attached before the load starts, so the presenter's show callbacks have a
        // view to reach.
        presenter.loadClueDetail(followId);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy releases this view from the presenter while the
        // activity is still intact.
        presenter.detachView();
        super.onDestroy();
    }

    private void initTopBar() {
        topActivityName.setText(StringResolver.getString(R.string.genjinjilu));       
        initCommentFragment();
    }

    private CommentFragment commentView;

    /**
     * 加载评论部分fragment
     */
    private void initCommentFragment() {
        // After a recreation the fragment manager may already hold a comment fragment in this
        // container, so it is looked up first and reused.
        commentView = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.commentFragment);

        if (commentView == null) {
            commentView = CommentFragment.newInstance();
        }
        // The isAdded check keeps the same fragment from being added twice.
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of losing the transaction if the activity is later restored.
        if (!commentView.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.commentFragment, commentView)
                    .commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.top_left_text)
    public void onLeftBackClick(View view) {
        finish();
    }

    @Override
    public void hideLoading() {
        LoadingDialog.with(this).dismissLoading();
    }

    @Override
    public void showLoading() {
        // The user can cancel this dialog; hideLoading closes it through the same LoadingDialog.
        LoadingDialog.with(this).showLoading(StringResolver.getString(R.string.zhengzaijiazai))
                .setCancelable(true);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showCreator(String targetUrl, String name) {
        // The URL goes to the header image, and the name goes into the name field.
        ImageLoader.loadHeader(targetUrl, ivHeader);
        tvName.setText(name);
    }

    @Override
    public void showCreateDate(String createDate) {
        tvTime.setText(createDate);
    }

    @Override
    public void showRecordType(String recordType) {
        recordTypeValue.setText(recordType);
    }

    @Override
    public void showDescription(String description) {
        etDesc.setText(description);
    }

    @Override
    public ScrollView getScrollView() {
        return null;
    }

    @Override
    public NestedScrollView getNestedScrollView() {
        return null;
    }
 
    /*------------------------------评论部分------------------------------*/

    @Override
    public CommentCallback getCommentCallback() {
        // A new callback is made on each call; it keeps no state of its own and works only on the
        // comment it is handed.
        return new ReplyImageLoader();
    }


    /**
     * 批量加载评论图片
     */
    class ReplyImageLoader implements CommentCallback {

        @Override
        public void onUploadImages(CommentEntity comment) {
            // Image keys are kept on the comment as one string joined by ';', so "a.jpg;b.jpg"
            // becomes [a.jpg, b.jpg]. An empty or null string leaves the list empty, and the
            // upload is still called with it.
            List<String> keys = new ArrayList<>();
            String imgs = comment.getImages();
            if (!TextUtils.isEmpty(imgs)) {
                keys = Arrays.asList(imgs.split(";"));
            }
            BatchImageLoader.uploadImages(keys, new HttpResponseHandler<JsonElement>() {
                @Override
                protected void onSuccess(JsonElement jsonObject, String jsonString) {
                    a(jsonObject, jsonString);
                }

                protected void a(JsonElement jsonObject, String jsonString) {
                    try {
                        // The raw response string is parsed again, and its data field is stored as
                        // the comment's image data. A parse error is only logged and leaves the
                        // image data unchanged.
                        JSONObject json = new JSONObject(jsonString);
                        String data = json.optString("data");
                        comment.setImageData(data);
                    } catch (Exception e) {
                        AppLogger.error(TAG, e.getMessage(), e);
                    }
                }

                @Override
                protected void onFailure(int statusCode, boolean isFinishing, String errorMessage) {
                    // A failed upload sets the image data to null, so no earlier result stays on
                    // the comment.
                    comment.setImageData(null);
                }
            });
        }
    }

    @Override
    public CommentApi getCommentApi() {
        return new CommentApiConfig();
    }

    class CommentApiConfig implements CommentApi {
        @Override
        public String getListUrl() {
            // Both comment URLs are built on the CRM base URL, so they follow any change to it.
            return CrmUrls.crmBaseUrl() + "clue/comment/list.do";
        }

        @Override
        public String getAddUrl() {
            return CrmUrls.crmBaseUrl() + "clue/comment/add.do";
        }

        @Override
        public RequestParams buildListParams(int pageSize, long lastTime) {

            // The list request asks for comments of type track whose target is this follow record,
            // using the given page size.
            return RequestParamsBuilder.create()
                    .put("type", "track")
                    .put("target", followId)
                    .put("pageSize", pageSize)
                    .build();
        }

        @Override
        public RequestParams buildAddParams(CommentEntity comment) {
            // Image keys are sent as a JSON array, so "a;b" gives ["a","b"]; when there are no
            // images an empty array is still sent.
            JSONArray array = new JSONArray();
            String imgs = comment.getImages();
            if (!TextUtils.isEmpty(imgs)) {
                String[] jfiles = imgs.split(";");
                for (String file : jfiles) {
                    array.put(file);
                }
            }

            // An added comment carries the follow id as target and the clue id as clueId, plus the
            // reply fields and text taken from the comment.
            return RequestParamsBuilder.create()
                    .put("target", followId)
                    .put("type", "track")
                    .put("clueId", clueId)
                    .put("replyId", comment.getReplyId())
                    .put("replyCode", comment.getReplyCode())
                    .put("replyName", comment.getReplyName())
                    .put("describe", comment.getDescribe())
                    .put("imgUrls", array)
                    .build();
        }

        @Override
        public String getTargetId() {
            // Comments are keyed to the follow record, not to the clue.
            return followId;
        }

        @Override
        public int getType() {
            return 4;
        }
    }
}
