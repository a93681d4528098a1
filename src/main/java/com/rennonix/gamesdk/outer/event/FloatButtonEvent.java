/*
 * Four event types cover the floating button's lifecycle: create, show, hide and destroy. All four
 * can share Param, which passes an integer code and a Context to BaseEventParam.
 */
package com.rennonix.gamesdk.outer.event;

import android.content.Context;

public class FloatButtonEvent {
	/**
	 * 创建浮动球
	 */
	public static final String TYPE_CREATE_FLOAT_BUTTON_EVENT = "com.rennonix.gamesdk.event.type.createFloatButton";

	/**
	 * 显示浮动球
	 */
	public static final String TYPE_SHOW_FLOAT_BUTTON_EVENT = "com.rennonix.gamesdk.event.type.showFloatButton";

	/**
	 * 隐藏浮动球
	 */
	public static final String TYPE_HIDE_FLOAT_BUTTON_EVENT = "com.rennonix.gamesdk.event.type.hideFloatButton";

	/**
	 * 销毁浮动球
	 */
	public static final String TYPE_DESTROY_FLOAT_BUTTON_EVENT = "com.rennonix.gamesdk.event.type.destroyFloatButton";


	/**
	 * Adds nothing beyond fixing the data type to Context.
	 */
	public static final class Param extends BaseEventParam<Context> {

		public Param(int code, Context data) {
			super(code, data);
		}
	}


}
