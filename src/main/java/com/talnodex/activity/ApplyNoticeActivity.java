/*
 * Reads the latest applicant's name and the pending count from preferences and builds at most one
 * row from them. It then zeroes the count and posts an ImRefreshEvent on the default EventBus.
 */
package com.talnodex.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.mgm.R;
import com.talnodex.util.PreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The applications to join the company that reached this phone: the latest applicant and how
 * many came. Seeing them marks them read.
 */
public class ApplyNoticeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_simple_list;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(StringResolver.getString(R.string.shenqing));
        List<String> rows = new ArrayList<>();
        String name = PreferenceUtil.getString("apply_notice_name", "");
        int count = PreferenceUtil.getInt("apply_notice_count", 0);
        // With a count of zero the list stays empty, and a stored name alone is never shown.
        if (count > 0) {
            rows.add(name + " " + StringResolver.getString(R.string.shenqingjiaruqiye) + " (" + count + ")");
        }
        ((ListView) findViewById(R.id.listview)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Reset only after the row is built, so this opening still shows the count, and the next
        // one shows nothing until the count rises again.
        PreferenceUtil.putInt("apply_notice_count", 0);
        EventBus.getDefault().post(new ImRefreshEvent());
    }
}
