/*
 * Dagger binding that creates CustomerDetailActivity and fills its injected fields. The order of
 * calls matters: attach must run before get or injectMembers, because it requests the two bindings
 * those methods read. getDependencies reports both bindings as members-injection dependencies
 * only. injectMembers sets mRepository first and then lets the UserTrackActivity members binding
 * fill the inherited fields.
 */
package com.talnodex.customer.page.detail;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.data.source.CustomerDataSource;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CustomerDetailActivity$$InjectAdapter extends Binding<CustomerDetailActivity> {
  private Binding<CustomerDataSource> repositoryAdapter;
  private Binding<UserTrackActivity> userTrackAdapter;

  public CustomerDetailActivity$$InjectAdapter() {
    super("com.talnodex.customer.page.detail.CustomerDetailActivity", "members/com.talnodex.customer.page.detail.CustomerDetailActivity", false, CustomerDetailActivity.class);
  }

  @Override public void attach(Linker linker) {
    repositoryAdapter = (Binding<CustomerDataSource>) linker.requestBinding("com.talnodex.customer.data.source.CustomerDataSource", CustomerDetailActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector, not for a provider of
    // UserTrackActivity instances.
    userTrackAdapter = (Binding<UserTrackActivity>) linker.requestBinding("members/com.talnodex.activity.UserTrackActivity", CustomerDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(repositoryAdapter);
    injectMembersBindings.add(userTrackAdapter);
  }

  @Override public CustomerDetailActivity get() {
    CustomerDetailActivity result = new CustomerDetailActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CustomerDetailActivity object) {
    // Each injection asks the CustomerDataSource binding for a value through get.
    object.mRepository = repositoryAdapter.get();
    userTrackAdapter.injectMembers(object);
  }
}
