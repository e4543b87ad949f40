/*
 * Edits the enterprise's own name for projects through CustomNamePresenter. onCreate binds the
 * presenter and asks it to load the current name, which comes back through showCustomName into the
 * input. The save button sends the trimmed text, and the presenter reports success or an error
 * message through the view methods.
 */
package com.talnodex.hqcrm.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.presenter.CustomNamePresenter;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

/**
 * The enterprise's own name for projects: shows the name in use and saves a new one; an empty
 * name is refused.
 */
public class CRMProjectNameSettings extends CRMBaseActivity implements CustomNamePresenter.CustomNameView {

    private EditText nameInput;
    private CustomNamePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_project_name_settings);
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.xiangmumingcheng);
        nameInput = (EditText) findViewById(R.id.et_project_name);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.top_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before saving, so "  Shop  " is saved as "Shop" and an input
                // of only spaces is sent as "".
                presenter.saveCustomName(nameInput.getText().toString().trim());
            }
        });
        presenter = new CustomNamePresenter();
        // The view is bound before loadCustomName, so the loaded name has a view to arrive in.
        presenter.bindView(this);
        presenter.loadCustomName();
    }

    @Override
    public void showCustomName(String name) {
        nameInput.setText(name);
    }

    @Override
    public void showSaveSuccess() {
        ToastUtils.show(this, getString(R.string.baocunchenggong));
        // Unlike the order-mode page, a successful save here also closes the page.
        finish();
    }

    @Override
    public void showLoadMoreError(String message) {
        ToastUtils.show(this, message);
    }
}
