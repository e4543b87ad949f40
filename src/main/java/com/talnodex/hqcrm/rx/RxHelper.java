package com.talnodex.hqcrm.rx;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;

/**
 * RxJava工具
 */
public class RxHelper {

    /**
     * Rx创建Flowable
     *
     * @param obj         数据源
     * @param produceType 背压策略
     */
    public static <T> Flowable<T> withScheduler(FlowableOnSubscribe<T> obj, BackpressureStrategy produceType) {
        // No scheduler is applied here; callers choose subscribeOn and observeOn themselves.
        return Flowable.create(obj, produceType);
    }

    /**
     * Rx创建Flowable, the name most callers use; they choose subscribeOn and observeOn themselves.
     */
    public static <T> Flowable<T> create(FlowableOnSubscribe<T> obj, BackpressureStrategy produceType) {
        return withScheduler(obj, produceType);
    }

    /**
     * Rx创建Flowable, the name the list presenters use.
     */
    public static <T> Flowable<T> createFlowable(FlowableOnSubscribe<T> obj, BackpressureStrategy produceType) {
        return withScheduler(obj, produceType);
    }
}
