/*
 * Supplies the Context given to its constructor as a singleton-scoped dependency, returning the
 * same stored reference each time.
 */
package com.galrania.huhacity.base;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ContextModule {

	private Context context;

	public ContextModule(Context context) {
		this.context = context;
	}

	@Provides
	@Singleton
	public Context provideContext() {
		return context;
	}

}
