package com.talnodex.deprecated._customernew.fragment;

import com.talnodex.deprecated._customer.presenter.ICustomerPresenter;
import com.talnodex.fragment.BaseMainFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<CustomerFragment>} implementation which satisfies
 * dependencies by invoking field and methods annotated with
 * {@code @Inject}.
 */
public final class CustomerFragment$$InjectAdapter extends Binding<CustomerFragment> {
  private Binding<ICustomerPresenter> presenterBinding;
  private Binding<BaseMainFragment> baseBinding;

  public CustomerFragment$$InjectAdapter() {
    // Not a singleton: each get creates a new fragment.
    super("com.talnodex.deprecated._customernew.fragment.CustomerFragment", "members/com.talnodex.deprecated._customernew.fragment.CustomerFragment", false, CustomerFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The key is the ICustomerPresenter name, so whatever is bound to it must be a
    // ICustomerPresenter for this cast to hold.
    presenterBinding = (Binding<ICustomerPresenter>) linker.requestBinding("com.talnodex.deprecated._customer.presenter.ICustomerPresenter", CustomerFragment.class, getClass().getClassLoader());
    // Members binding for the base class, so its injected fields are filled too.
    baseBinding = (Binding<BaseMainFragment>) linker.requestBinding("members/com.talnodex.fragment.BaseMainFragment", CustomerFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the Provider.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go to the members set; the no-argument constructor needs nothing for get.
    injectMembersBindings.add(presenterBinding);
    injectMembersBindings.add(baseBinding);
  }

  @Override
  public CustomerFragment get() {
    CustomerFragment result = new CustomerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CustomerFragment object) {
    // The own field is set before the base class members are injected.
    object.mPresenter = presenterBinding.get();
    baseBinding.injectMembers(object);
  }
}
