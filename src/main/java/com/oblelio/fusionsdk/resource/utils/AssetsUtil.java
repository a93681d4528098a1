package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.InputStream;

/**
 * Reads SDK resources from the host app's assets. Paths are relative to the assets root
 * (e.g. "drawable/lw_bg.9.png"); openXmlResourceParser needs them with the "assets/" prefix,
 * which is added here.
 */
public class AssetsUtil {
    private static volatile AssetsUtil _instance = null;
    private Context mContext;

    private AssetsUtil(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static AssetsUtil getInstance(Context context) {
        if (_instance == null) {
            synchronized (AssetsUtil.class) {
                if (_instance == null) {
                    _instance = new AssetsUtil(context);
                }
            }
        }
        return _instance;
    }

    /**
     * The UI text for the key, from ResourceString ("" when unknown).
     */
    public String getString(String key) {
        return ResourceString.getString(key);
    }

    /**
     * Inflates a compiled layout XML from assets; null on failure.
     */
    public View getLayout(String path, ViewGroup root) {
        XmlResourceParser parser = null;
        try {
            parser = mContext.getAssets().openXmlResourceParser("assets/" + path);
            return LayoutInflater.from(mContext).inflate(parser, root);
        } catch (Exception e) {
            JyLog.e("getLayout " + path + " failed: " + e.getMessage(), e);
            return null;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    /**
     * Decodes an image asset drawn for density dpi, scaled to the display density.
     * A nine-patch drawable when the file carries a nine-patch chunk, else a bitmap drawable;
     * null on failure.
     */
    public Drawable getDrawable(String path, int dpi) {
        InputStream is = null;
        try {
            Resources res = mContext.getResources();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDensity = dpi;
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
            Rect padding = new Rect();
            is = mContext.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is, padding, opts);
            if (bitmap == null) {
                JyLog.e("getDrawable " + path + ": not an image");
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(res, bitmap, chunk, padding, null);
            }
            return new BitmapDrawable(res, bitmap);
        } catch (Exception e) {
            JyLog.e("getDrawable " + path + " failed: " + e.getMessage(), e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    JyLog.e(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Builds a drawable from a compiled drawable XML in assets; null on failure.
     */
    public Drawable getXMLDrawable(Resources res, String path) {
        XmlResourceParser parser = null;
        try {
            parser = mContext.getAssets().openXmlResourceParser("assets/" + path);
            return Drawable.createFromXml(res, parser);
        } catch (Exception e) {
            JyLog.e("getXMLDrawable " + path + " failed: " + e.getMessage(), e);
            return null;
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }
}
