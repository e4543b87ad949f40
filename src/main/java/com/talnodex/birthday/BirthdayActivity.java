/*
 * Builds its layout in code, a summary line above a list, and picks the list's adapter from the
 * type extra. The browse type shows year groups; any other value, including a missing one, shows
 * today's birthdays with a button per row. The wishes presenter loads page 1, which arrives
 * through showGroups or showWishes. In edit mode, a second presenter sends the wish typed into a
 * dialog, and a successful send reloads page 1. Both presenters call the same showLoading and
 * hideLoading.
 */
package com.talnodex.birthday;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.birthday.adapter.BirthdayAvatarAdapter;
import com.talnodex.birthday.adapter.BirthdayWishAdapter;
import com.talnodex.birthday.model.BirthdayGroup;
import com.talnodex.birthday.model.BirthdayWish;
import com.talnodex.birthday.presenter.BirthdayWishEditPresenter;
import com.talnodex.birthday.presenter.BirthdayWishesPresenter;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The birthdays screen. "TYPE_WISHES_EDIT" lists today's birthdays with the user's wishes; a
 * colleague's button opens a box to write (or rewrite) the wish, which is sent and the list loaded
 * again. "TYPE_WISHES_BROWSE" lists the wishes the user received, by year.
 */
public class BirthdayActivity extends UserTrackActivity implements BirthdayContract.BirthdayWishEditView,
        BirthdayContract.BirthdayWishSubmitView {

    /**
     * Key of the intent extra read in onCreate; any value other than TYPE_WISHES_BROWSE selects
     * edit mode.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_WISHES_EDIT = "TYPE_WISHES_EDIT";
    public static final String TYPE_WISHES_BROWSE = "TYPE_WISHES_BROWSE";

    private BirthdayWishesPresenter presenter;
    private BirthdayWishEditPresenter editPresenter;
    private BirthdayWishAdapter wishAdapter;
    /**
     * Only one of wishAdapter and groupAdapter is created, depending on the type; the other stays
     * null, so showGroups needs browse mode and showWishes needs edit mode.
     */
    private BirthdayAvatarAdapter groupAdapter;
    private TextView summaryView;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, BirthdayActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        summaryView = new TextView(this);
        summaryView.setId(R.id.visits_summary);
        summaryView.setPadding(16, 16, 16, 16);
        root.addView(summaryView);
        RecyclerView list = new RecyclerView(this);
        list.setId(R.id.visits_birthday_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A height of 0 with weight 1 gives the list all the height left under the summary line.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The constant comes first in equals, so a missing extra (null) falls through to edit mode
        // instead of throwing.
        if (TYPE_WISHES_BROWSE.equals(type)) {
            groupAdapter = new BirthdayAvatarAdapter(new ArrayList<BirthdayGroup>());
            list.setAdapter(groupAdapter);
        } else {
            wishAdapter = new BirthdayWishAdapter(new ArrayList<BirthdayWish>());
            wishAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only a tap on the row's button opens the box; other child clicks the adapter
                    // reports are ignored.
                    if (view.getId() == R.id.tv_button) {
                        showWishBox(wishAdapter.getItem(position));
                    }
                }
            });
            list.setAdapter(wishAdapter);
            // The edit presenter exists only in edit mode, the only mode in which showWishBox can
            // be reached.
            editPresenter = new BirthdayWishEditPresenter();
            editPresenter.attachView(this);
        }
        presenter = new BirthdayWishesPresenter(type);
        presenter.attachView(this);
        // Pages count from 1, so this loads the first page.
        presenter.loadWishes(1);
    }

    private void showWishBox(final BirthdayWish wish) {
        final EditText input = new EditText(this);
        input.setId(R.id.visits_input);
        // The box is filled with the current wish, so sending it again rewrites that wish; a null
        // content shows an empty box.
        input.setText(wish.getContent());
        new AlertDialog.Builder(this)
                .setTitle(wish.getName())
                .setView(input)
                .setPositiveButton(R.string.visits_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the colleague's code and the typed text; the outcome comes back as
                        // onSubmitSuccess or onSubmitFailure.
                        editPresenter.submitWish(wish.getCode(), input.getText().toString(), null);
                    }
                })
                .show();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadFailed(boolean more) {
        // The same toast is shown whether the first page or a later page failed; the list keeps
        // what it already shows.
        Toast.makeText(this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGroups(List<BirthdayGroup> groups, boolean append) {
        // Null groups count as empty: appending adds nothing, and replacing clears the list.
        List<BirthdayGroup> shown = groups == null ? new ArrayList<BirthdayGroup>() : groups;
        if (append) {
            groupAdapter.addData(shown);
        } else {
            // A new list is made, so the adapter does not hold the caller's list.
            groupAdapter.setNewData(new ArrayList<BirthdayGroup>(shown));
        }
    }

    @Override
    public void showWishes(List<BirthdayWish> wishes, String summary, boolean append) {
        // The summary is replaced even when a further page is appended.
        summaryView.setText(summary);
        List<BirthdayWish> shown = wishes == null ? new ArrayList<BirthdayWish>() : wishes;
        if (append) {
            wishAdapter.addData(shown);
        } else {
            wishAdapter.setNewData(new ArrayList<BirthdayWish>(shown));
        }
    }

    @Override
    public void onSubmitSuccess() {
        Toast.makeText(this, R.string.visits_wish_sent, Toast.LENGTH_SHORT).show();
        // Loads page 1 again so the wish just sent appears in the list.
        presenter.loadWishes(1);
    }

    @Override
    public void onSubmitFailure() {
        Toast.makeText(this, R.string.visits_wish_failed, Toast.LENGTH_SHORT).show();
    }
}
