/*
 * Dagger singleton component built from the context, repository and API service modules. It
 * exposes the application Context and the HuhaRepository that the base activity and fragment read
 * during their setup.
 */
package com.galrania.huhacity.base;

import android.content.Context;

import com.galrania.huhacity.datas.ApiServiceModule;
import com.galrania.huhacity.datas.HuhaRepository;
import com.galrania.huhacity.datas.RepositoryModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ContextModule.class, RepositoryModule.class, ApiServiceModule.class})
public interface AppComponent {
    Context provideContext();

    HuhaRepository provideRepository();

}
