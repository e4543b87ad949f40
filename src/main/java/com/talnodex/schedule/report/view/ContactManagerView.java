package com.talnodex.schedule.report.view;

import com.talnodex.schedule.report.entity.Department;

import java.util.ArrayList;

/**
 * The screen that lists whom the user can contact to reach an administrator.
 */
public interface ContactManagerView {

    void showManagers(ArrayList<Department> departments);

    void showMessage(String msg);

    /** Loads the administrators' departments for the view. */
    interface DepartmentListPresenter {
        void loadDepartments();
    }
}
