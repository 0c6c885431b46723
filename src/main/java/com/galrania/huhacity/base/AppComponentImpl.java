/*
 * Builds a holder for an application Context and a HuhaRepository. The Builder collects a
 * ContextModule and a RepositoryModule, and build() rejects a missing one. initialize then wraps
 * each module's provide factory in DoubleCheck, so the first get() creates the object and later
 * calls return that same instance. provideContext and provideRepository only read those two
 * providers.
 */
package com.galrania.huhacity.base;

import android.content.Context;

import com.galrania.huhacity.datas.ApiServiceModule;
import com.galrania.huhacity.datas.HuhaRepository;
import com.galrania.huhacity.datas.RepositoryModule;
import com.galrania.huhacity.datas.RepositoryModule_ProvideRepositoryFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<HuhaRepository> repositoryProvider;

  private AppComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // The context factory calls ContextModule.provideContext only on the first get(), not while
    // the component is being built.
    this.contextProvider = dagger.internal.DoubleCheck.provider(ContextModule_ProvideContextFactory.create(builder.contextModule));
    this.repositoryProvider = dagger.internal.DoubleCheck.provider(RepositoryModule_ProvideRepositoryFactory.create(builder.repositoryModule));
  }

  @Override
  public Context provideContext() {
    return contextProvider.get();
  }

  @Override
  public HuhaRepository provideRepository() {
    return repositoryProvider.get();
  }

  public static final class Builder {
    private ContextModule contextModule;

    private RepositoryModule repositoryModule;

    private Builder() {  
    }

    /**
     * Both modules are required; a missing one throws IllegalStateException naming that module's
     * class.
     */
    public AppComponent build() {  
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (repositoryModule == null) {
        throw new IllegalStateException(RepositoryModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    public Builder contextModule(ContextModule contextModule) {  
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {  
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * The module is null-checked and then dropped, so it has no effect on the component.
     */
    @Deprecated
    public Builder apiServiceModule(ApiServiceModule apiServiceModule) {  
      Preconditions.checkNotNull(apiServiceModule);
      return this;
    }
  }
}
