/*
 * Dagger binding that builds CustomerRestoreBizInterpolater and fills its injected fields. attach
 * resolves a binding for CustomerDataSource and a members binding for the
 * AbsDataPickerBizInterpolater superclass. get constructs the object and then runs injectMembers,
 * which sets customerRepository and lets the superclass binding inject its own members.
 */
package com.talnodex.customer.utils;

import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.treesift.datapicker.AbsDataPickerBizInterpolater;

import dagger.internal.Linker;
import dagger.internal.Binding;

import java.util.Set;

public final class CustomerRestoreBizInterpolater$$InjectAdapter extends Binding<CustomerRestoreBizInterpolater> {
  private Binding<CustomerDataSource> customerRepositoryBinding;
  private Binding<AbsDataPickerBizInterpolater> supertypeBinding;

  public CustomerRestoreBizInterpolater$$InjectAdapter() {
    // The false argument marks the type as not a singleton.
    super("com.talnodex.customer.utils.CustomerRestoreBizInterpolater", "members/com.talnodex.customer.utils.CustomerRestoreBizInterpolater", false, CustomerRestoreBizInterpolater.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Both binding fields stay null until the linker calls attach, so get and injectMembers work
    // only after linking.
    customerRepositoryBinding = (Binding<CustomerDataSource>)linker.requestBinding("com.talnodex.customer.data.source.CustomerDataSource", CustomerRestoreBizInterpolater.class, getClass().getClassLoader());
    supertypeBinding = (Binding<AbsDataPickerBizInterpolater>)linker.requestBinding("members/com.talnodex.treesift.datapicker.AbsDataPickerBizInterpolater", CustomerRestoreBizInterpolater.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into injectMembersBindings and none into bindings, since the constructor takes no
    // arguments.
    injectMembersBindings.add(customerRepositoryBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public CustomerRestoreBizInterpolater get() {
    CustomerRestoreBizInterpolater result = new CustomerRestoreBizInterpolater();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CustomerRestoreBizInterpolater object) {
    object.customerRepository = customerRepositoryBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
