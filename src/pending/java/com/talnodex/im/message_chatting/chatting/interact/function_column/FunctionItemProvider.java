/*
 * Builds the functions offered in a chat's function column and passes them to the callback before
 * getFunctionItems returns. Image, video, take-photo and URL items always come first. Work, visit,
 * approval and log items follow, each only when its check passes, and file and location always
 * come last. Each item pairs a drawable, a resolved string and an action that
 * FunctionColumnDispatcher builds for the given chat user and host.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import com.talnodex.StringResolver;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.FunctionColumnDispatcher;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ActionContext;
import com.talnodex.mgm.R;
import com.talnodex.plugin.common.PluginCommonUtils;
import com.talnodex.visit.util.ContactTypeChecker;
import com.talnodex.work.permission.WorkPermissions;

import java.util.ArrayList;
import java.util.List;

public class FunctionItemProvider implements FunctionColumnContract.Model {

    @Override
    public void getFunctionItems(ChatUser chatUser, ActionContext host, FunctionColumnContract.Model.Callback callback) {
        // Depending on the four checks below, the list holds between 6 and 10 items, so at eight
        // per page it fills one or two pages.
        List<FunctionItem> items = new ArrayList<>();
        items.add(createImageItem(chatUser, host));
        items.add(createVideoItem(chatUser, host));
        items.add(createTakePhotoItem(chatUser, host));
        items.add(createUrlItem(chatUser, host));
        // Work and visit depend on feature switches, while approval and log depend on
        // WorkPermissions checks. All four are evaluated again on each load.
        if (PluginCommonUtils.isWorkEnabled()) {
            items.add(createWorkItem(chatUser, host));
        }
        if (ContactTypeChecker.isScheduleEnabled()) {
            items.add(createVisitItem(chatUser, host));
        }
        if (WorkPermissions.hasPermission("F_APPROVAL")) {
            items.add(createApprovalItem(chatUser, host));
        }
        if (WorkPermissions.hasPermission("F_JOURNEL")) {
            items.add(createLogItem(chatUser, host));
        }
        // File and location come after the optional items. With all four optional items present
        // they become items 9 and 10 and move to the second page; with none, they stay on the
        // first page.
        items.add(createFileItem(chatUser, host));
        items.add(createLocationItem(chatUser, host));
        // Called synchronously, so the caller receives the list on its own thread.
        callback.onLoaded(items);
    }

    /**
     * Every factory here resolves its label through StringResolver when the item is created. The
     * action is also built now, already bound to this chat user and host.
     */
    private FunctionItem createImageItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.chat_image_selector,
                StringResolver.getString(R.string.zhaopian),
                FunctionColumnDispatcher.INSTANCE.imageAction(chatUser, host));
    }

    private FunctionItem createVideoItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.chat_video_selector,
                StringResolver.getString(R.string.shipin),
                FunctionColumnDispatcher.INSTANCE.videoAction(chatUser, host));
    }

    private FunctionItem createFileItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.chat_file_selector,
                StringResolver.getString(R.string.wenjian),
                FunctionColumnDispatcher.INSTANCE.fileAction(chatUser, host));
    }

    private FunctionItem createLocationItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.chat_location_selector,
                StringResolver.getString(R.string.weizhi),
                FunctionColumnDispatcher.INSTANCE.locationAction(chatUser, host));
    }

    /**
     * Declared after file and location, but the order of calls in getFunctionItems sets its place
     * in the column, which is third.
     */
    private FunctionItem createTakePhotoItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.chat_takepic_selector,
                StringResolver.getString(R.string.paizhao),
                FunctionColumnDispatcher.INSTANCE.takePhotoAction(chatUser, host));
    }

    private FunctionItem createUrlItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.add_url_link,
                StringResolver.getString(R.string.urllianjie),
                FunctionColumnDispatcher.INSTANCE.urlAction(chatUser, host));
    }

    private FunctionItem createWorkItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.im_add_work_btn,
                StringResolver.getString(R.string.zhixinggongzuo),
                FunctionColumnDispatcher.INSTANCE.workAction(chatUser, host));
    }

    private FunctionItem createVisitItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.im_add_visit_btn,
                StringResolver.getString(R.string.xinzengricheng),
                FunctionColumnDispatcher.INSTANCE.visitAction(chatUser, host));
    }

    private FunctionItem createApprovalItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.im_add_approve_btn,
                StringResolver.getString(R.string.faqishenpi),
                FunctionColumnDispatcher.INSTANCE.approvalAction(chatUser, host));
    }

    private FunctionItem createLogItem(ChatUser chatUser, ActionContext host) {
        return FunctionItem.create(
                R.drawable.im_add_log_btn,
                StringResolver.getString(R.string.faqirizhi),
                FunctionColumnDispatcher.INSTANCE.logAction(chatUser, host));
    }
}
