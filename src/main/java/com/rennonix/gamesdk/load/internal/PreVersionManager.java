package com.rennonix.gamesdk.load.internal;

import android.app.Activity;

import com.rennonix.gamesdk.outer.model.RootDir;
import com.rennonix.gamesdk.outer.model.VersionDir;
import com.rennonix.gamesdk.outer.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the folder of the core version to load, under rootDir/pre/. Only the version the app
 * bundles is known here: when its folder holds no pre.apk yet, the pre.apk from the app's
 * assets is copied in.
 */
public class PreVersionManager {
    private static final String TAG = "OSSdk: PreVersionManager";
    private static final String PRE_DIR_NAME = "pre";
    /**
     * The version of the core bundled in the app's assets.
     */
    private static final String BUNDLED_VERSION = "1";
    private static final String ASSET_PRE_APK = "pre.apk";

    private final Activity context;
    private final boolean isDebug;
    private final RootDir rootDir;

    public PreVersionManager(Activity context, boolean isDebug, RootDir rootDir) {
        this.context = context;
        this.isDebug = isDebug;
        this.rootDir = rootDir;
    }

    /**
     * @return the version folder, holding a pre.apk
     * @throws IOException when the bundled pre.apk cannot be copied
     */
    public VersionDir getVersionPath() throws IOException {
        File dir = new File(new File(rootDir.getDir(), PRE_DIR_NAME), BUNDLED_VERSION);
        VersionDir versionDir = new VersionDir(dir);
        Log.d(TAG, "version " + BUNDLED_VERSION + " debug:" + isDebug + " " + versionDir);
        File preApk = versionDir.getPreApk();
        if (!preApk.exists()) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            copyAssetPreApk(preApk);
        }
        return versionDir;
    }

    /**
     * Copies to a temporary file first, so an interrupted copy never leaves a partial pre.apk.
     */
    private void copyAssetPreApk(File preApk) throws IOException {
        File tmp = new File(preApk.getParentFile(), preApk.getName() + ".tmp");
        InputStream in = context.getAssets().open(ASSET_PRE_APK);
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!tmp.renameTo(preApk)) {
            tmp.delete();
            throw new IOException("cannot move " + tmp + " to " + preApk);
        }
        Log.d(TAG, "copied assets/" + ASSET_PRE_APK + " to " + preApk);
    }
}
