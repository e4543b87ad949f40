/*
 * Builds and injects CustomerContactCreateOrUpdateActivity with the dependency-injection library's
 * Binding and Linker: attach resolves two bindings, and injectFields uses them. get creates a new
 * activity and injects it. injectMembers fills an existing one. attach must run before either,
 * because both read bindings that only attach assigns.
 */
package com.talnodex.customer.contact.createorupdate;

import com.talnodex.customer.contacts.callback.ContactOperation;
import com.talnodex.im.view.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CustomerContactCreateOrUpdateActivity$$InjectAdapter extends Binding {
	private Binding<ContactOperation> presenterBinding;
	private Binding<BaseActivity> activityBinding;


	public CustomerContactCreateOrUpdateActivity$$InjectAdapter() {
		// The first key is the provide key and the second, prefixed "members/", is the
		// members-injection key; false marks the binding as not a singleton, so get builds a new
		// instance on each call.
		super("com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity", "members/com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity",
				false, CustomerContactCreateOrUpdateActivity.class);
	}

	@Override
	public Object get() {
		return createInstance();
	}

	@Override
	public void injectMembers(Object object) {
		injectFields((CustomerContactCreateOrUpdateActivity) object);
	}

	/**
	 * Acquires references to all injectable dependencies.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		presenterBinding = (Binding<ContactOperation>)
				linker.requestBinding("com.talnodex.customer.contacts.callback.ContactOperation", CustomerContactCreateOrUpdateActivity.class, getClass().getClassLoader());
		// The "members/" key asks for the binding that injects BaseActivity's own fields; the two
		// trailing flags let the link succeed even when that superclass declares no injections.
		activityBinding = (Binding<BaseActivity>)
				linker.requestBinding("members/com.talnodex.im.view.BaseActivity", CustomerContactCreateOrUpdateActivity.class,
						getClass().getClassLoader(), false, true);
	}

	/**
	 * Adds the bindings this injector depends on.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void getDependencies(Set getBindings, Set injectMembersBindings) {
		// Both bindings go only into the members set, since the activity's no-argument constructor
		// needs nothing injected.
		injectMembersBindings.add(presenterBinding);
		injectMembersBindings.add(activityBinding);
	}

	public CustomerContactCreateOrUpdateActivity createInstance() {
		CustomerContactCreateOrUpdateActivity result = new CustomerContactCreateOrUpdateActivity();
		injectFields(result);
		return result;
	}

	public void injectFields(CustomerContactCreateOrUpdateActivity object) {
		// mPresenter is read from its binding on each injection, so it is whatever instance the
		// ContactOperation binding supplies at that moment.
		object.mPresenter = presenterBinding.get();
		// After the subclass field is set, the BaseActivity fields are injected through the
		// superclass binding.
		activityBinding.injectMembers(object);

	}
}
