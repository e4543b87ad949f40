/*
 * Builds the list of group members who can be mentioned from the local member table and the
 * employee directory, then answers the caller with the tapped one. initData fills two parallel
 * lists before initView hands the names list to the adapter, so one list position indexes both ids
 * and names.
 */
package com.talnodex.im.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.group.dao.GroupMemberDao;
import com.talnodex.im.model.entity.GroupMember;
import com.talnodex.im.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the group member to mention ("group_id"): lists the other members; the picked one is
 * answered in "idList" and "nameList".
 */
public class GroupAtSelectActivity extends BaseActivity {

    /**
     * Parallel to names: the entries at each index belong to the same member, which lets a single
     * tap position pick both.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        List<GroupMember> members = new GroupMemberDao().getMembers(getIntent().getStringExtra("group_id"));
        String self = UserInfo.getUserInfo().getImLoginId();
        for (GroupMember member : members) {
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, member.getUid());
            // Members with no employee record are left out, and so is the logged-in user, so
            // neither can be picked.
            if (employee != null && !member.getUid().equals(self)) {
                ids.add(member.getUid());
                names.add(employee.getName());
            }
        }
    }

    @Override
    public void initView() {
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // subList(position, position + 1) takes exactly the tapped entry, sent as a
                // one-element list under the list-shaped key; e.g. a tap on row 2 answers idList
                // with only ids[2].
                data.putStringArrayListExtra("idList", new ArrayList<>(ids.subList(position, position + 1)));
                data.putStringArrayListExtra("nameList", new ArrayList<>(names.subList(position, position + 1)));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}
