/*
 * Full-screen page that shows one block of text passed in the "content" extra under a fixed title,
 * with the right header button hidden and the left header button closing the page.
 */
package com.talnodex.schedule.report.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.BaseActivity;

import com.talnodex.mgm.R;

public class AllTextShowActivity extends BaseActivity {

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;

    /**
     * Puts the text under the same key that initView reads, so callers should open the page
     * through this method.
     */
    public static void start(Activity dstAty, String content) {
        Intent intent = new Intent(dstAty, AllTextShowActivity.class);
        intent.putExtra("content", content);
        dstAty.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_text_show);
        ButterKnife.bind(this);
        // A missing extra leaves the string null, which setText shows as empty text.
        String content1 = getIntent().getStringExtra("content");
        topRightText.setVisibility(View.GONE);

        topActivityName.setText(R.string.gongzuoyaoqiu);
        this.content.setText(content1);
    }

    @OnClick(R.id.top_left_text)
    public void onClick() {
        finish();
    }
}
