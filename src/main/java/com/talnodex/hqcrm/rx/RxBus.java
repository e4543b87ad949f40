/*
 * Process-wide event bus: post pushes any object into one serialized PublishRelay, and subscribers
 * get a Flowable that passes only one class. A publish relay keeps no events, so a subscriber sees
 * only what is posted after it subscribes.
 */
package com.talnodex.hqcrm.rx;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * 基于RxJava的轻量级事件总线
 */
public class RxBus {
    private final Relay<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from several threads at once.
        this.bus = PublishRelay.create().toSerialized();
    }

    /**
     * 单例实现，Initialization-on-demand holder idiom
     */
    private static class SingletonHolder {
        static final RxBus instance = new RxBus();
    }

    public static RxBus getInstance() {
        return SingletonHolder.instance;
    }

    public void post(Object o) {
        bus.accept(o);
    }

    public <T> Flowable<T> toObservable(Class<T> clazz) {
        // BUFFER holds every event a slow subscriber has not yet taken.
        return toObservable(clazz, BackpressureStrategy.BUFFER);
    }

    /**
     * @param backpressureStrategy BackpressureStrategy.xxx
     */
    public <T> Flowable<T> toObservable(Class<T> clazz, BackpressureStrategy backpressureStrategy) {
        return bus.toFlowable(backpressureStrategy).ofType(clazz);
    }
}
