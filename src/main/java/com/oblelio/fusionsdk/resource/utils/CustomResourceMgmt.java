/*
 * Resolves layouts, drawables and color selectors by name for an SDK whose resources may sit
 * either in the host app's R tables or as raw files under assets. Every lookup first asks
 * Resources.getIdentifier in the host package, where 0 means not found. Only then does it hand a
 * derived asset path such as drawable/name.png to AssetsUtil. A single shared instance holds the
 * application context, resources, package name and inflater captured when it is first created. The
 * state-drawable methods build StateListDrawable objects from these lookups, or go through
 * StateListDrawableBuilder when none of the images exists in R.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.IOException;

/**
 * Description: 项目资源管理辅助类 <br>
 * 优先从 R 资源中查找，找不到时从 assets 中读取 <br/>
 */
public class CustomResourceMgmt {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CustomResourceMgmt _instance = null;
    private String packageName;
    private Context mContext;
    private Resources mResources;
    private AssetsUtil mAssetsUtil;
    private LayoutInflater mLayoutInflater;

    public static boolean ISENGLISH = false;

    private CustomResourceMgmt(Context context) {
        // The application context is stored, not the passed one, so holding it in the static
        // instance does not keep an activity alive.
        this.mContext = context.getApplicationContext();
        this.mAssetsUtil = AssetsUtil.getInstance(mContext);
        this.mResources = mContext.getResources();
        this.packageName = mContext.getApplicationInfo().packageName;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 单例模式 获取实例方法
     */
    public static CustomResourceMgmt getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance whatever
        // context they pass.
        if (_instance == null) {
            synchronized (CustomResourceMgmt.class) {
                if (_instance == null) {
                    _instance = new CustomResourceMgmt(context);
                }
            }
        }
        return _instance;
    }


    /**
     * 从 assets 中读取字符串资源
     * @param resouceKey
     * @return
     */
    public String getString(String resouceKey) {
        return mAssetsUtil.getString(resouceKey);
    }

    /**
     * default would not find  layout-land 's layout
     *
     * @param resouceKey
     */
    public View getLayout(String resouceKey) {
        // Always takes the portrait path, so layout-land files in assets are never used from here.
        return getLayout(resouceKey, false);
    }


    /**
     * isLand 为 true 且 assets 中存在 layout-land 布局时加载横屏布局，否则加载竖屏布局
     *
     * @param layoutName 资源名称
     * @param isLand     true：优先获取land布局， false：获取port布局
     * @return layout view
     */
    private View getLayout(String layoutName, boolean isLand) {
        // Example: with isLand true and assets/layout-land/login.xml present,
        // getLayoutLand("login") is used; otherwise getLayoutPort is used.
        return (isLand && havelandlayout(layoutName)) ? getLayoutLand(layoutName) : getLayoutPort(layoutName);
    }

    /**
     * have landlayout?
     *
     * @param layoutName
     * @return
     */
    private boolean havelandlayout(String layoutName) {
        boolean isexist = false;
        try {
            // Presence is tested by opening the asset; an IOException, such as for a missing file,
            // is printed and reported as false.
            mContext.getAssets().open("layout-land/" + layoutName + ".xml");
            isexist = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isexist;
    }

    /**
     * 获取竖屏的layout文件
     *
     * @param layoutName 资源名称
     * @return d
     */
    private View getLayoutPort(String layoutName) {

        // A nonzero id means the host app packages the layout, and that copy takes priority over
        // the one in assets.
        int layoutId = mResources.getIdentifier(layoutName, "layout", packageName);
        if (layoutId == 0) {
            // Example: the name login with no R entry reads the asset path layout/login.xml.
            return mAssetsUtil.getLayout("layout/" + layoutName + ".xml", null);
        } else {
            return mLayoutInflater.inflate(layoutId, null);
        }
    }

    /**
     * Uses the same R-then-assets order as getLayoutPort, but with the given activity's resources,
     * package and inflater instead of the cached application ones, and it parses the asset file
     * directly.
     */
    public View getYeepayLayout(Activity activity, String layoutName) {
        Resources resources = activity.getResources();
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        int layoutId = resources.getIdentifier(layoutName, "layout", activity.getPackageName());
        if (layoutId == 0) {
            AssetManager assetManager = activity.getAssets();
            XmlResourceParser parser = null;
            try {
                // The parser path includes the assets/ prefix itself; any failure to open or
                // inflate is logged and yields null.
                parser = assetManager.openXmlResourceParser("assets/layout/" + layoutName + ".xml");
                return LayoutInflater.from(activity).inflate(parser, null);
            } catch (Exception e) {
                JyLog.e(e.getMessage(), e);
                return null;
            } finally {
                // The parser is closed in finally whether inflation succeeded or not; a failure to
                // close is only logged.
                if (parser != null) {
                    try {
                        parser.close();
                    } catch (Exception e) {
                        JyLog.e(e.getMessage(), e);
                    }
                }
            }
        }
        return layoutInflater.inflate(layoutId, null);
    }


    /**
     * 加载横屏的layout文件
     *
     * @param layoutName 资源名称，注意命名规范
     * @return
     */
    private View getLayoutLand(String layoutName) {
        // When the host app has the layout in R, that id is inflated and the framework picks any
        // land variant from the current configuration; only the assets fallback names the
        // layout-land folder explicitly.
        int layoutId = mResources.getIdentifier(layoutName, "layout", packageName);
        if (layoutId == 0) {
            return mAssetsUtil.getLayout("layout-land/" + layoutName + ".xml", null);
        } else {
            return mLayoutInflater.inflate(layoutId, null);
        }

    }


    /**
     * 加载自定义drawable，如为自定义图片判断是否为.9.png
     * get custom drawable
     *
     * @param drawableName
     * @param is9Png       isHas .9.png?
     * @return drawable
     */
    public Drawable getDrawable(String drawableName, boolean is9Png) {
        // High density (240 dpi) is passed to the asset decoder when none is given.
        return getDrawable(drawableName, is9Png, DisplayMetrics.DENSITY_HIGH);
    }

    /**
     * get the "drawable-?dpi" 's  resource
     * @param drawableName
     * @param is9Png
     * @param mDpi  density
     * @return
     */
    public Drawable getDrawable(String drawableName, boolean is9Png, int mDpi) {
        Drawable drawable;
        // 从 R 资源中查找 drawable 的资源ID
        int drawableId = mResources.getIdentifier(drawableName, "drawable", packageName);
        // Example: drawableName icon with is9Png true and no R entry reads drawable/icon.9.png
        // from assets at mDpi; when an R entry exists, mDpi is not used.
        if (drawableId == 0) {
            String tag = is9Png ? ".9" : "";
            String type = tag + ".png";
            //get assets/drawable/{drawableName}{type}
            drawable = mAssetsUtil.getDrawable("drawable/" + drawableName + type, mDpi);
        } else {
            drawable = mResources.getDrawable(drawableId);
        }
        return drawable;
    }


    /**
     * get .xml  drawable
     *
     * @param drawabledName
     * @return d
     */

    public Drawable getDrawableXML(String drawabledName) {
        // For a drawable missing from R, the asset drawable/name.xml is parsed by AssetsUtil using
        // the app's Resources.
        int id = mResources.getIdentifier(drawabledName, "drawable", packageName);
        if (id == 0) {
            String type = ".xml";
            return mAssetsUtil.getXMLDrawable(mResources, "drawable/" + drawabledName + type);
        } else {
            return mResources.getDrawable(id);
        }
    }


    /**
     * 该方法实现了点击状态切换功能
     */
    public Drawable getStatusDrawable(String normalName,
                                      String pressedName, boolean is9Png) {
        Drawable d = null;
        int pressed = android.R.attr.state_pressed;
        int normalId = mResources.getIdentifier(normalName, "drawable", packageName);
        int pressedId = mResources.getIdentifier(pressedName, "drawable", packageName);
        // Assets are used through the builder when neither image exists in R; if just one is
        // found, each image is looked up by name in R, then in assets.
        if (normalId == 0 && pressedId == 0) {
            // Example: normalName btn, pressedName btn_p and is9Png false give the builder the
            // paths drawable/btn.png and drawable/btn_p.png.
            String tag = is9Png ? ".9" : "";
            String type = tag + ".png";
            StateListDrawableBuilder b = new StateListDrawableBuilder(
                    mContext, "drawable/" + normalName + type);
            b.setPressDrawable("drawable/" + pressedName + type);
            d = b.create();
        } else {
            // The pressed state is added before the empty state set because an empty set matches
            // every state and the first match wins; in the reverse order the pressed image would
            // never show.
            StateListDrawable b = new StateListDrawable();
            b.addState(new int[]{pressed}, getDrawable(pressedName, is9Png));
            b.addState(new int[]{}, getDrawable(normalName, is9Png));
            d = b;
        }
        return d;
    }

    /**
     * Builds a four-state drawable for checkable views from normal, checked, pressed and
     * pressed-and-checked image names, resolved the same way as in getStatusDrawable.
     */
    public Drawable getCheckStatusDrawable(String normalName, String checkedName, String pressedName,
                                           String pressedCheckedName, boolean is9Png) {
        int checked = android.R.attr.state_checked;
        int pressed = android.R.attr.state_pressed;
        int normalId = mResources.getIdentifier(normalName, "drawable",
                packageName);
        int checkedId = mResources.getIdentifier(checkedName, "drawable",
                packageName);
        int pressedId = mResources.getIdentifier(pressedName, "drawable",
                packageName);
        int pressedCheckedId = mResources.getIdentifier(pressedCheckedName, "drawable",
                packageName);
        StateListDrawable mdrawable;
        // With all four ids missing the builder reads assets; otherwise each image is looked up by
        // name in R, then in assets.
        if (normalId == 0 && checkedId == 0 && pressedId == 0 && pressedCheckedId == 0) {
            String tag = is9Png ? ".9" : "";
            String type = tag + ".png";

            StateListDrawableBuilder builder = new StateListDrawableBuilder(
                    mContext, "drawable/" + normalName + type);
            builder.setPressDrawable("drawable/" + pressedName + type);
            builder.setCheckedDrawable("drawable/" + checkedName + type);
            builder.setPressCheckedDrawable("drawable/" + pressedCheckedName + type);
            mdrawable = builder.create();
        } else {
            mdrawable = new StateListDrawable();
            // Order matters: the first matching state set wins, so pressed-and-checked comes
            // before checked and pressed.
            mdrawable.addState(new int[]{pressed, checked}, getDrawable(pressedCheckedName, is9Png));
            mdrawable.addState(new int[]{checked}, getDrawable(checkedName, is9Png));
            mdrawable.addState(new int[]{pressed},
                    getDrawable(pressedName, is9Png));
            // The empty set comes last and serves as the fallback for a view that is neither
            // pressed nor checked.
            mdrawable.addState(new int[]{}, getDrawable(normalName, is9Png));

        }
        return mdrawable;
    }

    /**
     * Two-state variant with checked and default images; the same all-missing rule decides between
     * the builder and direct lookups.
     */
    public Drawable getCheckStatusDrawable(String normalName,
                                           String checkedName, boolean is9Png) {
        int checked = android.R.attr.state_checked;
        Drawable d = null;
        int normalId = mResources.getIdentifier(normalName, "drawable", packageName);
        int checkedId = mResources.getIdentifier(checkedName, "drawable", packageName);
        if (normalId == 0 && checkedId == 0) {
            String tag = is9Png ? ".9" : "";
            String type = tag + ".png";

            StateListDrawableBuilder b = new StateListDrawableBuilder(
                    mContext, "drawable/" + normalName + type);
            b.setCheckedDrawable("drawable/" + checkedName + type);
            d = b.create();
        } else {
            StateListDrawable b = new StateListDrawable();
            // If loading or adding the checked image throws, the error is logged and the drawable
            // keeps only the default state.
            try {
                b.addState(new int[]{checked}, getDrawable(checkedName, is9Png));
            } catch (Exception e) {
                JyLog.e(e.getMessage(), e);
            }
            b.addState(new int[]{}, getDrawable(normalName, is9Png));
            d = b;
        }
        return d;
    }

    /**
     * 该方法实现了按下与非选中两种状态的文字颜色切换功能
     *
     * @param pressed_str
     * @param dfs_str
     * @return
     */
    public ColorStateList createSelector(String pressed_str, String dfs_str) {
        int statePressed = android.R.attr.state_pressed;
        int stateSelected = android.R.attr.state_selected;
        // Rows pair with colors by index, and the first matching row wins. A pressed view gets
        // pressed_str, and any other view that is not selected gets dfs_str. A view that is
        // selected but not pressed matches neither row.
        int[][] states = new int[][]{new int[]{statePressed},
                new int[]{-(stateSelected)}
        };

        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as an
        // unknown color name or a hex value of the wrong length.
        int pressed = Color.parseColor(pressed_str);
        int dfs = Color.parseColor(dfs_str);
        int[] colors = new int[]{pressed, dfs};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }


}
