/*
 * Forwards each Android activity lifecycle and system callback to the adapter held in _adapter,
 * and does nothing while that field is null. The field is protected so a subclass can set it;
 * FusionSDK does so in init, and until then every callback is dropped without notice. onDestroy
 * does one extra step: it dismisses the shared loading progress dialog after the adapter has
 * handled destruction.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.inf.IFusionActivitySDK;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

public class FusionActivitySDK implements IFusionActivitySDK {

	/**
	 * Platform adapter picked at init time; null means init has not run or adapter creation
	 * failed, so every forwarding method checks it first.
	 */
	protected IAdapter _adapter = null;
	
	@Override
	public void onCreate(Activity activity) {
		if(this._adapter != null){
			this._adapter.onCreate(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		if(this._adapter != null){
			this._adapter.onStart(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		if(this._adapter != null){
			this._adapter.onRestart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if(this._adapter != null){
			this._adapter.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if(this._adapter != null){
			this._adapter.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		if(this._adapter != null){
			this._adapter.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if(this._adapter != null){
			this._adapter.onDestroy(activity);
			
			// Dismisses the singleton loading dialog only after the adapter's own teardown, and
			// only on the branch where an adapter exists.
			LoadingProgressDialog.getInstance().disProgressDialog();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(this._adapter != null){
			this._adapter.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle outState) {
		if(this._adapter != null){
			this._adapter.onRestoreInstanceState(outState);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data) {
		if(this._adapter != null){
			this._adapter.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if(this._adapter != null){
			this._adapter.onNewIntent(intent);
		}
	}

	@Override
	public void onBackPressed() {
		if(this._adapter != null){
			this._adapter.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(this._adapter != null){
			this._adapter.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (this._adapter != null) {
			this._adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(this._adapter != null){
			this._adapter.onWindowFocusChanged(hasFocus);
		}
	}

}
