/*
 * Application class that, on start, publishes itself as a static context, sets the preference name
 * and initialises the ActiveAndroid database with a date serializer. It also gives the shared HTTP
 * client a persistent cookie store. Static getters then hand out that context and a lazily built,
 * process-wide preference helper and HTTP client.
 */
package com.solrodor.driver;

import android.app.Application;
import android.content.Context;

import cn.trinea.android.common.configure.Config;
import cn.trinea.android.common.util.PreferenceHelper;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.loopj.android.http.PersistentCookieStore;
import com.solrodor.driver.db.UtilDateSerializer;
import com.solrodor.driver.http.HttpClient;
import com.solrodor.driver.http.util.BaseHttpClient;

public class AppApplication extends Application {
	private static Context context;
	private static PreferenceHelper preferenceHelper;
	private static HttpClient httpClient;
	/**
	 * Per-instance flag, unlike the static fields; it starts false.
	 */
	private boolean isReply = false;
	public boolean getIsReply(){
		return isReply;
	}
	public void setIsReply(boolean isReply){
		this.isReply = isReply;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Static getters read this, so before onCreate they return null and the lazy helpers get a
		// null context.
		context = this;
		//PREFERENCE_NAME可以用来定制及区分多个项目的preference,在ApplicationContext中设置一次就可
		Config.PREFERENCE_NAME = "driver";
		
		Configuration configuration = new Configuration.Builder(this)
		.setDatabaseName("driver.db").setDatabaseVersion(1)
		.addTypeSerializer(UtilDateSerializer.class)
		.create();
		ActiveAndroid.initialize(configuration);
		BaseHttpClient.getHttpClient().setCookieStore(new PersistentCookieStore(this));
	}
	/**
	 * get the context
	 */
	public static Context getContext() {
		return context;
	}
	/**
	 * get the preference helper
	 */
	public static PreferenceHelper getPreferenceHelper() {
		// The lock makes concurrent first calls create only one helper.
		synchronized (AppApplication.class) {
			if (preferenceHelper == null)
				preferenceHelper = new PreferenceHelper(context);
		}
		return preferenceHelper;
	}
	public static HttpClient getHttpClient() {
		synchronized (AppApplication.class) {
			if (httpClient == null)
				httpClient = new HttpClient(context);

		}
		return httpClient;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ActiveAndroid.dispose();
	}
}
