package com.talnodex.im.message_receive.parser;

import com.talnodex.im.model.CmdMessageDeliver;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class CmdNormalProcessor$$StaticInjection extends StaticInjection {
  private Binding<CmdMessageDeliver> messageDeliverBinding;

  @Override
  public void attach(Linker linker) {
    messageDeliverBinding = (Binding<CmdMessageDeliver>) linker.requestBinding("com.talnodex.im.model.ICmdMessageDeliver", CmdNormalProcessor.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    CmdNormalProcessor.messageDeliver = messageDeliverBinding.get();
  }
}
