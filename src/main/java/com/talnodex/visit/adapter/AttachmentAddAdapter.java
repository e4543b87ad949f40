/*
 * Binds each file being attached into a row whose description combines the size with the upload
 * status. Failed uploads show a retry action, and oversized files show red text. Delete and retry
 * taps are registered as child clicks, so the owner of this adapter handles them. Each bind resets
 * the retry visibility and text colour first, so a recycled row never keeps the state of an
 * earlier file.
 */
package com.talnodex.visit.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.util.FileIconResolver;
import com.talnodex.visit.entity.UploadFile;

import java.util.List;

/**
 * 拜访 详情 附件项  添加
 */
public class AttachmentAddAdapter extends BaseQuickAdapter<UploadFile, BaseViewHolder> {

    /**
     * Draws its text blue without an underline and shows a toast on click.
     */
    ClickableSpan clickSpan = new ClickableSpan() {
        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            ToastUtils.show(mContext, "事件触发了");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor( Color.BLUE);
            ds.setUnderlineText(false);
        }
    };

    public AttachmentAddAdapter(List<UploadFile> data) {
        super(R.layout.rv_item_schedule_attachment_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadFile item) {
            bindAttachmentItem(helper, item);
    }


    protected void bindAttachmentItem(BaseViewHolder helper, UploadFile item) {
        helper.setText(R.id.tv_file_name, item.getName());
        // The description always starts as "<size>, " and the status text is appended after it.
        StringBuilder sb = new StringBuilder();
        sb.append(FileSizeFormatter.format(item.getSize())).append(", ");
        // These resets must run before the switch, because only statuses 2 and 3 change them and
        // rows are recycled.
        helper.setVisible(R.id.tv_file_retry, false);
        helper.setTextColor(R.id.tv_file_des, Color.parseColor("#999999"));
        // 0 上传中，1 上传成功，2 上传失败，3 文件过大
        switch (item.getStatus()) {
            case 0:
                sb.append(StringResolver.getString(R.string.file_upload_start) + " " + item.getProcess() + "%");
                break;
            case 2:
                sb.append(StringResolver.getString(R.string.file_upload_failed) + ", ");
                helper.setVisible(R.id.tv_file_retry, true);
                break;
            case 3:
                helper.setTextColor(R.id.tv_file_des, Color.parseColor("#E15151"));
                sb.append(StringResolver.getString(R.string.file_upload_error_too_large));
                break;
            case 1:
                sb.append(StringResolver.getString(R.string.file_upload_success));
                break;
            default:
                break;
        }
        helper.setImageResource(R.id.iv_file_type, getFileIcon(item.getName()));
        helper.setText(R.id.tv_file_des, sb);
        helper.setVisible(R.id.divider, getItemCount() - 1 != helper.getAdapterPosition());
        // Delete and retry taps go to the adapter's child-click listener rather than being handled
        // here.
        helper.addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.tv_file_retry);
    }

    
    /**
     * 文件类型图标
     *
     * @param name
     * @return
     */
    public int getFileIcon(String name) {
        return FileIconResolver.getIconRes(name);
    }
}
