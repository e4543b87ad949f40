package com.talnodex.usercenter.module;

/**
 * The personal center's module of the application graph; the personal center injects nothing
 * yet, so it adds no entry points and no bindings.
 */
@dagger.Module(library = true, complete = false)
public class YXPersonalCenterModule {
}
