/*
 * Event type asking for a fragment swap. The target fragment is named by a single string.
 */
package com.rennonix.gamesdk.outer.event;

public class ReplaceFragmentEvent {
	/**
	 * 替换Fragment
	 */
	public static final String TYPE_REPALCE_FRAGMENT = "com.rennonix.gamesdk.event.type.repalcefragment";

	public static class ReplaceFragmentEventParam{
		public String fragmentName;
		/**
		 * Leaves fragmentName null.
		 */
		public ReplaceFragmentEventParam(){

		}
		public ReplaceFragmentEventParam(String data){
			this.fragmentName = data;
		}

		/**
		 * Labels the output with the outer class name rather than this class's name.
		 */
		@Override
		public String toString() {
			return "ReplaceFragmentEvent{" +
					"fragmentName=" + fragmentName +
					'}';
		}
	}
}
