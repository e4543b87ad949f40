/*
 * Dagger binding that fills CustomerListAdapter's crmRenderer field. attach asks the linker for
 * the CRMCustomerListItemRenderer binding by its key. getDependencies reports that binding as a
 * members-injection dependency, and injectMembers copies its current value into the field. attach
 * must run before injectMembers, since the binding field is null until then.
 */
package com.talnodex.customer.page.list;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding stub for members/com.talnodex.customer.page.list.CustomerListAdapter.
 */
public final class CustomerListAdapter$$InjectAdapter extends Binding<CustomerListAdapter> {
  private Binding<CustomerListAdapter.CRMCustomerListItemRenderer> crmRenderer;

  public CustomerListAdapter$$InjectAdapter() {
    super(null, "members/com.talnodex.customer.page.list.CustomerListAdapter", false, CustomerListAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    crmRenderer = (Binding<CustomerListAdapter.CRMCustomerListItemRenderer>) linker.requestBinding("com.talnodex.customer.page.list.CustomerListAdapter$CRMCustomerListItemRenderer", CustomerListAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(crmRenderer);
  }

  @Override
  public void injectMembers(CustomerListAdapter object) {
    object.crmRenderer = crmRenderer.get();
  }

}
