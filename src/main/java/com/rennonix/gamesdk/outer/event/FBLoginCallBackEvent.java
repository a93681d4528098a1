/*
 * Event type that starts Facebook login, plus a parameter holding a result code and a string map.
 */
package com.rennonix.gamesdk.outer.event;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class FBLoginCallBackEvent {
	/**
	 * 开启fb登录
	 */
	public static final String TYPE_FB_LOGIN = "com.rennonix.gamesdk.event.type.fbLogin";


	public static class FBLoginParam{
		public int code = 0;
		public Map<String, String> data = new ArrayMap<>();

		/**
		 * Keeps the defaults: code 0 and an empty ArrayMap.
		 */
		public FBLoginParam(){

		}

		/**
		 * Stores the given map as is, so a null map replaces the empty default.
		 */
		public FBLoginParam(int code, Map<String, String> data) {
			this.code = code;
			this.data = data;
		}
	}
}
