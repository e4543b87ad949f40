/*
 * MVP presenter base that never hands out the real view. attach wraps the view in a weak reference
 * inside a ViewHandler and exposes a dynamic proxy built from every interface the view's class
 * hierarchy implements. Each call on that proxy reaches the view only while isViewAttached holds;
 * otherwise it is dropped and returns null. detach just sets a flag, so attach and detach must be
 * paired by the caller. The Activity is kept strongly only when isRetainActivity returns true.
 */
package com.talnodex.base.mvp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;

/**
 * 加强版MvpPresenter
 */
public abstract class MvpPresenter<VIEW> implements MvpView<VIEW> {

    private VIEW view; //视图代理
    private ViewHandler handler; //视图handler
    private boolean detached = false;
    private boolean attached = false;

    /**
     * 是否一直持有Activity引用 ,默认不持有
     */
    protected boolean isRetainActivity() {
        return false;
    }

    private Activity resolveActivity(VIEW view) {
        if (view != null) {
            if (view instanceof Activity)
                return ((Activity) view);
            else if (view instanceof Fragment) //v4 fragment
                return ((Fragment) view).getActivity();
            else if (view instanceof android.app.Fragment) //平台fragment
                return ((android.app.Fragment) view).getActivity();
        }
        return null;
    }

    private Activity activity; //默认不持有

    /**
     * 返回Activity引用
     */
    public Activity getActivity2() {
        // With no retained Activity, this resolves one each call from the weakly held view. The
        // attached check comes first so the null handler is never touched before the first attach.
        // Because detach does not reset attached, this still resolves afterward until the view is
        // collected.
        return activity == null && attached ? resolveActivity(handler.getViewOrNull()) : activity;
    }

    /**
     * Runnable将会运行在主线程上，如果未处于绑定状态的话将会被忽略
     */
    protected void postOnMainThread(Runnable runnable) {
        postOnMainThread(runnable, true);
    }

    /**
     * post到主线程 ,如果checkAttachedState是true的话,仅当处于ATTACHED的情况下执行
     */
    protected void postOnMainThread(Runnable runnable, boolean checkAttachedState) {
        // The attached state is checked when posting, not when the runnable later runs, so a
        // detach in between does not cancel it.
        if (!checkAttachedState || isViewAttached()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    /**
     * 绑定视图 ,attach必须和 detach配对使用
     */
    @Override
    public void attach(@NonNull VIEW view) {
        attached = true;
        detached = false;
        if (isRetainActivity())
            activity = resolveActivity(view); //明确要求retain，才会去持有
        // Each attach makes a new weak reference and proxy, replacing the previous ones.
        handler = new ViewHandler(view);
        // The proxy implements only the collected interfaces, so getView can be cast to the view's
        // interfaces but never to its concrete class.
        this.view = (VIEW) Proxy.newProxyInstance(
                getClass().getClassLoader(),
                getAllInterfaces(view.getClass()),
                handler
        );
    }


    /** The same as attach, under the name the chat's views call. */
    public void attachView(@NonNull VIEW view) {
        attach(view);
    }

    /** The same as detach, under the name the chat's views call. */
    public void detachView() {
        detach();
    }

    /**
     * 判断是否已经绑定View
     */
    public boolean isViewAttached() {
        // All four conditions must hold. The detached flag is set by detach and cleared by the
        // next attach.
        return attached && !detached && handler != null && handler.isViewAlive();
    }

    /**
     * 获取视图
     */
    public VIEW getView() {
        System.out.println(view);
        return view;
    }

    public void onViewAttached() {

    }


    public void onViewReady() {

    }

    public void onViewDestroyed() {

    }

    /**
     * 与视图解绑 ,一般是与视图生命周期保持一致
     */
    @Override
    public void detach() {
        // Only the flag changes; the handler and proxy stay, and later proxy calls are ignored
        // because isViewAttached now fails.
        detached = true;
        if (!isRetainActivity())
            activity=null;
    }


    /**
     * 视图代理类
     */
    private class ViewHandler implements InvocationHandler {

        final WeakReference<VIEW> viewRef;

        private boolean isViewAlive() {
            return viewRef != null && viewRef.get() != null;
        }

        private VIEW getViewOrNull() {
            return viewRef.get();
        }

        public ViewHandler(VIEW view) {
            this.viewRef = new WeakReference<VIEW>(view);
        }


        //若视图引用存活且Presenter处于已绑定状态，方法执行将有效，否则方法将被忽略
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The outer presenter's state is checked on each call, and the view is re-read after
            // the check because the weak reference can be cleared in between. Proxy also routes
            // toString, equals and hashCode through here.
            if (isViewAttached()) {
                VIEW view = viewRef.get();
                if (view != null)
                    return method.invoke(view, args);
            }
            System.out.println("ignore method call:" + method.getName());
            return null;
        }
    }

    /**
     * 获取所有的接口
     */
    public static Class[] getAllInterfaces(Class clz) {
        // collectInterfaces can return the same interface more than once, for example when a class
        // and its superclass both declare it, so a HashSet removes the duplicates before the array
        // goes to Proxy.
        Class[] temp = collectInterfaces(clz);
        HashSet<Class> classes = new HashSet<>();
        for (Class aClass : temp) {
            classes.add(aClass);
        }
        Class[] result = new Class[classes.size()];
        classes.toArray(result);
        return result;
    }


    /**
     * 递归搜集所有的接口(包括父类)
     */
    private static Class[] collectInterfaces(Class clz) {
        // Recursion stops at Object. Each level adds the interfaces its class declares directly
        // and then recurses into the superclass; an interface's own parent interfaces are covered
        // because a proxy implementing an interface also implements its super-interfaces.
        if (Object.class.equals(clz)) {
            return new Class[]{};
        }
        Class[] own = clz.getInterfaces();
        Class[] parent = getAllInterfaces(clz.getSuperclass());
        Class[] result = new Class[own.length + parent.length];
        System.arraycopy(own, 0, result, 0, own.length);
        System.arraycopy(parent, 0, result, own.length, parent.length);
        return result;
    }
}
