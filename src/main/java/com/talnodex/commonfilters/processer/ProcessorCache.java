/*
 * Hands out one FilterProcessor per picker class or per filter name. Each processor is created on
 * the first lookup and reused after that. A single instance, built lazily, holds two maps. Its
 * constructor asks the application object to run injection, which sets clueSelectActivity before
 * any lookup compares against it. getProcessorForActivity matches the class against a fixed chain
 * of equality checks, and getProcessorByName matches two string keys. A key that matches nothing
 * gets null and is tried again through the chain on every later call.
 */
package com.talnodex.commonfilters.processer;

import com.talnodex.application.SOSApplication;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.processer.handlers.ApproveOrganizationProcessor;
import com.talnodex.commonfilters.processer.handlers.AreaProcessor;
import com.talnodex.commonfilters.processer.handlers.ClueSelectProcessor;
import com.talnodex.commonfilters.processer.handlers.CustomerSelectProcessor;
import com.talnodex.commonfilters.processer.handlers.DataPickerProcessor;
import com.talnodex.commonfilters.processer.handlers.EmployeeSelectProcessor;
import com.talnodex.commonfilters.processer.handlers.ProductSelectProcessor;
import com.talnodex.commonfilters.processer.handlers.SubAgendaFilterProcessor;
import com.talnodex.commonfilters.processer.handlers.TemplateFilterProcessor;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.plugin.SelectTemplateFilterTypeActivity;
import com.talnodex.product.activity.ProductSelectActivity;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.visit.activity.SubAgendaFiltersEditActivity;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ProcessorCache
{
    private static ProcessorCache instance;

    private ProcessorCache(){
        // Injection has to happen here because the last branch of getProcessorForActivity compares
        // against clueSelectActivity.
        SOSApplication.getInstance().inject(this);
    }

    public static ProcessorCache getInstance(){
        // The instance is created on the first call and then kept, so both caches live as long as
        // the process.
        if(instance == null){
            instance = new ProcessorCache();
        }
        return instance;
    }

    /**
     * Keyed by picker class. None of the processors shown has fields, so one instance can serve
     * every filter that uses the same class.
     */
    private Map<Class, FilterProcessor> activityProcessors = new HashMap<Class, FilterProcessor>();
    /**
     * Keyed by filter name. organizationschedule gets its own DataPickerProcessor here, separate
     * from the instance keyed by ListAndSearchDataPickerActivity.
     */
    private Map<String, FilterProcessor> nameProcessors = new HashMap<String, FilterProcessor>();

    /**
     * Set by ProcessorCache$$InjectAdapter from the java.lang.Class binding.
     */
    @Inject
    public Class clueSelectActivity;

    public FilterProcessor getProcessorForActivity(Class clazz)
    {
        // A class that matches nothing puts no entry, so the final get returns null and the chain
        // runs again on the next call.
        if(activityProcessors.get(clazz) == null){
            // A null clazz passes the map lookup but throws NullPointerException at this first
            // equals.
            if(clazz.equals(AreaChooseActivity.class)){
                activityProcessors.put(clazz, new AreaProcessor());
            }else if(clazz.equals(DataPickerHelper.class)){
                // The key here is the DataPickerHelper class itself, not an activity, and it maps
                // to EmployeeSelectProcessor.
                activityProcessors.put(clazz, new EmployeeSelectProcessor());
            }else if(clazz.equals(ProductSelectActivity.class)){
                activityProcessors.put(clazz, new ProductSelectProcessor());
            }else if(clazz.equals(CustomerSelectFromNetActivity.class)){
                activityProcessors.put(clazz, new CustomerSelectProcessor());
            }else if(clazz.equals(ListAndSearchDataPickerActivity.class)){
                activityProcessors.put(clazz, new DataPickerProcessor());
            }else if(clazz.equals(SubAgendaFiltersEditActivity.class)){
                activityProcessors.put(clazz, new SubAgendaFilterProcessor());
            }else if(clazz.equals(SelectTemplateFilterTypeActivity.class)){
                activityProcessors.put(clazz, new TemplateFilterProcessor());
            } else if (clazz.equals(clueSelectActivity)) {
                activityProcessors.put(clazz, new ClueSelectProcessor());
            }
        }

        return activityProcessors.get(clazz);
    }

    public FilterProcessor getProcessorByName(String name)
    {
        // Works the same way by string. Only the two names below map to a processor; any other
        // name, including null, gets null.
        if(nameProcessors.get(name) == null){
            if("organizationschedule".equals(name)){
                nameProcessors.put(name, new DataPickerProcessor());
            }else if("approvefilterorganization".equals(name)){
                nameProcessors.put(name, new ApproveOrganizationProcessor());
            }
        }
        return nameProcessors.get(name);
    }
}
