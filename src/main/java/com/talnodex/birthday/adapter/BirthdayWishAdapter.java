/*
 * Binds each birthday wish row: the author's avatar, name and department, then one of two layouts.
 * A wish with no text and no image shows a prompt button. Otherwise the row shows the text, an
 * optional picture and an edit button. Content and divider visibility is set on every bind because
 * rows are recycled, and the last item in the data drops its trailing divider lines. Clicks on the
 * avatar, button and picture are registered as child clicks for whoever owns the adapter.
 */
package com.talnodex.birthday.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.StringResolver;
import com.talnodex.birthday.model.BirthdayWish;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.StringUtils;

import java.util.List;

public class BirthdayWishAdapter extends BaseQuickAdapter<BirthdayWish, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, BirthdayWish wish) {
        bindWish(helper, wish);
    }

    public BirthdayWishAdapter(List<BirthdayWish> data) {
        super(R.layout.item_birthday_wish, data);
    }

    protected void bindWish(BaseViewHolder holder, BirthdayWish wish) {
        // The avatar is loaded only when the wish's code resolves to a known employee.
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, wish.getCode());
        // When the code matches no employee the image is cleared, so a recycled row does not keep
        // another person's avatar.
        if (employee != null) {
            ImageLoader.with(mContext).load(employee.getAvatarUrl()).circle().placeholder(StringUtils.getAvatarPlaceholder(employee.getAvatarKey())).into((ImageView) holder.getView(R.id.avatar));
        } else {
            ((ImageView) holder.getView(R.id.avatar)).setImageDrawable(null);
        }
            setTextOrEmpty((TextView) holder.getView(R.id.name), wish.getName());
            setTextOrEmpty((TextView) holder.getView(R.id.dep), wish.getDeptName());

            String content = wish.getContent();
            String imageUrl = wish.getImageUrl();
            // Reset to visible first; only the empty-wish branch on the last row hides it again.
            holder.getView(R.id.divider).setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imageUrl)) {
                // One of two prompt strings is chosen by whether the logged-in user's employee
                // code equals the wish's code.
                String buttonText = TextUtils.equals(UserInfo.getUserInfo().getEmpCode(), wish.getCode())
                        ? StringResolver.getString(R.string.zhufume)
                        : StringResolver.getString(R.string.zhufuta);
                setTextOrEmpty((TextView) holder.getView(R.id.tv_button), buttonText);
                holder.getView(R.id.tv_content).setVisibility(View.GONE);
                holder.getView(R.id.iv_content).setVisibility(View.GONE);
                holder.getView(R.id.long_divider).setVisibility(View.GONE);
                // indexOf returns the first element equal to this wish, so the check matches the
                // last position only if no earlier element equals it; it also scans the list on
                // every bind.
                if(getData().indexOf(wish)==getData().size()-1){
                    holder.getView(R.id.divider).setVisibility(View.GONE);
                }
            } else {
                holder.getView(R.id.long_divider).setVisibility(View.VISIBLE);
                // A row with text or an image gets the edit label instead of a prompt. Its content
                // text view is shown even when only an image is present, and then it is empty.
                setTextOrEmpty((TextView) holder.getView(R.id.tv_button), StringResolver.getString(R.string.bianjizhufu));
                holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                setTextOrEmpty((TextView) holder.getView(R.id.tv_content), content);
                if (!TextUtils.isEmpty(imageUrl)) {
                    holder.getView(R.id.iv_content).setVisibility(View.VISIBLE);
                    ImageLoader.with(mContext).load(imageUrl).placeholder(R.drawable.default_image).into((ImageView) holder.getView(R.id.iv_content));
                } else {
                    holder.getView(R.id.iv_content).setVisibility(View.GONE);
                }
            }
            // Applies after both branches, so the last row never shows the long divider.
            if(getData().indexOf(wish)==getData().size()-1){
                holder.getView(R.id.long_divider).setVisibility(View.GONE);
            }
            // These ids are registered for the adapter's child click listener; no action is
            // attached to the views here.
            holder.addOnClickListener(R.id.avatar);
            holder.addOnClickListener(R.id.tv_button);
            holder.addOnClickListener(R.id.iv_content);
    }

    private void setTextOrEmpty(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            textView.setText("");
        } else {
            textView.setText(value);
        }
    }
}
