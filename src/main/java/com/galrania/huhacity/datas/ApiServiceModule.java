package com.galrania.huhacity.datas;

import com.galrania.huhacity.datas.interfaces.ApiService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Hands the Retrofit ApiService built by HuhaApp to the graph.
 */
@Module
public class ApiServiceModule {

	private ApiService apiService;

	public ApiServiceModule(ApiService apiService){
		this.apiService = apiService;
	}

	@Provides
	@Singleton
	public ApiService provideApiService(){
		return apiService;
	}
}
