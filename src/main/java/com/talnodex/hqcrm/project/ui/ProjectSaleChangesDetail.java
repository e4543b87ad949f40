/*
 * Shows a single change record of a project, with comments on it. The activity reads the project
 * id, detail id and multi flag from the launching Intent and asks ProjectDetailPresenter4 to load
 * the record by detail id. The presenter calls back into showProjectDetail, which fills the author
 * header and puts a multi or single detail fragment into detail_content. A CommentFragment is
 * wired through getCommentApi and getCommentCallback: CommentApiAdapter builds list and add
 * requests keyed by detail id and type 5, and CommentUploadLoader uploads a comment's images and
 * stores the result on the entity. The presenter is attached in initData and detached in
 * onDestroy.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.comment.CommentBaseActivity;
import com.talnodex.comment.CommentCallback;
import com.talnodex.comment.api.CommentApi;
import com.talnodex.comment.fragment.CommentFragment;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.presenter.ProjectDetailPresenter4;
import com.talnodex.hqcrm.project.repo.entity.ProjectChangeRecord;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.http.handler.HttpResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.plugin.jsbridge.BatchImageLoader;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.util.ImageLoader;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 销售变更详情
 */
public class ProjectSaleChangesDetail extends CommentBaseActivity implements ProjectDetailPresenter4.ProjectDetailView {

    @BindView(R.id.top_back) View topBack;
    @BindView(R.id.top_left_text) TextView topLeftText;
    @BindView(R.id.top_activity_name) TextView topActivityName;
    @BindView(R.id.top_right_text) TextView topRightText;
    @BindView(R.id.iv_header) ImageView ivHeader;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.constraintLayout) ConstraintLayout constraintLayout;

    /**
     * Reused when the fragment manager already holds it; otherwise created in initCommentFragment.
     */
    private CommentFragment commentFragment;
    /**
     * Sent only with the add-comment request; it stays null when the Intent lacks PARAM_PROJECTID.
     */
    private String projectId;
    /**
     * Used both to load the change record and as the target of every comment request.
     */
    private String detailId;
    /**
     * Picks which detail fragment showProjectDetail installs; it is false when the extra is
     * absent.
     */
    private boolean isMulti ;
    private ProjectDetailPresenter4 presenter;
    private static final String TAG = ProjectSaleChangesDetail.class.getSimpleName();
    /**
     * Created on the first showLoadingDialog and reused by later calls and by dismissLoading.
     */
    protected DialogFragment dialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_salechange_detail);
        // Must follow setContentView so the bound views exist, because initData writes to
        // topActivityName.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("PARAM_PROJECTID");
        detailId = intent.getStringExtra("PARAM_DETAILID");
        isMulti = intent.getBooleanExtra("param_is_multi",false);
        presenter = new ProjectDetailPresenter4();
        // The view is attached before the load starts, so the presenter has somewhere to deliver
        // the result.
        presenter.attachView(this);
        presenter.loadProjectDetail(detailId,isMulti);
        topActivityName.setText(StringResolver.resolve(R.string.biangengxiangqing));
        initCommentFragment();
    }

    @OnClick(R.id.top_left_text)
    public void onLeftTopClick(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in initData and runs before the superclass teardown.
        presenter.detachView();
        super.onDestroy();
    }

    private void initCommentFragment() {
        // Reuses a fragment the manager already holds, for example after the activity is
        // recreated, so a second instance is not added.
        commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.commentFragment);
        if(commentFragment == null){
            commentFragment = CommentFragment.newInstance();
        }
        if(!commentFragment.isAdded()){
            // commitAllowingStateLoss lets the add go through even after state has been saved. The
            // cost is that the transaction may not survive a restore.
            getSupportFragmentManager().beginTransaction().add(R.id.commentFragment, commentFragment).commitAllowingStateLoss();
        }
    }

    /**
     * chargeDate must be a decimal count of epoch milliseconds. Long.parseLong throws
     * NumberFormatException on null or non-numeric text, and that exception is not caught here.
     * The time is formatted in the device's default time zone.
     */
    public void showUserInfo(ProjectDetail.UserInfo2 user, String chargeDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tvTime.setText(sdf.format(Long.parseLong(chargeDate)));
        ImageLoader.loadHead(user.getCode(), ivHeader);
        tvName.setText(user.getName());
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
        // A new callback object is returned on every call.
        return new CommentUploadLoader();
    }

    class CommentUploadLoader implements CommentCallback {

        @Override
        public void onUploadImages(final CommentEntity commentEntity) {

            // Stays empty when the entity has no image URLs, and loadImages is still called with
            // that empty list.
            List<String> urls = new ArrayList<>();

            final String imagUrl = commentEntity.getImageUrls();
            if (!TextUtils.isEmpty(imagUrl)) {
                // The stored URLs are separated by ';', so "a.jpg;b.jpg" gives two entries.
                // Arrays.asList returns a fixed-size list.
                String[] arr = imagUrl.split(";");
                urls = Arrays.asList(arr);
            }

            BatchImageLoader.loadImages(urls, new HttpResponseHandler() {

                @Override
                protected void onSuccess(Object result, String rawResp) {
                    handleSuccess((JsonElement) result, rawResp);
                }

                protected void handleSuccess(JsonElement jsonObject, String rawResp) {
                    try {
                        // The parsed result is not used; the raw response is parsed again and its
                        // "data" field is stored. optString yields "" when that field is missing.
                        JSONObject jo = new JSONObject(rawResp);
                        String oos = jo.optString("data");
                        commentEntity.setUploadedUrls(oos);
                    } catch (Exception ex) {
                        // If parsing fails, the entity's uploaded URLs are left unchanged and the
                        // error is only logged.
                        AppLogger.error(TAG, ex.getMessage(), ex);
                    }

                }

                @Override
                protected void onFailure(int code, boolean flag, String response) {
                    // On failure the uploaded URLs are set to an empty string, not left unset.
                    commentEntity.setUploadedUrls("");
                }
            });
        }

    }

    @Override
    public void showLoadingDialog() {
        // The dialog is built once; later calls show it again only if it is not currently added.
        if (dialog == null) {
            dialog = DialogFragmentUtils.showLoadingDialog(getSupportFragmentManager(), null);
        } else if (!dialog.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            if (!(dialog instanceof DialogFragment)) {
                dialog.show(fm, "CustomDialogFragment");
            } else {
                VdsAgent.showDialogFragment(dialog, fm, "CustomDialogFragment");
            }
        }
    }

    @Override
    public void dismissLoading() {
        if(dialog != null){
            // dismissAllowingStateLoss still works after the activity has saved its state.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this,msg);
    }

    @Override
    public void showProjectDetail(ProjectChangeRecord changeRecord) {
        // The record's createdOn value becomes chargeDate, so it must be a millisecond string.
        showUserInfo(changeRecord.getCreated(),changeRecord.getCreatedOn());
        ProjectChangeRecord.ChangeData data = changeRecord.getData();
        FragmentManager fm = getSupportFragmentManager();
        // replace swaps out any earlier detail fragment, so repeated loads do not stack fragments.
        // Both branches pass the same content and modifyContent pair.
        if(isMulti){
            fm.beginTransaction().replace(R.id.detail_content
                    ,SaleForecastMultiDetailFragment.newInstance(data.getContent()
                            ,data.getModifyContent())
            ).commitAllowingStateLoss();
        }else{
            fm.beginTransaction().replace(R.id.detail_content
                    ,SaleForecastSingleDetailFragment.newInstance(data.getContent()
                            ,data.getModifyContent())
            ).commitAllowingStateLoss();
        }

    }

    @Override
    public CommentApi getCommentApi() {
        return new CommentApiAdapter();
    }

    /**
     * Type 5 is sent by buildListParams and buildAddParams and returned by getType; all three must stay
     * equal.
     */
    class CommentApiAdapter implements CommentApi {

        @Override
        public String getListUrl() {
            // Both endpoint URLs are built on crmBaseUrl each time they are requested.
            return CrmUrls.crmBaseUrl() + "project/comment/list.do";
        }

        @Override
        public String getAddUrl() {
            return CrmUrls.crmBaseUrl() + "project/comment/add.do";
        }

        @Override
        public RequestParams buildListParams(int pageSize, long pivot) {

            // The list request is keyed by type 5, the detail id and the requested page size.
            RequestParamsBuilder builder = RequestParamsBuilder.create()
                    .put("type", 5)
                    .put("target",getDetailId())
                    .put("pageSize", pageSize);

            return builder.build();
        }

        @Override
        public RequestParams buildAddParams(CommentEntity commentEntity) {
            // The ';'-separated image URLs go out as a JSON array, so "a;b" becomes ["a","b"].
            // With no images an empty array is sent.
            JSONArray jsonArray = new JSONArray();

            String urls = commentEntity.getImageUrls();

            if (!TextUtils.isEmpty(urls)) {
                String[] arr = urls.split(";");
                for (String temp : arr) {
                    jsonArray.put(temp);
                }
            }

            return RequestParamsBuilder.create()
                    .put("target",getDetailId())
                    .put("type", 5)
                    .put("projectId", projectId)
                    .put("replyId", commentEntity.getReplyId())
                    .put("replyCode", commentEntity.getReplyCode())
                    .put("replyName", commentEntity.getReplyName())
                    .put("describe", commentEntity.getDescribe())
                    .put("imgUrls", jsonArray).build();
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
         * Reads the activity's detailId at call time, so the list request, the add request and
         * getTargetId all use the same value.
         */
        private String getDetailId(){
            return detailId;
        }
    }


}
