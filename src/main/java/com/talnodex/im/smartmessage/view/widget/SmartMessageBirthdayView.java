/*
 * Birthday reminder card. ButterKnife binds the views; then updateViews reads comma-separated user
 * codes from the message extras under "birthdayCodesFirst", resolves each code through
 * EmployeeManager and shows the employees it finds as a row of headers. When no employee is found,
 * the row is hidden and the body text followed by a string resource is shown instead. The detail
 * button opens BirthdayActivity in wishes-edit mode while the message time has not passed, and
 * shows a toast after that.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.birthday.BirthdayActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view.HorizontalMultipleHeaderView;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.StringUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartMessageBirthdayView extends BaseSmartMessageView<SmartMessageCardAction> {

    /**
     * These fields are assigned by ButterKnife.bind in bindViews and stay null until the first
     * setData call.
     */
    @BindView(R.id.birthday_desc_container)
    HorizontalMultipleHeaderView horizontalMultipleHeaderView;

    @BindView(R.id.date)
    TextView dateTextView;

    @BindView(R.id.desc)
    TextView descTextView;

    public SmartMessageBirthdayView(@NonNull Context context) {
        super(context);
    }

    public SmartMessageBirthdayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartMessageBirthdayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    void updateViews() {
        // Fills the headers or the description first, then the date from the wrapped message.
        init();
        bindDate(dateTextView, getData().getMessage());
    }

    private void init() {
        List<HorizontalMultipleHeaderView.Info> infos = new ArrayList<HorizontalMultipleHeaderView.Info>();
        String birthdayCodesFirst = getBirthdayUserCodes();
        List<HorizontalMultipleHeaderView.Info> infosUser = buildInfos(birthdayCodesFirst);
        infos.addAll(infosUser);

        // The two views are exclusive: one is made VISIBLE and the other GONE, so a reused card
        // never shows both.
        if (CollectionUtils.isNotEmpty(infos)) {
            horizontalMultipleHeaderView.setVisibility(View.VISIBLE);
            descTextView.setVisibility(View.GONE);
            horizontalMultipleHeaderView.setDatas(infos);
        } else {
            horizontalMultipleHeaderView.setVisibility(View.GONE);
            descTextView.setVisibility(View.VISIBLE);
            String desc = getData().getMessage().getContent().getBody().getText();
            descTextView.setText(desc + StringResolver.getString(R.string.dengrenshengri));
        }
    }

    /**
     * Returns null when the extras are absent or lack the key; the value is cast to String, so a
     * value of another type throws ClassCastException.
     */
    private String getBirthdayUserCodes() {
        String birthdayCodesFirst = null;
        Map ext = getData().getMessage().getContent().getExtras();
        if (ext != null && ext.containsKey("birthdayCodesFirst")) {
            birthdayCodesFirst = (String) ext.get("birthdayCodesFirst");
        }
        return birthdayCodesFirst;
    }

    /**
     * Splits on commas and keeps, in input order, only the codes that resolve to an employee;
     * "a,b,c" with no employee for "b" yields two entries. If the non-empty check fails, the list
     * stays empty.
     */
    private List<HorizontalMultipleHeaderView.Info> buildInfos(String userCodeStr) {
        List<HorizontalMultipleHeaderView.Info> infos = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(userCodeStr)) {
            String[] split = userCodeStr.split(",");
            for (String userCode : split) {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, userCode);
                if (employee == null) {
                    continue;
                }

                String empName = employee.getName();
                // Sex goes through StringUtils.toDisplayText before it reaches the header info.
                infos.add(HorizontalMultipleHeaderView.Info.create(employee.getImage(), empName, StringUtils.toDisplayText(employee.getSex())));
            }
        }

        return infos;
    }

    @OnClick(R.id.goto_detail)
    public void onClick(View v) {
        // At or before the message time the activity opens; once the current time is later, only
        // the yiguoqi toast shows.
        if (DisplayUtil.getCurrentTime() <= getData().getMessage().getTime()) {
            BirthdayActivity.start(context, "TYPE_WISHES_EDIT");
        } else {
            Toast.makeText(context, R.string.yiguoqi, Toast.LENGTH_SHORT).show();
        }
    }

}
