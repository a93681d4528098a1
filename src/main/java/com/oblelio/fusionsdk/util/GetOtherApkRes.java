/*
 * Builds a Resources object over an external APK or resource package by reflecting on hidden
 * framework classes, so its assets can be read with the host's display metrics and configuration.
 * The APK overload first parses the package with PackageParser and gives up if no application info
 * results. Both overloads then register the path on a fresh AssetManager and wrap it in a new
 * Resources.
 */
package com.oblelio.fusionsdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GetOtherApkRes {

	public static Resources getResources(Context context, String apkPath) {
		Resources curres = null;
		File apk = new File(apkPath);
		try {
			// Hidden framework classes are reached by name because they are not in the public SDK;
			// if any lookup fails, the catch logs it and the method returns null.
			String PATH_PackageParser = "android.content.pm.PackageParser";
			String PATH_AssetManager = "android.content.res.AssetManager";
			Class<?> pkgParserCls = Class.forName(PATH_PackageParser);
			Class<?>[] typeArgs = new Class[1];
			typeArgs[0] = String.class;
			Constructor<?> pkgParserCt = pkgParserCls
					.getConstructor(typeArgs);
			Object[] valueArgs = new Object[1];
			valueArgs[0] = apk.getAbsolutePath();
			Object pkgParser = pkgParserCt.newInstance(valueArgs);
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			typeArgs = new Class[4];
			typeArgs[0] = File.class;
			typeArgs[1] = String.class;
			typeArgs[2] = DisplayMetrics.class;
			typeArgs[3] = int.class;
			Method pkgParser_parsePackageMtd = pkgParserCls
					.getDeclaredMethod("parsePackage", typeArgs);
			valueArgs = new Object[4];
			valueArgs[0] = apk;
			valueArgs[1] = apk.getAbsolutePath();
			valueArgs[2] = metrics;
			valueArgs[3] = 0;
			// A null parse result or a missing applicationInfo returns null before any
			// AssetManager is made.
			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke( pkgParser, valueArgs );
			if ( pkgParserPkg == null ) {
				return null;
			}
			Field appInfoFld = pkgParserPkg.getClass().getDeclaredField( "applicationInfo" );
			if ( appInfoFld.get( pkgParserPkg ) == null ) {
				return null;
			}
			Class<?> assetMagCls = Class.forName(PATH_AssetManager);
			Object assetMag = assetMagCls.newInstance();
			typeArgs = new Class[1];
			typeArgs[0] = String.class;
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", typeArgs);
			valueArgs = new Object[1];
			valueArgs[0] = apk.getAbsolutePath();
			// Adding the APK path is what makes the new AssetManager read that file's resources.
			assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);
			Resources res = context.getResources();
			typeArgs = new Class[3];
			// Parameter types come from the runtime classes of the host's objects, matching the
			// Resources(AssetManager, DisplayMetrics, Configuration) constructor.
			typeArgs[0] = assetMag.getClass();
			typeArgs[1] = res.getDisplayMetrics().getClass();
			typeArgs[2] = res.getConfiguration().getClass();
			Constructor<Resources> resCt = Resources.class
					.getConstructor(typeArgs);
			valueArgs = new Object[3];
			valueArgs[0] = assetMag;
			valueArgs[1] = res.getDisplayMetrics();
			valueArgs[2] = res.getConfiguration();
			// Density and other qualifiers are resolved against the host app's current display
			// metrics and configuration, not the APK's.
			curres = resCt.newInstance(valueArgs);
		} catch (Exception e) {
			JyLog.e("getresource" + e.getMessage(), e);
		}
		return curres;
	}
	
	/**
	  * 反射获得zip包中的资源
	  */
	public static Resources getResources(Context context, String path, String resourcepackage) {
		// Starts as null; if reflection fails after context.getResources(), the host app's own
		// Resources are returned instead.
		Resources resouce = null;
		try {
			Class<?> class_AssetManager = Class.forName("android.content.res.AssetManager");
			Object assetMag = class_AssetManager.newInstance();
			Method method_addAssetPath = class_AssetManager.getDeclaredMethod("addAssetPath", new Class[] { String.class });
			// The resource file is expected directly under path, joined with a slash; no package
			// parsing is done here.
			method_addAssetPath.invoke(assetMag, new Object[] { path + "/"+ resourcepackage });

			resouce = context.getResources();
			Constructor<?> constructor_Resources = Resources.class
					.getConstructor(new Class[] { class_AssetManager,
							resouce.getDisplayMetrics().getClass(),
							resouce.getConfiguration().getClass() });
			resouce = (Resources) constructor_Resources.newInstance(new Object[] {
							assetMag, resouce.getDisplayMetrics(), resouce.getConfiguration() });
		} catch (Exception e) {
			JyLog.e("getResource:" + e.getMessage(), e);
		}
		return resouce;
	}
	
}
