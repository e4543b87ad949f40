/*
 * Dialog that shows the names of a list of customer members joined into one line, with an optional
 * message replacing the layout's default text, and that closes on its OK button. The static show
 * methods write names and content straight into fields of a new instance before showing it, and
 * onCreateView reads those fields. The Bundle set as arguments stays empty.
 */
package com.talnodex.customer.fromcrm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.customer.data.entity.CustomerMember;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.mgm.R;
import com.talnodex.util.StringListUtils;

import java.util.List;

public class ExceedLimitDlgFragment extends AppCompatDialogFragment {
    private TextView tvNames;
    private TextView tvContent;
    private String names;
    private String content;

    public static void showDialog(android.support.v4.app.FragmentManager fragmentManager, List<CustomerMember> list) {
        ExceedLimitDlgFragment dlgFragment = new ExceedLimitDlgFragment();
        Bundle bundle = new Bundle();
        dlgFragment.names = joinNames(list);
        dlgFragment.setArguments(bundle);
        // ExceedLimitDlgFragment is always a DialogFragment, so this test is false and the dialog
        // is handed to VdsAgent.showDialogFragment with the same manager and tag.
        if (!(dlgFragment instanceof DialogFragment)) {
            dlgFragment.show(fragmentManager, "ExceedLimitDlgFragment");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dlgFragment, fragmentManager, "ExceedLimitDlgFragment");
        }
    }

    public static void showDialogWithContent(android.support.v4.app.FragmentManager fragmentManager, String content, List<CustomerMember> list) {
        ExceedLimitDlgFragment dlgFragment = new ExceedLimitDlgFragment();
        Bundle bundle = new Bundle();
        dlgFragment.names = joinNames(list);
        // Only this variant sets content; showDialog leaves it null, so the layout's own text is
        // kept.
        dlgFragment.content = content;
        dlgFragment.setArguments(bundle);
        if (!(dlgFragment instanceof DialogFragment)) {
            dlgFragment.show(fragmentManager, "ExceedLimitDlgFragment");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dlgFragment, fragmentManager, "ExceedLimitDlgFragment");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set here, before the dialog is built, so its window uses the DialogNoTitle
        // theme.
        this.setStyle(2, R.style.DialogNoTitle);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_exceed_limit, container, false);
        this.tvContent = (TextView) view.findViewById(com.talnodex.mgm.R.id.content);
        // Empty or null content leaves the layout's default text in place.
        if(!StringUtils2.isEmpty(this.content)) {
            this.tvContent.setText(this.content);
        }

        this.tvNames = (TextView) view.findViewById(R.id.names);
        this.tvNames.setText(this.names);
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ExceedLimitDlgFragment.this.dismiss();
            }
        });
        return view;
    }

    /**
     * Each member becomes its name, and a null member becomes null, before StringListUtils joins
     * them with its default separator.
     */
    private static String joinNames(List<CustomerMember> list) {
        return StringListUtils.joinWithDefaultSeparator(list, new StringListUtils.StringConverter<CustomerMember>() {
            @Override
            public String convert(CustomerMember from) {
                return from == null?null:from.getName();
            }
        });
    }
}
