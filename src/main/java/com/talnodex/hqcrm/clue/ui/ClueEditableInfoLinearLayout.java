/*
 * Shows clue custom info entries as editable rows, each built from an item layout with a type
 * label and a content field. It supplies the hooks ItemEditableLinearLayout asks for: building a
 * row from a ClueCustomInfo, reading a row back into one, finding the delete icon and inflating a
 * constant view. Each row keeps its ClueCustomInfo as the view tag, so reading a row updates that
 * same object in place. Taps on a row's date icon are handed, together with the row's info, to the
 * listener set through setOnRightIconClickListener.
 */
package com.talnodex.hqcrm.clue.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.clue.entity.ClueCustomInfo;
import com.talnodex.widget.layout.ItemEditableLinearLayout;

import com.talnodex.mgm.R;

/**
 * 线索编辑信息
 *
 */

public class ClueEditableInfoLinearLayout
        extends ItemEditableLinearLayout<ClueCustomInfo> {

    private OnRightIconClickListener rightIconClickListener;
    /**
     * Reassigned for every row built, so it refers only to the icon of the most recently created
     * row.
     */
    private ImageView dateSelectorIcon;

    public ClueEditableInfoLinearLayout(Context context) {
        this(context, null);
    }

    public ClueEditableInfoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClueEditableInfoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View findDeleteIcon(View itemView) {
        return itemView.findViewById(R.id.iv_delete_icon);
    }

    @Override
    protected View getConstantView() {
        return inflate(getContext(), R.layout.layout_view_customer_contact_edit_constant_view, null);
    }

    @Override
    protected View createItemView(ClueCustomInfo item) {
        return createContactView(item);
    }

    @Override
    protected ClueCustomInfo extractItem(View itemView) {
        return readContactInfo(itemView);
    }

    protected View createContactView(final ClueCustomInfo info) {
        // When info is null, the row is inflated blank, gets no icon listener and keeps a null
        // tag. readContactInfo then supplies a fresh default entry for it.
        final View item = inflate(getContext(), R.layout.layout_view_customer_contact_info_item, null);
        if (null != info) {
            TextView tvType = (TextView) item.findViewById(R.id.tv_type);
            tvType.setText(info.getType());
            final EditText etContent = (EditText) item.findViewById(R.id.et_content);
            etContent.setText(info.getContent());
            // A data type other than 0 or 1 leaves the icon and the content field as the layout
            // defines them.
            dateSelectorIcon = (ImageView) item.findViewById(R.id.iv_date_selector_icon);
            // 0: typed in directly; 1: chosen through the date selector icon
            if (info.getDataType() == 0) {
                dateSelectorIcon.setVisibility(INVISIBLE);
                etContent.setEnabled(true);
            }else if(info.getDataType() == 1) {
                dateSelectorIcon.setVisibility(VISIBLE);
                etContent.setEnabled(false);
            }
            // The listener captures info rather than reading the tag, so it reports the object the
            // row was built with. With no listener set, the tap does nothing.
            dateSelectorIcon.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (rightIconClickListener != null) {
                        rightIconClickListener.onRightIconClick(info);
                    }
                }
            });
        }
        // readContactInfo uses this tag to map the row back to its entry.
        item.setTag(info);
        return item;
    }

    protected ClueCustomInfo readContactInfo(View view) {
        Object item = view.getTag();
        ClueCustomInfo info;
        // A missing or foreign tag yields a new entry with empty type and content and data type 0.
        if (item != null && item instanceof ClueCustomInfo) {
            info = (ClueCustomInfo) item;
        } else {
            info = new ClueCustomInfo("", "",0);
        }
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        // Type and content are trimmed, so a field holding only spaces reads back as an empty
        // string. A row lacking either view gets "" for that value.
        String type = tvType != null ? tvType.getText().toString().trim() : "";
        EditText etContent = (EditText) view.findViewById(R.id.et_content);
        String content = etContent != null ? VdsAgent.trackEditTextSilent(etContent).toString().trim() : "";
        // Only type and content are overwritten; the data type and any other state on a tagged
        // entry stay as they were.
        info.setType(type);
        info.setContent(content);
        return info;
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        this.rightIconClickListener = listener;
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(ClueCustomInfo info);
    }
}
