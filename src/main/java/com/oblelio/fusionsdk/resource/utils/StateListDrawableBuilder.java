package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

/**
 * Builds a StateListDrawable from asset image paths: normal, pressed, checked and
 * pressed-and-checked.
 */
public class StateListDrawableBuilder {
    /** The density the asset images are drawn for, as CustomResourceMgmt's default. */
    private static final int ASSET_DPI = DisplayMetrics.DENSITY_HIGH;

    private Context mContext;
    private String normalPath;
    private String pressPath;
    private String checkedPath;
    private String pressCheckedPath;

    public StateListDrawableBuilder(Context context, String normalAssetPath) {
        this.mContext = context;
        this.normalPath = normalAssetPath;
    }

    public StateListDrawableBuilder setPressDrawable(String assetPath) {
        this.pressPath = assetPath;
        return this;
    }

    public StateListDrawableBuilder setCheckedDrawable(String assetPath) {
        this.checkedPath = assetPath;
        return this;
    }

    public StateListDrawableBuilder setPressCheckedDrawable(String assetPath) {
        this.pressCheckedPath = assetPath;
        return this;
    }

    /**
     * The most specific state comes first, since StateListDrawable picks the first match.
     * An image that can't be loaded is left out (addState ignores a null drawable).
     */
    public StateListDrawable create() {
        int pressed = android.R.attr.state_pressed;
        int checked = android.R.attr.state_checked;
        AssetsUtil assets = AssetsUtil.getInstance(mContext);
        StateListDrawable drawable = new StateListDrawable();
        if (pressCheckedPath != null) {
            drawable.addState(new int[]{pressed, checked}, assets.getDrawable(pressCheckedPath, ASSET_DPI));
        }
        if (pressPath != null) {
            drawable.addState(new int[]{pressed}, assets.getDrawable(pressPath, ASSET_DPI));
        }
        if (checkedPath != null) {
            drawable.addState(new int[]{checked}, assets.getDrawable(checkedPath, ASSET_DPI));
        }
        drawable.addState(new int[]{}, assets.getDrawable(normalPath, ASSET_DPI));
        return drawable;
    }
}
