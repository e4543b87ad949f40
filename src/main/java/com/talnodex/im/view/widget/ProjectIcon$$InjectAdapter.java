/*
 * Supplies the injected String for ProjectIcon. attach asks the linker for the String bound under
 * the name NAME_CRM_PROJECT_NAME, getDependencies reports it as a member-injection dependency, and
 * injectMembers copies its value into the icon's field. attach must run before injectMembers,
 * because the binding field is null until then.
 */
package com.talnodex.im.view.widget;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ProjectIcon$$InjectAdapter extends Binding<ProjectIcon> {
    private Binding<java.lang.String> crmProjectName;

    public ProjectIcon$$InjectAdapter() {
        super(null, "members/com.talnodex.im.view.widget.ProjectIcon", false, com.talnodex.im.view.widget.ProjectIcon.class);
    }


    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        crmProjectName = (Binding<java.lang.String>) linker.requestBinding("@javax.inject.Named(value=NAME_CRM_PROJECT_NAME)/java.lang.String", ProjectIcon.class, ProjectIcon$$InjectAdapter.class.getClassLoader());
    }


    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(crmProjectName);
    }

    @Override
    public void injectMembers(ProjectIcon object) {
        object.crmProjectName = crmProjectName.get();
    }
}
