/*
 * Screen for entering a new goods item, with a title bar, text fields, two picture and attachment
 * lists and a shelf checkbox. initView inflates the layout, binds the annotated fields through
 * ButterKnife and sets the title and save label. onViewClicked is the single handler for eight
 * clickable ids and routes each by id. It opens the bar code or specification settings screens, or
 * closes the screen on the left title button.
 */
package com.talnodex.goods.page.add;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.commodity.activity.BarCodeSettingActivity;
import com.talnodex.commodity.activity.CommodityNormsSettingActivity;
import com.talnodex.im.view.BaseActivity;

import com.talnodex.mgm.R;

/**
 * 新增商品
 */
public class AddGoodsActivity extends BaseActivity {

    /**
     * These fields are filled by the binding class, which writes them directly, so they must stay
     * non-private and keep these types.
     */
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.good_desc_et)
    EditText goodDescEt;
    @BindView(R.id.goods_num_tv)
    TextView goodsNumTv;
    @BindView(R.id.bar_code_num_tv)
    TextView barCodeNumTv;
    @BindView(R.id.pic_rv)
    RecyclerView picRv;
    @BindView(R.id.attachment_rv)
    RecyclerView attachmentRv;
    @BindView(R.id.on_the_shelf_cb)
    CheckBox onTheShelfCb;

    /**
     * Convenience launcher; it adds no extras, so the screen always opens empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddGoodsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_goods);
        // Binding must follow setContentView because it looks every id up in the inflated layout;
        // the setText calls after it need the bound fields to be non-null.
        ButterKnife.bind(this);
        topRightText.setText(StringResolver.getString(R.string.baocun));
        topActivityName.setText(StringResolver.getString(R.string.xinzengshangpin));
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.voice_tv, R.id.bar_code_rl,
            R.id.price_setting_rl, R.id.add_pic_tv, R.id.add_attachment_tv, R.id.specification_attribute_rl})
    public void onViewClicked(View view) {
        // Ids are compared with an if chain against R.id values. Every id listed in
        // @OnClick needs a branch here or its click does nothing.
        int id = view.getId();
        if (id == R.id.top_left_text) {
            // The bar code and specification rows open their settings screens; the other ids
            // without a branch body do nothing.
            finish();
        } else if (id == R.id.top_right_text) {
        } else if (id == R.id.voice_tv) {
        } else if (id == R.id.bar_code_rl) {
            // Passes the text shown in goodsNumTv at click time under the key base_code, so the
            // settings screen sees the current value, not one captured at startup.
            startActivity(new Intent(this, BarCodeSettingActivity.class).putExtra("base_code", goodsNumTv.getText().toString()));
        } else if (id == R.id.price_setting_rl) {
        } else if (id == R.id.add_pic_tv) {
        } else if (id == R.id.add_attachment_tv) {
        } else if (id == R.id.specification_attribute_rl) {
            startActivity(new Intent(this, CommodityNormsSettingActivity.class));
        }
    }
}
