/*
 * Binds each UploadFile into a row showing its name, its formatted size, a "downloaded" note when
 * a local copy exists, and an icon chosen from the file name. convert only delegates to the
 * protected bindAttachmentItem, so a subclass can change the whole row binding in one place.
 */
package com.talnodex.visit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.StringResolver;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.mgm.R;
import com.talnodex.plugin.view.manager.AttachFileManager;
import com.talnodex.util.FileIconResolver;
import com.talnodex.visit.entity.UploadFile;

import java.io.File;
import java.util.List;

/**
 * 拜访 详情 附件项
 */
public class AttachmentAdapter extends BaseQuickAdapter<UploadFile, BaseViewHolder> {

    public AttachmentAdapter(List<UploadFile> data) {
        super(R.layout.rv_item_schedule_attachment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadFile item) {
            bindAttachmentItem(helper, item);
    }


    protected void bindAttachmentItem(BaseViewHolder helper, UploadFile item) {
        helper.setText(R.id.tv_file_name, item.getName());
        String size = FileSizeFormatter.format(item.getSize());
        String filePath = AttachFileManager.getInstance().buildFilePath(item.getObjectKey(), item.getName());
        File file = new File(filePath);
        // The local copy is looked up at the path built from the object key and file name; the
        // description becomes, for example, "1.2 MB, <downloaded>", or just the size when no file
        // exists there.
        String descText = file.exists() ? size + ", " + StringResolver.getString(R.string.yixiazai) : size;
        helper.setText(R.id.tv_file_des, descText);
        // The divider is hidden only on the last row, found by comparing the holder's position
        // with the item count.
        helper.setVisible(R.id.divider, getItemCount() - 1 != helper.getAdapterPosition());

        helper.setImageResource(R.id.iv_file_type, getFileIcon(item.getName()));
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
