package com.talnodex.application.di.module;

import com.talnodex.activity.AddVisitActivity;

/**
 * The shared screens that are injected from the application graph and that no product module
 * lists; the bindings they use come from the product modules.
 */
@dagger.Module(injects = {AddVisitActivity.class}, library = true, complete = false)
public class BaseInjectListModule {
}
