/*
 * Loads function items for a chat user from a FunctionItemProvider, splits them into pages, and
 * hands the pages to the attached view on the main thread. The ActionContext given to the
 * constructor is passed to the provider, which uses it to build each item's action.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import android.support.annotation.NonNull;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.ActionContext;

import java.util.ArrayList;
import java.util.List;

public class FunctionColumnPresenter extends MvpPresenter<FunctionColumnContract.ColumnView> {

    private ActionContext host;

    private FunctionColumnContract.Model provider;


    public FunctionColumnPresenter(ActionContext host) {
        this.host = host;
        this.provider = new FunctionItemProvider();
    }

    public void loadItems(ChatUser chatUser) {
        provider.getFunctionItems(chatUser, host, new FunctionColumnContract.Model.Callback() {

            @Override
            public void onLoaded(List<FunctionItem> items) {
                final List<List<FunctionItem>> pages = groupIntoPages(items);
                // The callback may arrive on any thread, so the view is touched only on the main
                // thread, and only if it is still attached.
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().showFunctionItems(pages);
                        }
                    }
                });
            }
        });
    }

    // Splits the items into pages of eight
    @NonNull
    private List<List<FunctionItem>> groupIntoPages(List<FunctionItem> items) {
        List<List<FunctionItem>> pages = new ArrayList<>();
        int count = items.size();
        // Example: 10 items give 10 / 8 = 1.25, which rounds up to 2 pages holding items 0-7 and
        // 8-9. An empty list gives 0 pages.
        float fValue = Float.valueOf(count) / Float.valueOf(8);
        int pageNum = (int) Math.ceil(fValue);
        for (int i = 0; i < pageNum; i++) {
            List<FunctionItem> page = new ArrayList<>();
            // Math.min trims the last page. Copying into a new list keeps each page independent of
            // the source list.
            page.addAll(items.subList(i*8, Math.min((i+1)*8, count)));
            pages.add(page);
        }
        return pages;
    }
}
