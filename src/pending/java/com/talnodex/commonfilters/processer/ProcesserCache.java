/*
 * Lazily creates and caches one Processer per selection-screen class, keyed by the Class object
 * passed in. getInstance builds the single instance on first use, and its constructor asks the
 * application to inject clueSelectActivity. That injected class is then matched the same way as
 * the four fixed screen classes. A class matching none of the five gets no entry, so getProcesser
 * returns null for it and repeats the checks on every call.
 */
package com.talnodex.commonfilters.processer;

import com.talnodex.application.SOSApplication;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.processer.impl.AreaProcesser;
import com.talnodex.commonfilters.processer.impl.ClueProcesser;
import com.talnodex.commonfilters.processer.impl.CustomerProcesser;
import com.talnodex.commonfilters.processer.impl.ProductProcesser;
import com.talnodex.commonfilters.processer.impl.TreeProcesser;
import com.talnodex.deprecated._customernew.activity.CustomerSelectFromNetActivity;
import com.talnodex.product.activity.ProductSelectActivity;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 按选择页面的类缓存对应的处理器，单例
 */
public class ProcesserCache {
    private static ProcesserCache instance;

    /**
     * Entries are added only on first lookup of a matching class and are never removed.
     */
    private Map<Class, Processer> processers = new HashMap<>();

    /**
     * Set during construction by the application's injector; getProcesser compares it with the
     * class passed in.
     */
    @Inject
    public Class clueSelectActivity;

    public Processer getProcesser(Class cla) {
        // A cached processor is returned as is; the chain below runs only when the map holds
        // nothing for this class.
        if (processers.get(cla) == null) {
            if (cla.equals(AreaChooseActivity.class)) {
                processers.put(cla, new AreaProcesser());
            } else if (cla.equals(DataPickerHelper.class)) {
                processers.put(cla, new TreeProcesser());
            } else if (cla.equals(ProductSelectActivity.class)) {
                processers.put(cla, new ProductProcesser());
            } else if (cla.equals(CustomerSelectFromNetActivity.class)) {
                processers.put(cla, new CustomerProcesser());
            } else if (cla.equals(clueSelectActivity)) {
                processers.put(cla, new ClueProcesser());
            }
        }
        return processers.get(cla);
    }

    private ProcesserCache() {
        // Injection runs inside the constructor, so clueSelectActivity is already set by the time
        // getInstance returns the new object.
        SOSApplication.getInstance().inject(this);
    }

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static ProcesserCache getInstance() {
        if (instance == null) {
            instance = new ProcesserCache();
        }
        return instance;
    }
}
