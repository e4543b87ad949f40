package com.talnodex.userdefined;

import android.os.Bundle;

import com.talnodex.activity.UserTrackActivity;

/**
 * Base of the pages that are laid out first: onCreate sets the layout of getLayoutId and runs
 * initViews; the page then calls initData itself once its own fields are ready.
 */
public class BaseActivity extends UserTrackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initViews();
    }

    /**
     * The page's layout, or 0 when initViews sets the content itself.
     */
    public int getLayoutId() {
        return 0;
    }

    public void initViews() {
    }

    public void initData() {
    }

    /**
     * Runs when a page has finished initData; pages that need a step there override it.
     */
    public void afterInitData() {
    }
}
