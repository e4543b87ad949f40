/*
 * Lets Dagger fill the injected Class field of ProcessorCache. attach asks the linker for the
 * java.lang.Class binding, and getDependencies reports it as a field dependency. injectMembers
 * casts the target to ProcessorCache and copies the bound value into clueSelectActivity. attach
 * must run before injection, or classAdapter is still null.
 */
package com.talnodex.commonfilters.processer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger Injection Adapter
 */
public final class ProcessorCache$$InjectAdapter extends Binding
{
    /** Binding of Field */
    private Binding<Class> classAdapter;

    @Override
    public void injectMembers(Object object)
    {
        injectFields((ProcessorCache)object);
    }

    /**
     * Constructor
     */
    public ProcessorCache$$InjectAdapter()
    {
        // The null provide key means this binding only injects members and never creates a
        // ProcessorCache.
        super(null, "members/com.talnodex.commonfilters.processer.ProcessorCache", false, ProcessorCache.class);
    }

    @Override
    public void attach(Linker linker)
    {
        classAdapter = (Binding<Class>)
                linker.requestBinding("java.lang.Class", ProcessorCache.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set set, Set set1)
    {
        set1.add(classAdapter);
    }

    /**
     * Injection injectFields
     * @param object Object
     */
    public void injectFields(ProcessorCache object)
    {
        object.clueSelectActivity = classAdapter.get();
    }
}
