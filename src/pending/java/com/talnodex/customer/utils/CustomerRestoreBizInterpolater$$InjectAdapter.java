package com.talnodex.customer.utils;

import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.treesift.datapicker.AbsDataPickerBizInterpolater;

import dagger.internal.Linker;
import dagger.internal.b_2;

import java.util.Set;

/**
 * Dagger binding for CustomerRestoreBizInterpolater. It supplies customerRepository and then the
 * members declared by AbsDataPickerBizInterpolater.
 */
public final class CustomerRestoreBizInterpolater$$InjectAdapter extends b_2<CustomerRestoreBizInterpolater> {
  private b_2<CustomerDataSource> customerRepositoryBinding;
  private b_2<AbsDataPickerBizInterpolater> supertypeBinding;

  public CustomerRestoreBizInterpolater$$InjectAdapter() {
    // The key strings spell out the class name, so renaming the class means updating them.
    super("com.talnodex.customer.utils.CustomerRestoreBizInterpolater", "members/com.talnodex.customer.utils.CustomerRestoreBizInterpolater", false, CustomerRestoreBizInterpolater.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void a(Linker linker) {
    customerRepositoryBinding = (b_2<CustomerDataSource>)linker.a("com.talnodex.customer.data.source.CustomerDataSource", CustomerRestoreBizInterpolater.class, getClass().getClassLoader());
    supertypeBinding = (b_2<AbsDataPickerBizInterpolater>)linker.a("members/com.talnodex.treesift.datapicker.AbsDataPickerBizInterpolater", CustomerRestoreBizInterpolater.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void a(Set<b_2<?>> bindings, Set<b_2<?>> injectMembersBindings) {
    injectMembersBindings.add(customerRepositoryBinding);
    injectMembersBindings.add(supertypeBinding);
  }

  @Override
  public CustomerRestoreBizInterpolater get() {
    // The public constructor already requests injection through SOSApplication. injectMembers then
    // sets the fields here as well.
    CustomerRestoreBizInterpolater result = new CustomerRestoreBizInterpolater();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CustomerRestoreBizInterpolater object) {
    // The subclass field is set first, then the supertype's members.
    object.customerRepository = customerRepositoryBinding.get();
    supertypeBinding.injectMembers(object);
  }

}
