/*
 * Base activity that builds its screen from a layout name rather than a layout id, resolved
 * through the shared CustomResourceMgmt. Its helpers then let subclasses style views with
 * drawables fetched by name. A subclass calls onCreate(Bundle, String) from its own onCreate. That
 * call sets the content view and then runs the initView and setViewStyle hooks in that order.
 */
package com.oblelio.fusionsdk.resource.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;

public class BaseActivity extends Activity {
    protected View contentRootView;
    protected CustomResourceMgmt crMgmt;

    /**
     * Overload, not a lifecycle override, so the platform never calls it. An empty or null layout
     * name skips the content view and both hooks, leaving contentRootView null.
     */
    protected void onCreate(Bundle savedInstanceState, String layoutResId) {
        super.onCreate(savedInstanceState);
        if (crMgmt == null) crMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
        if (!TextUtils.isEmpty(layoutResId)) {
            contentRootView = CustomResourceMgmt.getInstance(this).getLayout(layoutResId);
            setContentView(contentRootView);
            // Runs after setContentView so that lookups inside initView see the attached
            // hierarchy; setViewStyle follows so it can style views that initView stored.
            initView(contentRootView);
            setViewStyle();
        }
    }

    public void initView(View contentRootView) {
    }

    public void setViewStyle() {
    }

    public void setCommonButtonStyle(Button btn, String textString) {
        btn.setText(textString);
        btn.setTextColor(Color.parseColor("#ffffff"));
        ResourceUtils.setBackground(btn, crMgmt.getStatusDrawable("lw_exit_bt", "lw_exit_button_bg", true));
    }

    public void setViewBackground(View view, String resouceKey) {
        ResourceUtils.setBackground(view, crMgmt.getDrawable(resouceKey, false));
    }

    public void setImageViewSrc(ImageView imgView, String resouceKey) {
        ResourceUtils.setImageViewSrc(imgView, crMgmt.getDrawable(resouceKey, false));
    }

    public void setTextViewStyle(TextView textView, String textString, float textSize, String textColor) {
        textView.setText(textString);
        textView.setTextColor(Color.parseColor(textColor));
        textView.setTextSize(textSize);
        textView.setSingleLine(true);
    }


    public void setEditTextStyle(EditText editText, String hintStr, String backgroudSrc) {
        editText.setHint(hintStr);
        editText.setHintTextColor(Color.parseColor("#ffffff"));
        editText.setTextColor(Color.parseColor("#ffffff"));
        ResourceUtils.setBackground(editText, crMgmt.getDrawable(backgroudSrc, false));
    }

}
