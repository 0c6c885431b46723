/*
 * Adapts ContextModule to a Factory: get() calls provideContext, which asks the module for its
 * Context. If the module returns null, it throws NullPointerException with the given message, so a
 * null context fails at the first lookup rather than at construction.
 */
package com.galrania.huhacity.base;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextModule_ProvideContextFactory implements Factory {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Object get() {  
    return provideContext();
  }

  public Context provideContext() {  
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ContextModule module) {  
    return new ContextModule_ProvideContextFactory(module);
  }
}
