/*
 * Shows one project change record with a comment thread beneath it. onCreate reads the project and
 * record ids from the intent, binds views, sets the title and attaches the comment fragment, then
 * creates a ProjectDetailPresenter that loads the record by its id. The ProjectDetailView methods
 * here fill the owner avatar and name, the time, the change title and the change content.
 * getCommentCallback and getCommentApi supply a CommentLoader for image uploads and a
 * ChangeCommentApi that ties each comment to the record id with type 5.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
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
import com.talnodex.hqcrm.project.presenter.ProjectDetailPresenter;
import com.talnodex.lib.http.handler.HttpResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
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

public class CRMProjectChangesDetail extends CommentBaseActivity implements ProjectDetailPresenter.ProjectDetailView {

    private static final String logTag = CRMProjectChangesDetail.class.getSimpleName();

    private ProjectDetailPresenter presenter;

    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.changes_label)
    TextView changesLabel;
    @BindView(R.id.changes_detail)
    TextView changesDetail;
    @BindView(R.id.cl_baseinfo)
    ConstraintLayout clBaseinfo;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    /**
     * projectId is sent only with new comments; detailId names the record to load and the comment
     * target.
     */
    private String projectId;
    private String detailId;
    private CommentFragment commentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getStringExtra("PARAM_PROJECTID");
        detailId = getIntent().getStringExtra("PARAM_DETAILID");
        setContentView(R.layout.activity_crmprojectchangesdetail);
        ButterKnife.bind(this);
        // initView runs before initPresenter so the views and comment fragment exist before the
        // load starts.
        initView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new ProjectDetailPresenter();
        // The view is attached before the load starts so the presenter's callbacks have a target.
        presenter.attachView(this);
        // The record id, not the project id, selects what is loaded.
        presenter.loadProjectDetail(detailId);
    }


    private void initView() {
        topActivityName.setText(StringResolver.getString(R.string.biangeng));
        initCommentFragment();
    }

    @OnClick(R.id.top_left_text)
    public void onLeftTopClick(View view) {
        finish();
    }

    private void initCommentFragment() {
        // After recreation the fragment manager may already hold the comment fragment in its
        // container, so that one is reused rather than duplicated.
        commentFragment =
                (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.commentFragment);
        if (commentFragment == null) {
            commentFragment = CommentFragment.newInstance();
        }

        // Adding only when not yet added prevents a second copy; commitAllowingStateLoss lets the
        // add proceed even after state has been saved, though then it may be lost on restore.
        if (!commentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.commentFragment, commentFragment)
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void showOwner(String displayIcon, String name) {
        ImageLoader.displayImage(displayIcon, ivHeader);
        tvName.setText(name);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getInstance(this).dismiss();
    }

    @Override
    public void showLoading() {
        // The loading dialog can be cancelled by the user.
        LoadingDialog
                .getInstance(this)
                .show(StringResolver.getString(R.string.zhengzaijiazai))
                .setCancelable(true);
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showStartDate(String startDate) {
        tvTime.setText(startDate);
    }

    @Override
    public void showChangeTitle(String title) {
        // The record's title fills the change label.
        changesLabel.setText(title);
    }

    @Override
    public void showChangeContent(String content) {
        // The record's content fills the change detail text.
        changesDetail.setText(content);
    }

    @Override
    public ScrollView getScrollView() {
        return null;
    }

    @Override
    public NestedScrollView getNestedScrollView() {
        return null;
    }


    /**
     * Each call creates a new CommentLoader, which holds no state of its own.
     */
    @Override
    public CommentCallback getCommentCallback() {
        return new CommentLoader();
    }

    @Override
    public CommentApi getCommentApi() {
        return new ChangeCommentApi();
    }

    class CommentLoader implements CommentCallback {

        /**
         * Turns the entity's semicolon-joined image URLs into a list, uploads them in one batch
         * and stores the reply's data member on the entity as its image data.
         */
        @Override
        public void onUploadImages(final CommentEntity commentEntity) {
            List<String> data = new ArrayList<>();
            String imgUrls = commentEntity.getImgUrls();
            // Null or empty imgUrls gives an empty list; otherwise "a.jpg;b.jpg" splits into two
            // entries, and Arrays.asList yields a fixed-size list.
            if (!TextUtils.isEmpty(imgUrls)) {
                String[] split = imgUrls.split(";");
                data = Arrays.asList(split);
            }

            BatchImageLoader.loadImages(data, new HttpResponseHandler() {
                @Override
                protected void onSuccess(Object data, String rawResponse) {
                    // handleResponse reads only rawResponse, parsing it again as a JSON object.
                    handleResponse((JsonElement) data, rawResponse);
                }

                protected void handleResponse(JsonElement data, String rawResponse) {
                    try {
                        JSONObject dataObj = new JSONObject(rawResponse);
                        // optString returns the data member as text, or an empty string when it is
                        // absent; for a reply like {"data":[...]} the array's JSON text is stored.
                        String result = dataObj.optString("data");
                        commentEntity.setImageData(result);
                    } catch (Exception e) {
                        // On a parse error the entity's image data is left unchanged and the error
                        // is only logged.
                        AppLogger.error(logTag, e.getMessage(), e);
                    }
                }

                @Override
                protected void onFailure(int statusCode, boolean isCanceled, String rawResponse) {
                    // A failed upload stores an empty string, so image data is still set to a
                    // non-null value.
                    commentEntity.setImageData("");
                }
            });

        }
    }


    /**
     * Comment endpoints and parameters for a change record; type 5 appears in both parameter sets
     * and in getType and must match in all three.
     */
    class ChangeCommentApi implements CommentApi {
        @Override
        public String getListUrl() {
            return CrmUrls.crmBaseUrl() + "project/comment/list.do";
        }

        @Override
        public String getAddUrl() {
            return CrmUrls.crmBaseUrl() + "project/comment/add.do";
        }

        @Override
        public RequestParams buildListParams(int testPageSize, long position) {
            return RequestParamsBuilder.create()
                    .put("type", 5)
                    .put("target", getDetailId())
                    .put("pageSize", testPageSize)
                    .build();
        }

        @Override
        public RequestParams buildAddParams(CommentEntity commentEntity) {
            // Splits the semicolon-joined URLs into a JSON array: "a;b" becomes ["a","b"],
            // trailing separators add no entries, and empty input gives [].
            JSONArray imgUrlArray = new JSONArray();
            String imgUrls = commentEntity.getImgUrls();
            if (!TextUtils.isEmpty(imgUrls)) {
                String[] split = imgUrls.split(";");
                for (String url : split) {
                    imgUrlArray.put(url);
                }
            }

            return RequestParamsBuilder.create()
                    .put("target", getDetailId())
                    .put("type", 5)
                    .put("projectId", projectId)
                    .put("replyId", commentEntity.getReplyId())
                    .put("replyCode", commentEntity.getReplyCode())
                    .put("replyName", commentEntity.getReplyName())
                    .put("describe", commentEntity.getDescribe())
                    .put("imgUrls", imgUrlArray)
                    .build();
        }

        @Override
        public String getTargetId() {
            return getDetailId();
        }


        @Override
        public int getType() {
            return 5;
        }

        /**
         * Reads the activity's detailId at call time, so every request uses the id set in
         * onCreate.
         */
        private String getDetailId() {
            return detailId;
        }

    }

}
