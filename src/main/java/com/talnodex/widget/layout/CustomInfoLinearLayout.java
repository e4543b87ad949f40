package com.talnodex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.deprecated._customer.model.CustomColumnItem;
import com.talnodex.mgm.R;

/**
 * The custom fields of a contact form, one editable row each, and a last row that adds a field.
 * A text field is typed into its row; a date field's row is edited through the edit-item
 * listener (the date picker).
 */
public class CustomInfoLinearLayout extends ItemEditableLinearLayout<CustomColumnItem> {

    /** Told when the row that adds a field is tapped. */
    public interface OnRightIconClickListener {
        void onRightIconClick();
    }

    private OnRightIconClickListener rightIconClickListener;

    public CustomInfoLinearLayout(Context context) {
        this(context, null);
    }

    public CustomInfoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomInfoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        this.rightIconClickListener = listener;
    }

    @Override
    protected View findDeleteIcon(View itemView) {
        return itemView.findViewById(R.id.iv_delete_icon);
    }

    @Override
    protected View getConstantView() {
        View view = inflate(getContext(), R.layout.layout_view_customer_contact_edit_constant_view, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightIconClickListener != null) {
                    rightIconClickListener.onRightIconClick();
                }
            }
        });
        return view;
    }

    @Override
    protected View createItemView(CustomColumnItem item) {
        View row = inflate(getContext(), R.layout.layout_view_customer_contact_info_item, null);
        ((TextView) row.findViewById(R.id.tv_type)).setText(item.getTitle());
        EditText content = (EditText) row.findViewById(R.id.et_content);
        content.setText(item.getContent());
        // a date is only chosen with the picker, never typed
        boolean isDate = item.getType() == 1;
        content.setEnabled(!isDate);
        row.findViewById(R.id.iv_date_selector_icon).setVisibility(isDate ? VISIBLE : INVISIBLE);
        row.setTag(item);
        return row;
    }

    @Override
    protected CustomColumnItem extractItem(View itemView) {
        CustomColumnItem item = (CustomColumnItem) itemView.getTag();
        EditText content = (EditText) itemView.findViewById(R.id.et_content);
        if (item.getType() != 1) {
            item.setContent(content.getText().toString().trim());
        }
        return item;
    }
}
