package com.rennonix.gamesdk.outer.model;

import java.io.File;

/**
 * One version folder of the SDK core. It holds the core's pre.apk and also serves as the
 * folder for its optimized dex.
 */
public class VersionDir {
    private static final String PRE_APK_NAME = "pre.apk";
    private final File dir;

    public VersionDir(File dir) {
        this.dir = dir;
    }

    /**
     * Returns the version folder itself, not a subfolder; pre.apk and the optimized dex share it.
     */
    public File getPreApkDir() {
        return dir;
    }

    public File getPreApk() {
        // Only builds the path; the file may not exist yet.
        return new File(dir, PRE_APK_NAME);
    }

    @Override
    public String toString() {
        return "VersionDir{" +
                "dir=" + dir.getAbsolutePath() +
                '}';
    }
}
