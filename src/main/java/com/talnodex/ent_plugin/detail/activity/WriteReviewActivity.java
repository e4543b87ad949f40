/*
 * Screen where the user rates a plugin, checks review tags and writes a comment, then submits them
 * through PluginDetailPresenter. initView binds every view and then calls initPresenter, which
 * reads the plugin id and asks the presenter to load data. Results come back through showData: a
 * Plugin fills the header, a ReviewInfo prefills the rating, the comment and the tag checkboxes,
 * and a ReviewSummary is handled as a finished submission. Tag checkboxes in tagLayout are matched
 * to the tags list by position, so both are built together. A voice panel, opened once microphone
 * permission is granted, inserts recognized text into the comment at the cursor.
 */
package com.talnodex.ent_plugin.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.ent_plugin.data.data.PluginEvent;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.detail.model.ReviewInfo;
import com.talnodex.ent_plugin.detail.model.ReviewSummary;
import com.talnodex.ent_plugin.detail.model.Tag;
import com.talnodex.ent_plugin.detail.presenter.PluginDetailPresenter;
import com.talnodex.ent_plugin.detail.view.PluginDetailView;
import com.talnodex.util.KeyboardUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class WriteReviewActivity extends BaseActivity implements View.OnClickListener, PluginDetailView, VoiceInputView.VoiceInputListener {
    private ImageView detailImageView;
    private TextView nameTextView;
    private TextView scopeTextView;
    private RatingBar ratingBar;
    private FlowLayout tagLayout;
    private EditText reviewEditText;
    private FrameLayout voiceInputContainer;
    private VoiceInputView voiceInputView;
    private PluginDetailPresenter presenter;
    /**
     * Tags from the last ReviewInfo, null until one arrives; child i of tagLayout is the checkbox
     * for tags.get(i).
     */
    private List<Tag> tags;
    private String pluginId;
    /**
     * Last rating reported by the rating bar listener; it starts at 0 and is sent unchanged on
     * submit.
     */
    private float score;
    /**
     * Reused by collectSelectedTags, which clears and refills it, so every call returns this same
     * list instance.
     */
    private List<String> selectedTags = new ArrayList<>();

    /**
     * Opens the screen for one plugin; the "pluginId" extra key must match the one read in
     * initPresenter.
     */
    public static void start(Context context, String pluginId) {
        Intent intent = new Intent(context, WriteReviewActivity.class);
        intent.putExtra("pluginId", pluginId);
        context.startActivity(intent);
    }

    /**
     * Binds every view and listener before initPresenter runs, because presenter results arrive
     * through showData, which writes to these fields.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_write_review);
        ((TextView) findViewById(R.id.top_activity_name)).setText(StringResolver.getString(R.string.zhuanxiepinglun));
        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
        TextView confirmView = (TextView) findViewById(R.id.top_right_text);
        confirmView.setText(StringResolver.getString(R.string.tijiao));
        confirmView.setOnClickListener(this);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.ll_root);
        reviewEditText = (EditText) findViewById(R.id.review_et);
        reviewEditText.setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_voice_input)).setOnClickListener(this);
        voiceInputContainer = (FrameLayout) findViewById(R.id.voice_input_container);
        voiceInputView = (VoiceInputView) findViewById(R.id.voice_input);
        voiceInputView.setParentView(rootView);
        voiceInputView.setVoiceInputListener(this);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @Instrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                // Submit reads this field rather than querying the bar.
                score = rating;
            }
        });
        nameTextView = (TextView) findViewById(R.id.name_tv);
        scopeTextView = (TextView) findViewById(R.id.scope_tv);
        detailImageView = (ImageView) findViewById(R.id.detail_iv);
        tagLayout = (FlowLayout) findViewById(R.id.tag_ll);
        initPresenter();
    }

    /**
     * The presenter gets this activity as its view, and its results are delivered to showData.
     */
    private void initPresenter() {
        pluginId = getIntent().getStringExtra("pluginId");
        presenter = new PluginDetailPresenter(this);
        presenter.loadVersions(this, pluginId);
        presenter.loadPlugin(this, pluginId);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.top_left_text) {
            finish();

        } else if (i == R.id.top_right_text) {

            // VdsAgent.trackEditTextSilent returns the field's Editable, which is read here as
            // plain text.
            String comment = VdsAgent.trackEditTextSilent(reviewEditText).toString();
            List<String> tags = collectSelectedTags();
            // Tags are checked before the comment, so with no tag checked and an empty comment
            // only the tag toast shows; submitReview runs only when both are present.
            if (CollectionUtils.isEmpty(tags)) {
                ToastUtils.show(this, StringResolver.getString(R.string.qingxuanzepingfenbiaoqian));
            } else if (TextUtils.isEmpty(comment)) {
                ToastUtils.show(this, StringResolver.getString(R.string.qingtianxiepinglun));
            } else {
                presenter.submitReview(this, pluginId, comment, score, tags);
            }

        } else if (i == R.id.iv_voice_input) {
            requestVoicePermission();

        } else if (i == R.id.review_et) {
            onEditTextClicked();

        }
    }

    /**
     * Walks tagLayout's children in order and keeps the tagCode of each checked box, using the
     * child index to find its Tag. With no tag views, for example before any ReviewInfo has
     * arrived, it returns an empty list and submit shows the tag toast.
     */
    private List<String> collectSelectedTags() {
        selectedTags.clear();
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            View view = tagLayout.getChildAt(i);
            CheckBox cb = (CheckBox) view.findViewById(R.id.tag_ck);
            if (cb.isChecked()) {
                selectedTags.add(tags.get(i).getTagCode());
            }
        }

        return selectedTags;
    }

    private void requestVoicePermission() {
        // Asks for microphone permission under the "voice" key; on denial a toast is shown and the
        // panel stays closed.
        PermissionRequester.request(getSupportFragmentManager(), PermissionConstants.MICROPHONE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> grantedList) {
                // View work from the grant callback is posted to the main thread. The keyboard is
                // hidden before the panel is shown; onEditTextClicked does the reverse.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtil.hideKeyboard(getApplicationContext(), reviewEditText);
                        showVoiceInputPanel();
                    }
                });
            }

            @Override
            public void onDenied(@NonNull List<String> deniedList) {
                com.talnodex.util.ToastUtils.show(WriteReviewActivity.this, StringResolver.getString(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
            }
        }, "voice");
    }

    private void onEditTextClicked() {
        KeyboardUtil.showKeyboard(getApplicationContext(), reviewEditText);
        hideVoiceInputPanel();
    }

    /**
     * Plays dialog_bottom_in on the container and sets it VISIBLE only in onAnimationEnd.
     */
    private void showVoiceInputPanel() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_bottom_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceInputContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceInputContainer.startAnimation(anim);
    }

    /**
     * Mirrors showVoiceInputPanel: plays dialog_bottom_out and sets the container GONE when the
     * animation ends. It runs on every click on the edit text, even when the panel is already
     * hidden.
     */
    private void hideVoiceInputPanel() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_bottom_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceInputContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        voiceInputContainer.startAnimation(anim);
    }

    /**
     * Inserts recognized text at the cursor instead of appending it, so any text after the cursor
     * stays after the inserted words.
     */
    @Override
    public void onVoiceResult(String result) {
        Editable editable = VdsAgent.trackEditTextSilent(reviewEditText);
        int index = reviewEditText.getSelectionStart();
        editable.insert(index, result);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Branches on the runtime type of entity; null and any other type are ignored.
     */
    @Override
    public void showData(Object entity) {
        if (entity != null) {
            if (entity instanceof ReviewInfo) {
                ReviewInfo info = (ReviewInfo) entity;
                // The double score becomes a float through its string form; for example 4.5 turns
                // into "4.5" and then 4.5f.
                ratingBar.setRating(Float.valueOf(String.valueOf(info.getScore())));
                reviewEditText.setText(info.getComment());
                // The list is stored before the views are built, so the indices used by
                // collectSelectedTags line up with the checkboxes.
                tags = info.getAllTags();
                addTagViews(tags);

            } else if (entity instanceof Plugin) {
                Plugin plugin = (Plugin) entity;
                nameTextView.setText(plugin.getPluginName());
                scopeTextView.setText(plugin.getShortDesc());
                ImageLoader.with(context).load(plugin.getIconUrl()).placeholder(R.drawable.default_image).centerCrop().into(detailImageView);

            } else if (entity instanceof ReviewSummary){
                // Posts PluginEvent.INSTALL on the default EventBus, shows the success toast and
                // closes the screen.
                EventBus.getDefault().post(PluginEvent.INSTALL);
                ToastUtils.show(this, StringResolver.getString(R.string.tijiaochenggong));
                finish();
            }
        }
    }

    /**
     * Inflates one checkbox item per tag in list order and appends it to tagLayout, labelled with
     * tagName and checked when isVoted is true. This method only adds views and removes none.
     */
    private void addTagViews(List<Tag> tags) {
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            View view = View.inflate(this, R.layout.item_pluginin_tag_checkbox, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.tag_ck);
            checkBox.setText(tag.getTagName());

            if (tag.isVoted()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            tagLayout.addView(view);
        }
    }
}
