/*
 * Links the ICmdMessageDeliver binding when attach receives a Linker, then inject assigns its
 * instance to the static CmdNormalProcessor.messageDeliver field; inject needs attach to have run
 * first, or the binding field is null.
 */
package com.talnodex.im.message_receive.parser;

import com.talnodex.im.model.ICmdMessageDeliver;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class CmdNormalProcessor$$StaticInjection extends StaticInjection {
  private Binding<ICmdMessageDeliver> messageDeliverBinding;

  @Override
  public void attach(Linker linker) {
    messageDeliverBinding = (Binding<ICmdMessageDeliver>) linker.requestBinding("com.talnodex.im.model.ICmdMessageDeliver", CmdNormalProcessor.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    CmdNormalProcessor.messageDeliver = messageDeliverBinding.get();
  }
}
