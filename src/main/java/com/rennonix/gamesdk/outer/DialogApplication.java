/*
 * Holds a current Activity and an IDialogParam for dialog screens shown without their own
 * Activity. It keeps them in public fields that the accessors below read and replace. Nothing is
 * set at construction, so both values are null until a setter or a direct field write runs.
 */
package com.rennonix.gamesdk.outer;

import android.app.Activity;
import android.app.Application;

import com.rennonix.gamesdk.outer.event.IDialogParam;

/**
 * TODO  弹窗是无activity 使用dialog界面时候，的统一上下文管理（内部调用
 */
public class DialogApplication extends Application {
    public Activity activity;
    public IDialogParam param;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public IDialogParam getParam() {
        return param;
    }

    public void setParam(IDialogParam param) {
        this.param = param;
    }
}
