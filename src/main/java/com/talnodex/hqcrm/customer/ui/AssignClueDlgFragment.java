/*
 * Shows a dialog that lists names in one of two hints: one for a limit having been reached and one
 * for a leader already being present. The name strings come from show through the arguments.
 * onCreateView picks the first hint, and the limit names win when both are present. The OK button
 * then steps from the limit hint to the leader hint when there are leader names, and dismisses
 * after the last hint. hintState records which hint is on screen, so the click handler knows
 * whether a second step remains.
 */
package com.talnodex.hqcrm.customer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.lib.common.utils.StringUtils2;

import com.talnodex.mgm.R;

public class AssignClueDlgFragment extends AppCompatDialogFragment {

    /**
     * Only the identity of these two codes matters. They are stored in hintState and compared in
     * the click handler and in showHint's switch.
     */
    private static final int REASON_OF_REACHING_LIMIT = 136;
    private static final int REASON_OF_HAS_LEADER = 137;

    /**
     * The names travel in the arguments bundle so they survive the fragment being recreated.
     */
    public static void show(FragmentManager manager, String limitNames, String leaderNames) {
        final AssignClueDlgFragment fragment = new AssignClueDlgFragment();
        Bundle args = new Bundle();
        args.putString("limitNames", limitNames);
        args.putString("leaderNames", leaderNames);
        fragment.setArguments(args);
        fragment.show(manager, "AssignClueDlgFragment");
    }

    private TextView contentView;
    private TextView namesView;

    /**
     * Starts at 0, which matches neither reason code. If both name strings are empty, no hint text
     * is set and the first OK tap dismisses.
     */
    private int hintState;// 2种提示状态:已经有负责人、已达上限
    private String limitNames;
    private String leaderNames;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set in onCreate, before the dialog is built, so the frameless theme applies
        // to it.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoTitle);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            limitNames = args.getString("limitNames");
            leaderNames = args.getString("leaderNames");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_assign_clue, container, false);
        contentView = (TextView) view.findViewById(R.id.content);
        namesView = (TextView) view.findViewById(R.id.names);

        // Example: with limitNames "A" and leaderNames "B", the limit hint shows first. One OK tap
        // switches to the leader hint, and a second tap dismisses.
        if (!StringUtils2.isEmpty(limitNames)) {
            showHint(REASON_OF_REACHING_LIMIT);
        } else if (!StringUtils2.isEmpty(leaderNames)) {
            showHint(REASON_OF_HAS_LEADER);
        }

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hintState == REASON_OF_REACHING_LIMIT) {
                    if (StringUtils2.isEmpty(leaderNames)) {
                        dismiss();
                    } else {
                        // The dialog stays open here. showHint sets hintState to the leader
                        // reason, so the next tap takes the else branch and dismisses.
                        showHint(REASON_OF_HAS_LEADER);
                    }
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    /**
     * hintState is set before the texts change, so the click handler always sees the hint now
     * shown. A reason outside the two cases leaves both views as they were.
     */
    private void showHint(int reason) {
        hintState = reason;
        switch (reason) {
            case REASON_OF_REACHING_LIMIT:
                contentView.setText(R.string.assign_clue_dlg_hint_reach_limit);
                namesView.setText(limitNames);
                break;
            case REASON_OF_HAS_LEADER:
                contentView.setText(R.string.assign_clue_dlg_hint_has_project_leader);
                namesView.setText(leaderNames);
                break;
        }
    }
}
