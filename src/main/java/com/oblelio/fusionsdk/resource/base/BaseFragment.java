/*
 * Fragment base that mirrors the activity variant: a layout is looked up by name through
 * CustomResourceMgmt in onCreate(Bundle, String), handed back unchanged from onCreateView, and the
 * initView and setViewStyle hooks run once the host activity is created. The remaining helpers
 * load PNG, nine-patch and XML drawables by name and apply text, colors and backgrounds to
 * buttons, text fields, images and list dividers.
 */
package com.oblelio.fusionsdk.resource.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.resource.utils.ResourceUtils;

public class BaseFragment extends Fragment {
    protected View contentRootView;
    protected CustomResourceMgmt crMgmt;

    /**
     * Subclasses must call this overload from onCreate; getActivity() is used because the fragment
     * is already attached at that point. Without a layout name contentRootView stays null, so
     * onCreateView returns null and the fragment shows no view.
     */
    protected void onCreate(Bundle savedInstanceState, String layoutResId) {
        super.onCreate(savedInstanceState);
        if (crMgmt == null) {
            crMgmt = CustomResourceMgmt.getInstance(getActivity());
        }
        if (!TextUtils.isEmpty(layoutResId)) {
            contentRootView = CustomResourceMgmt.getInstance(getActivity()).getLayout(layoutResId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentRootView;
    }

    public void initView(View contentRootView) {

    }

    public void setViewStyle() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run here rather than in onCreate because the view must first have been
        // returned from onCreateView; with no layout name, initView receives a null root.
        initView(contentRootView);
        setViewStyle();
    }

    public void setCommonButtonStyle(Button btn, String textString) {
        btn.setText(textString);
        btn.setTextSize(15f);
        btn.setTextColor(Color.parseColor("#ffffff"));
        // The normal image comes first and the pressed image second; both are read as nine-patch
        // when they come from assets.
        ResourceUtils.setBackground(btn, crMgmt.getStatusDrawable("lw_exit_button_bg", "lw_exit_bt", true));
    }

    public void setCommonButtonStyle2(Button btn, String textString) {
        btn.setText(textString);
        btn.setTextColor(Color.parseColor("#000000"));
        ResourceUtils.setBackground(btn, crMgmt.getStatusDrawable("lw_btn_orange", "lw_btn_orange_press", true));
    }


    public void setViewBackground(View view, String resouceKey) {
        ResourceUtils.setBackground(view, crMgmt.getDrawable(resouceKey, false));
    }

    /**
     * Text is applied only when the view is a Button; for any other view textString is ignored.
     */
    public void setViewBackground(View view, String textString, String resouceKey, boolean is9Png) {
        ResourceUtils.setBackground(view, crMgmt.getDrawable(resouceKey, is9Png));
        if (view instanceof Button) {
            ((Button) view).setText(textString);
        }
    }

    /**
     * Uses the XML drawable lookup, so backgroudSrc names a drawable XML file rather than a PNG.
     */
    public void setViewBackgroundDRXML(View view, String backgroudSrc) {
        ResourceUtils.setBackground(view, crMgmt.getDrawableXML(backgroudSrc));
    }

    public void setImageViewSrc(ImageView imgView, String resouceKey) {
        ResourceUtils.setImageViewSrc(imgView, crMgmt.getDrawable(resouceKey, false));
    }

    public void setImageButtonSrc(ImageButton imgBtn, String resouceKey) {
        ResourceUtils.setImageButtonSrc(imgBtn, crMgmt.getDrawable(resouceKey, false));
    }

    public void setTextViewStyle(TextView textView, String textString, String textColor) {
        textView.setText(textString);
        textView.setTextColor(Color.parseColor(textColor));
        textView.setSingleLine(true);
    }


    public void setTextViewDrawableLeft(TextView view, String resouceKey) {
        view.setSingleLine(true);
        Drawable top = crMgmt.getDrawable(resouceKey, false);
        // setCompoundDrawables does not size the drawable itself, so the bounds are set first from
        // its minimum size; a drawable with empty bounds draws nothing.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        view.setCompoundDrawables(top, null, null, null);
    }

    public void setEditTextStyle(EditText editText, String hintStr, String backgroudSrc, String textColor, boolean is9Png) {
        editText.setHint(hintStr);
        editText.setHintTextColor(Color.parseColor(textColor));
        editText.setTextColor(Color.parseColor(textColor));
        ResourceUtils.setBackground(editText, crMgmt.getDrawable(backgroudSrc, is9Png));
    }

    /**
     * Unlike the other overload, this leaves the hint text unchanged and always loads the
     * background as a nine-patch.
     */
    public void setEditTextStyle(EditText editText, String backgroudSrc, String textColor) {
        editText.setHintTextColor(Color.parseColor(textColor));
        editText.setTextColor(Color.parseColor(textColor));

        Drawable marginDrawable = crMgmt.getDrawable("lw_transparent_bg", false);
        marginDrawable.setBounds(0, 0, marginDrawable.getMinimumWidth(), marginDrawable.getMinimumHeight());
        // The same transparent drawable is placed on both the left and the right, insetting the
        // text by its minimum width on each side.
        editText.setCompoundDrawables(marginDrawable, null, marginDrawable, null);
        ResourceUtils.setBackground(editText, crMgmt.getDrawable(backgroudSrc, true));
    }

    public void setListViewDivider(ListView listView, String backgroudSrc) {
        ResourceUtils.setDivider(listView, crMgmt.getDrawable(backgroudSrc, false));
    }
}
