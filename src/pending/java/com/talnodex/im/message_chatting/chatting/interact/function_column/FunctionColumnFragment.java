/*
 * Hosts the chat's function column. It reads the chat user from its arguments, has a presenter
 * load that user's function items, and shows them as pages in a pager. A tapped item is remembered
 * and its action runs. Later activity results are passed to that item's action, so an action that
 * opens another screen can receive the result.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.FragmentActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.FunctionColumnPagerView;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.R;

import java.util.List;

public class FunctionColumnFragment extends BaseFragment implements FunctionColumnContract.ColumnView {

    @BindView(R.id.pager)
    FunctionColumnPagerView functionColumnPagerView;

    private ChatUser chatUser;

    private FunctionColumnPresenter presenter;

    /**
     * This field is static, so it is shared by every instance and outlives this fragment. It stays
     * set until another item is clicked or this fragment is destroyed.
     */
    private static FunctionItem selectedItem;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_function_column;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Expects a parcelable under key_chat_user in the arguments. The presenter is created and
        // attached here, before loadData asks it for items.
        chatUser = getArguments().getParcelable("key_chat_user");
        presenter = new FunctionColumnPresenter(new FragmentActionContext(this));
        presenter.attach(this);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void loadData() {
        presenter.loadItems(chatUser);
    }

    @Override
    public void showFunctionItems(List<List<FunctionItem>> items) {
        functionColumnPagerView.setData(items);
        // Each call replaces the listener. The item is stored before its action runs, so a result
        // that arrives later reaches that action.
        functionColumnPagerView.setFunctionItemClickListener(new FunctionColumnPagerView.OnFunctionItemClickListener() {
            @Override
            public void onItemClick(FunctionItem item) {
                selectedItem = item;
                if (item.getAction() != null) {
                    item.getAction().run();
                }
            }
        });
    }

    @Override
    public boolean shouldDisplayLoading() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so no item or its action stays referenced once this fragment is
        // gone.
        selectedItem = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code. Nothing happens if no item has
        // been tapped or the tapped item has no action.
        if (selectedItem != null && selectedItem.getAction() != null) {
            selectedItem.getAction().onActivityResult(requestCode, resultCode, data);
        }
    }
}
