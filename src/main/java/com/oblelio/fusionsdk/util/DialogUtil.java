/*
 * Shows one full-screen loading dialog at a time, built from the "lw_custom_dialog" layout,
 * through a lazily created shared instance. Showing always dismisses the previous dialog first, so
 * any number of show calls can be paired with one dismiss.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;

public class DialogUtil implements OnCancelListener {
	
	public static DialogUtil dialogUtil;
	private Dialog loadingDialog;
	
	public static DialogUtil getInstance() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil();
		}
		return dialogUtil;
	}
	
	public synchronized void showLoadingDialog(Context context, String msg){
		synchronized (context) {
			// Runs before the finishing check, so a finishing activity still gets its old dialog
			// closed but no new one.
			dismissLoadingDialog();
			if (context instanceof Activity) {
				if (((Activity)context).isFinishing()) {
					return;
				}
			}
			loadingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			View v = CustomResourceMgmt.getInstance(context).getLayout("lw_custom_dialog");
			loadingDialog.setContentView(v);
			// Back cannot close it; only dismissLoadingDialog removes it, and onCancel just logs.
			loadingDialog.setCancelable(false);
			loadingDialog.setOnCancelListener(this);
			loadingDialog.show();
    	}
	}
	
	public synchronized void dismissLoadingDialog(){
		try {
			if ( loadingDialog != null ){
				boolean shown = loadingDialog.isShowing();
				if ( shown ){
					loadingDialog.dismiss();
				}
			}
		} catch (Exception e) {
			JyLog.e("dismissLoadingDialog" + e.getMessage(), e);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		JyLog.e("DialogInterface,onCancel");
	}
	
}
