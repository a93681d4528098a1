/*
 * Application base class that loads the fusion config and then hands application callbacks to an
 * optional proxy chosen per SDK. attachBaseContext installs MultiDex, loads the config, and builds
 * the proxy by class name from sdk_name. onCreate and onConfigurationChanged then forward to that
 * proxy when one was found, and onCreate relies on attachBaseContext having already set it.
 */
package com.oblelio.fusionsdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IApplicationListener;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Locale;

public class SDKApplication extends Application{

	/**
	 * Set once in attachBaseContext; it stays null when no matching class exists, and forwarding
	 * is then skipped.
	 */
	private IApplicationListener listener;
	
	private void initFusionConfig() {
		FusionConfigHelper.getInstance().setSdkConfig(this);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(listener != null){
			listener.onProxyCreate(this);
		}
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);//支撑65535问题所带来的限制
		// The config must load before initProxyApplication, which builds the class name from
		// sdk_name.
		initFusionConfig();
		listener = initProxyApplication();
		if(listener != null){
			listener.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(listener != null){
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

	private IApplicationListener initProxyApplication() {
		String sdkName = FusionConfigHelper.getInstance().getSdkName();
		// The class name comes from sdk_name in lower case, e.g. "xx" gives
		// com.oblelio.fusionsdk.adapter.SDKxxApplication; a missing config makes getSdkName's
		// result null and this throws.
		String proxyAppName = "com.oblelio.fusionsdk.adapter.SDK" + sdkName.toLowerCase(Locale.ROOT) + "Application";
		try {
			Class<?> clazz = Class.forName(proxyAppName);//新实例加载一个类
			return (IApplicationListener) clazz.newInstance();//查找无参构造方法来创建指定类的一个实例对象
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
			JyLog.e(e.getMessage(), e);
			JyLog.e("创建" + proxyAppName + "失败");
		} catch (IllegalAccessException e) {
			JyLog.e(e.getMessage(), e);
		}
		return null;
	}
}
