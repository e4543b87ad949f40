/*
 * Dagger binding that builds CustomerRelatedWorkFragment and fills its @Inject field. attach asks
 * the linker for the TitleProvider binding and for BaseFragment's members binding; get and
 * injectMembers use both, so attach must run first. injectMembers sets mPresenter, then lets the
 * base-class binding inject the inherited fields.
 */
package com.talnodex.customer.detail;

import com.talnodex.deprecated._customernew.presenter2.TitleProvider;
import com.talnodex.fragment.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CustomerRelatedWorkFragment$$InjectAdapter extends Binding<CustomerRelatedWorkFragment> {
   private Binding<TitleProvider> presenterBinding;

  private Binding<BaseFragment> baseBinding;

  public  CustomerRelatedWorkFragment$$InjectAdapter() {
    super("com.talnodex.customer.detail.CustomerRelatedWorkFragment", "members/com.talnodex.customer.detail.CustomerRelatedWorkFragment", false, CustomerRelatedWorkFragment.class);
   }

  @Override
  public void attach(Linker linker) {
    presenterBinding = (Binding<TitleProvider>) linker.requestBinding("com.talnodex.deprecated._customernew.presenter2.TitleProvider", CustomerRelatedWorkFragment.class, getClass().getClassLoader());
    baseBinding = (Binding<BaseFragment>) linker.requestBinding("members/com.talnodex.fragment.BaseFragment", CustomerRelatedWorkFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are listed as members-injection dependencies and none as a get dependency, because get
    // builds the fragment with its no-argument constructor.
    injectMembersBindings.add(presenterBinding);
    injectMembersBindings.add(baseBinding);
  }

  public CustomerRelatedWorkFragment get() {
    CustomerRelatedWorkFragment result = new CustomerRelatedWorkFragment();
    injectMembers(result);
    return result;
  }

  public void injectMembers(CustomerRelatedWorkFragment object) {
    object.mPresenter = presenterBinding.get();
    baseBinding.injectMembers(object);
  }
}
