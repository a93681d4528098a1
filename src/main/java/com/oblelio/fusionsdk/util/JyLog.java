/*
 * Wraps android.util.Log under one fixed tag and drops any message whose level is below the level
 * stored by FsLocalSaveHelper, which is read afresh on each call.
 */
package com.oblelio.fusionsdk.util;

import android.util.Log;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

public class JyLog {
	
	public static final int LV_NOLOG = 0;
	
	public static final int LV_DEBUG = 1;
	
	public static final int LV_INFO = 2;
	
	public static final int LV_WARN = 3;
	
	public static final int LV_ERROR = 4;
	
	
	private static String TAG = "oblelio_fusionsdk";

	private static boolean checkLogLevel( int funLv ){
		int logLevel = FsLocalSaveHelper.getInstance().getLogLevel();
		// Level 0 turns logging off; otherwise, with a stored level of 3 (LV_WARN), w and e pass
		// while d and i are dropped.
		return ( logLevel>0 ) && ( funLv>=logLevel );
	}

	public static void d( String msg ){
		if ( checkLogLevel( LV_DEBUG ) )
			Log.d( TAG, msg );
	}

	public static void d( String msg, Throwable tr ){
		if ( checkLogLevel( LV_DEBUG ) )
			Log.d( TAG, msg, tr );
	}
	
	public static void i( String msg ){
		if ( checkLogLevel( LV_INFO ) )
			Log.i( TAG, msg );
	}

	public static void i( String msg, Throwable tr ){
		if ( checkLogLevel( LV_INFO ) )
			Log.i( TAG, msg, tr );
	}
		
	public static void w( String msg ){
		if ( checkLogLevel( LV_WARN ) )
			Log.w( TAG, msg );
	}

	public static void w( String msg, Throwable tr ){
		if ( checkLogLevel( LV_WARN ) )
			Log.w( TAG, msg, tr );
	}
	
	public static void e( String msg ){
		if ( checkLogLevel( LV_ERROR ) )
			Log.e( TAG, msg );
	}

	public static void e( String msg, Throwable tr ){
		if ( checkLogLevel( LV_ERROR ) )
			Log.e( TAG, msg, tr );
	}

	public static void printStackTrace(){
		// A new Throwable captures the caller's stack, which is logged at error level without any
		// exception being thrown.
		if ( checkLogLevel( LV_ERROR ) )
			Log.e( TAG, Log.getStackTraceString( new Throwable() ) );
	}

}
