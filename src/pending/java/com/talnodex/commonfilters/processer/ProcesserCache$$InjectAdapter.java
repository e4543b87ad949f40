/*
 * Dagger binding that fills ProcesserCache's clueSelectActivity field. attach must run before
 * injectMembers, because it resolves the java.lang.Class binding whose get() result is written
 * into the field. getDependencies reports that binding as a members-injection dependency.
 */
package com.talnodex.commonfilters.processer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 成员注入适配器，为 ProcesserCache 注入 clueSelectActivity
 */
public final class ProcesserCache$$InjectAdapter extends Binding {
    private Binding<Class> clueSelectActivity;

    public ProcesserCache$$InjectAdapter() {
        super(null, "members/com.talnodex.commonfilters.processer.ProcesserCache", false, ProcesserCache.class);
    }

    @Override
    public void attach(Linker linker) {
        // The binding is requested for the key java.lang.Class with ProcesserCache as the
        // requiring type, using this adapter's class loader.
        clueSelectActivity = (Binding<Class>) linker.requestBinding("java.lang.Class", ProcesserCache.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        injectMembersBindings.add(clueSelectActivity);
    }

    @Override
    public void injectMembers(Object object) {
        injectMembers((ProcesserCache) object);
    }

    public void injectMembers(ProcesserCache object) {
        object.clueSelectActivity = clueSelectActivity.get();
    }
}
