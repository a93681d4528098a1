/*
 * Keeps at most one ProgressDialog per shared instance, closing the previous one before showing a
 * new one with a given or fixed default tip.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingProgressDialog {

	private ProgressDialog dialog = null;
	private Activity partenActivity;

	private static LoadingProgressDialog instance = null;

	public static LoadingProgressDialog getInstance() {
		if (instance == null)
			instance = new LoadingProgressDialog();
		return instance;
	}

	public void showProgressDialog(Context context, String loadingTip) {
		// The context must be an Activity; it is kept so that dismissal is skipped once that
		// activity is finishing.
		partenActivity = (Activity) context;
		disProgressDialog();
		dialog = ProgressDialog.show(context, null, loadingTip);
	}

	public void showProgressDialog(Context context) {
		partenActivity = (Activity) context;
		disProgressDialog();
		dialog = ProgressDialog.show(context, null, "页面加载中，请稍后..");
	}

	public void disProgressDialog() {
		try {
			if (partenActivity != null && !partenActivity.isFinishing()) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		} finally {
			// The reference is dropped even when dismissal was skipped or threw.
			dialog = null;
		}
	}
}
