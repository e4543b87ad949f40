/*
 * Dagger binding that fills the injected field of CustomerDetailDelegate. attach must run first:
 * it asks the linker for the CustomerDetailEntrance binding. getDependencies then reports that
 * binding as a members-injection dependency, and injectMembers copies its current value into the
 * delegate's crmCustomerDetailEntrance field.
 */
package com.talnodex.customer.detail;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CustomerDetailDelegate$$InjectAdapter extends Binding<CustomerDetailDelegate>
                                                      {
  private Binding<CustomerDetailEntrance> crmEntranceBinding;

  public CustomerDetailDelegate$$InjectAdapter() {
    // A null provide key means this binding only injects members into an existing delegate and
    // never creates one itself.
    super(null, "members/com.talnodex.customer.detail.CustomerDetailDelegate", false, CustomerDetailDelegate.class);
  }

  @Override public void attach(Linker linker) {
    crmEntranceBinding = (Binding<CustomerDetailEntrance>) linker.requestBinding("com.talnodex.customer.detail.CustomerDetailEntrance", CustomerDetailDelegate.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(crmEntranceBinding);
  }

  @Override public void injectMembers(CustomerDetailDelegate object) {
    object.crmCustomerDetailEntrance = crmEntranceBinding.get();
  }
}
