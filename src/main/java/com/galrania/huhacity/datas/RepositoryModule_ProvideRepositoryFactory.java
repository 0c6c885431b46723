/*
 * Wraps a RepositoryModule as a Dagger Factory. get and provideRepository both call
 * module.provideRepository, and Preconditions.checkNotNull turns a null result into a
 * NullPointerException with the given message. create makes a new factory per call.
 */
package com.galrania.huhacity.datas;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideRepositoryFactory implements Factory<HuhaRepository> {
	private final RepositoryModule module;

	public RepositoryModule_ProvideRepositoryFactory(RepositoryModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public HuhaRepository get() {
		return provideRepository();
	}

	public HuhaRepository provideRepository() {
		return Preconditions.checkNotNull(
				module.provideRepository(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<HuhaRepository> create(RepositoryModule module) {
		return new RepositoryModule_ProvideRepositoryFactory(module);
	}
}
