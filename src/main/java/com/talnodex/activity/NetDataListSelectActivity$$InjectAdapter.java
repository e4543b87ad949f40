/*
 * Dagger 1 binding that creates and fills NetDataListSelectActivity instances. attach looks up
 * both dependency bindings by key. get builds the activity with its no-argument constructor and
 * passes it to injectMembers, which sets mLocalDataHandler and then runs BaseActivity's member
 * injection. attach must run before get or injectMembers, since both bindings are null until then.
 */
package com.talnodex.activity;

import com.talnodex.storage.NetDataHandler;
import com.talnodex.userdefined.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class NetDataListSelectActivity$$InjectAdapter extends Binding<NetDataListSelectActivity> {
  private Binding<NetDataHandler> handler;
  private Binding<BaseActivity> baseActivity;

  public NetDataListSelectActivity$$InjectAdapter() {
    // The false flag makes this binding non-singleton, so each get call builds a new activity.
    super("com.talnodex.activity.NetDataListSelectActivity", "members/com.talnodex.activity.NetDataListSelectActivity", false, NetDataListSelectActivity.class);
  }

  @Override public void attach(Linker linker) {
    handler = (Binding<NetDataHandler>) linker.requestBinding("com.talnodex.storage.NetDataHandler", NetDataListSelectActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injection only, so no BaseActivity is
    // constructed.
    baseActivity = (Binding<BaseActivity>) linker.requestBinding("members/com.talnodex.userdefined.BaseActivity", NetDataListSelectActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(handler);
    injectMembersBindings.add(baseActivity);
  }

  @Override public NetDataListSelectActivity get() {
    NetDataListSelectActivity result = new NetDataListSelectActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(NetDataListSelectActivity object) {
    object.mLocalDataHandler = handler.get();
    baseActivity.injectMembers(object);
  }
}
