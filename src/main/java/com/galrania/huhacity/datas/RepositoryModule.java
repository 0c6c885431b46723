/*
 * Hands Dagger one HuhaRepository built outside the graph; provideRepository returns that same
 * instance as a singleton binding.
 */
package com.galrania.huhacity.datas;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RepositoryModule {

	private HuhaRepository repository;

	public RepositoryModule(HuhaRepository repository){
		this.repository = repository;
	}

	@Provides
	@Singleton
	public HuhaRepository provideRepository(){
		return repository;
	}
}
