/*
 * Settings screen with three on/off switches and two numeric choices, run by a FlagPresenterImpl
 * that holds this activity as its view. Taps are turned into presenter calls to toggle a flag,
 * open a picker or save. The presenter sends state back through showFlags and asks for pickers
 * through showMinCountPicker or showMaxCountPicker. A choice in the picker dialog goes back to the
 * presenter's setMinCount or setMaxCount, so the displayed state always comes from the presenter.
 */
package com.talnodex.commodity.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.commodity.contract.FlagView;
import com.talnodex.commodity.presenter.FlagPresenterImpl;
import com.talnodex.commodity.spec.ItemOptions;
import com.talnodex.util.DensityUtils;
import com.talnodex.widget.dialog.CommonDialog;

import com.talnodex.mgm.R;

public class CommodityManageMoreSettingActivity extends UserTrackActivity implements FlagView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.iv_show_image)
    ImageView ivShowImage;
    @BindView(R.id.tv_show_image)
    TextView tvShowImage;
    @BindView(R.id.tv_show_image_des)
    TextView tvShowImageDes;
    @BindView(R.id.iv_show_qidingliang)
    ImageView ivShowQidingliang;
    @BindView(R.id.tv_show_qidingliang)
    TextView tvShowQidingliang;
    @BindView(R.id.tv_show_qidingliang_des)
    TextView tvShowQidingliangDes;
    @BindView(R.id.iv_show_xiangouliang)
    ImageView ivShowXiangouliang;
    @BindView(R.id.tv_show_xiangouliang)
    TextView tvShowXiangouliang;
    @BindView(R.id.tv_show_xiangouliang_des)
    TextView tvShowXiangouliangDes;
    @BindView(R.id.iv_shangpinjiagexiaoweishu)
    ImageView ivShangpinjiagexiaoweishu;
    @BindView(R.id.tv_shangpinjiagexiaoweishu)
    TextView tvShangpinjiagexiaoweishu;
    @BindView(R.id.tv_shangpinjiagexiaoweishu_value)
    TextView tvShangpinjiagexiaoweishuValue;
    @BindView(R.id.iv_shangpinshuliangxiaoweishu)
    ImageView ivShangpinshuliangxiaoweishu;
    @BindView(R.id.tv_shangpinshuliangxiaoweishu)
    TextView tvShangpinshuliangxiaoweishu;
    @BindView(R.id.tv_shangpinshuliangxiaoweishu_value)
    TextView tvShangpinshuliangxiaoweishuValue;

    /**
     * Created in initView, after the views are bound.
     */
    FlagView.FlagPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView inside initView, or Android refuses the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_commodity_manage_more_setting);
        ButterKnife.bind(this);
        topActivityName.setText(R.string.gengduoshezhi);
        topLeftText.setText(R.string.fanhui);
        topRightText.setText(R.string.baocun);
        // Created after ButterKnife.bind, so the view fields are set before the presenter can call
        // any show method.
        presenter = new FlagPresenterImpl(this);
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.iv_show_image, R.id.iv_show_qidingliang, R.id.iv_show_xiangouliang, R.id.iv_shangpinjiagexiaoweishu,
            R.id.tv_shangpinjiagexiaoweishu_value, R.id.iv_shangpinshuliangxiaoweishu, R.id.tv_shangpinshuliangxiaoweishu_value})
    @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            presenter.onSave();
        } else if (id == R.id.iv_show_image) {
            presenter.toggleEnabled();
        } else if (id == R.id.iv_show_qidingliang) {
            presenter.toggleVisible();
        } else if (id == R.id.iv_show_xiangouliang) {
            presenter.toggleRequired();
        } else if (id == R.id.iv_shangpinjiagexiaoweishu || id == R.id.tv_shangpinjiagexiaoweishu_value) {
            presenter.pickMinCount();
        } else if (id == R.id.iv_shangpinshuliangxiaoweishu || id == R.id.tv_shangpinshuliangxiaoweishu_value) {
            presenter.pickMaxCount();
        }
    }

    /**
     * Switches show radio_open when true and close_icon when false. The two counts are shown as
     * decimal text.
     */
    @Override public void showFlags(ItemOptions options) {
        ivShowImage.setImageResource(options.isEnabled() ? R.drawable.radio_open : R.drawable.close_icon);
        ivShowQidingliang.setImageResource(options.isVisible() ? R.drawable.radio_open : R.drawable.close_icon);
        ivShowXiangouliang.setImageResource(options.isRequired() ? R.drawable.radio_open : R.drawable.close_icon);
        tvShangpinjiagexiaoweishuValue.setText("" + options.getMinCount());
        tvShangpinshuliangxiaoweishuValue.setText("" + options.getMaxCount());
    }

    /**
     * Opens a picker over 2..4 whose choice goes to setMinCount. Example: min = 2 shows rows 2, 3
     * and 4, with only 3 and 4 enabled.
     */
    @Override public void showMinCountPicker(int min) {
        showNumberPicker(0, 2, 4, min);
    }

    /**
     * Opens a picker over 0..2 whose choice goes to setMaxCount. Example: max = 0 shows rows 0, 1
     * and 2, with only 1 and 2 enabled.
     */
    @Override public void showMaxCountPicker(int max) {
        showNumberPicker(1, 0, 2, max);
    }

    /**
     * Adds a 0.5 dp full-width separator, inset 15 dp from the left, to the picker's list.
     */
    private void addDivider(LinearLayout container) {
        View divider = new View(this);
        divider.setBackgroundResource(R.color.main_tab_bar_line);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 0.5f));
        lp.leftMargin = DensityUtils.dp2px(this, 15);
        container.addView(divider, lp);
    }

    /**
     * Builds one row for each value in the inclusive range min..max. type 0 sends the pick to
     * setMinCount, and any other type sends it to setMaxCount.
     */
    private void showNumberPicker(final int type, int min, int max, int selectedCount) {
        final CommonDialog dlg = new CommonDialog(this, R.layout.dialog_number_select, true);

        // Cancel only closes the dialog; the presenter is not told.
        dlg.findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dlg.dismiss();
            }
        });

        for (int i = min; i <= max; i++) {
            // Rows are inflated without a parent and then added to the dialog's ll_layout
            // container.
            View item = LayoutInflater.from(SOSApplication.getAppContext()).inflate(R.layout.list_item_number, null);
            TextView tv_data = (TextView) item.findViewById(R.id.tv_data);
            tv_data.setText("" + i);
            // The tag holds the value as a decimal string, which the click handler parses back.
            // Example: i = 3 gives tag "3", and a tap then calls setMinCount(3) or setMaxCount(3).
            item.setTag("" + i);
            // only values above the current count can be picked
            item.setEnabled(i > selectedCount);

            // Every row gets this listener, but Android does not run a disabled view's click
            // listener on a tap, so only enabled values reach the presenter.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int value = Integer.valueOf((String) v.getTag());
                    if (type == 0) {
                        presenter.setMinCount(value);
                    } else {
                        presenter.setMaxCount(value);
                    }
                    // The dialog closes only after the presenter has the new value.
                    dlg.dismiss();
                }
            });
            ((LinearLayout)dlg.findView(R.id.ll_layout)).addView(item);

            // Dividers go between rows only. Example: the range 0..2 gives 0, divider, 1, divider,
            // 2.
            if (i != max) {
                addDivider(((LinearLayout)dlg.findView(R.id.ll_layout)));
            }
        }
        // Shown only after every row is in place, so the list is complete when it appears.
        dlg.show();
    }
}
