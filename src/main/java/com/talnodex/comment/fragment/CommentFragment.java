/*
 * Shows and adds comments for the host page. The host must be a CommentBaseActivity, because
 * page() casts getActivity() to it and takes the CommentApi from there. load fetches one page of
 * CommentEntity on an IO thread and rewrites lines, the list the ListView adapter shows. send
 * builds a comment, lets the host's CommentCallback add images, posts it, then reloads and
 * scrolls. Both requests are kept in disposables, which onDestroyView clears.
 */
package com.talnodex.comment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.talnodex.comment.CommentBaseActivity;
import com.talnodex.comment.api.CommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The comments of the record its CommentBaseActivity shows: the list (newest page of PAGE_SIZE)
 * and an input that adds a comment. The page's CommentCallback sees each new comment before it is
 * sent, so that its images can be uploaded.
 */
public class CommentFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Backing list of the ArrayAdapter: load clears and refills it and then notifies the adapter,
     * always on the main thread where the results are observed.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        ((ListView) view.findViewById(R.id.comment_list)).setAdapter(adapter);
        input = (EditText) view.findViewById(R.id.et_comment);
        view.findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the host activity has been created; the view and the adapter
        // already exist by then.
        load();
    }

    private CommentBaseActivity page() {
        return (CommentBaseActivity) getActivity();
    }

    /** Loads the newest page of comments and shows each as "reply name: text". */
    public void load() {
        CommentApi api = page().getCommentApi();
        // Passing the current time asks for comments older than now, which is the newest page of
        // PAGE_SIZE.
        disposables.add(CrmRequests.observeType(api.getListUrl(), api.buildListParams(PAGE_SIZE, System.currentTimeMillis()),
                new TypeToken<List<CommentEntity>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comments -> {
                    lines.clear();
                    for (CommentEntity comment : comments) {
                        // A comment with a reply name is shown as "name: text"; without one, only
                        // its text is shown.
                        lines.add(TextUtils.isEmpty(comment.getReplyName()) ? comment.getDescribe()
                                : comment.getReplyName() + ": " + comment.getDescribe());
                    }
                    adapter.notifyDataSetChanged();
                }, error -> ToastUtils.showToast(getActivity(), error.getMessage())));
    }

    /** Adds the typed comment; an empty one is not sent. */
    private void send() {
        // The text is trimmed first, so input of only spaces counts as empty and is refused with a
        // prompt.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(getActivity(), getString(R.string.qingshurupinglunneirong));
            return;
        }
        CommentApi api = page().getCommentApi();
        CommentEntity comment = new CommentEntity();
        comment.setTargetId(api.getTargetId());
        comment.setContent(text);
        // The callback runs before buildAddParams, so anything it sets on the comment goes into
        // the request; without a callback the comment carries only the target id and content set
        // here.
        if (page().getCommentCallback() != null) {
            page().getCommentCallback().onUploadImages(comment);
        }
        disposables.add(CrmRequests.executeCompletable(api.getAddUrl(), api.buildAddParams(comment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    input.setText("");
                    load();
                    // On success the input is emptied and the list reloaded; if the host has a
                    // ScrollView, it is also scrolled to the bottom.
                    ScrollView scrollView = page().getScrollView();
                    if (scrollView != null) {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, error -> ToastUtils.showToast(getActivity(), error.getMessage())));
    }

    @Override
    public void onDestroyView() {
        // clear disposes the running requests, so no callback touches the destroyed view; unlike
        // dispose, it leaves the container usable if the view is created again.
        disposables.clear();
        super.onDestroyView();
    }
}
