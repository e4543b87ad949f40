/*
 * Reads the pinned conversations from ConversationModel, shows their names, and on each tap swaps
 * the tapped one with the one above it. order holds the entries and names their display texts in
 * the same order. showOrder rebuilds names from order each time. save writes a copy of order in
 * the background and then posts an event so that other screens reload.
 */
package com.talnodex.im.view.advancedrecyclerview.dragwithsection;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.ConversationModel;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.TopSortConversationInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The order of the pinned conversations: tapping one moves it a place up, and the order is kept. */
public class TopSortConversationActivity extends BaseActivity {

    /**
     * The order being edited; each index matches its row in the list.
     */
    private final List<TopSortConversationInfo> order = new ArrayList<>();
    /**
     * The adapter's backing list, rebuilt from order by showOrder.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_simple_list;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(StringResolver.getString(R.string.zhidingpaixu));
        order.addAll(ConversationModel.getInstance().getTopSortConversations());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The top row cannot move further up, so a tap on row 0 does nothing.
                if (position > 0) {
                    // Removing at position and inserting at position - 1 swaps the entry with its
                    // upper neighbour; e.g. A, B, C with a tap on C gives A, C, B.
                    order.add(position - 1, order.remove(position));
                    showOrder();
                    save();
                }
            }
        });
        showOrder();
    }

    private void showOrder() {
        names.clear();
        for (TopSortConversationInfo info : order) {
            names.add(nameOf(info));
        }
        adapter.notifyDataSetChanged();
    }

    private String nameOf(TopSortConversationInfo info) {
        // A chat type of 1 is looked up as a group, any other as a person by uid; when neither
        // lookup finds a name, the chat id is shown.
        if (info.chatType == 1) {
            IMGroup group = new IMGroup.GroupDao(this).getGroup(info.chatId);
            return group != null ? group.getName() : info.chatId;
        }
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, info.chatId);
        return employee != null ? employee.getName() : info.chatId;
    }

    private void save() {
        // The copy keeps later taps, which change order on the main thread, from altering the list
        // being written.
        final List<TopSortConversationInfo> saved = new ArrayList<>(order);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ConversationModel.getInstance().saveTopSortConversations(saved);
                // Posted only after the save finishes, so listeners read the new order.
                EventBus.getDefault().post(new ImRefreshEvent());
            }
        });
    }
}
