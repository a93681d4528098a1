package com.rennonix.gamesdk.outer.util;

import android.content.Context;

import com.rennonix.gamesdk.outer.model.RootDir;

import java.io.File;

/**
 * Where the SDK keeps its files: the SDK root folder (see RootDir), fixed by prepare.
 */
public class StorageConfig {
    private static final String LOG_DIR_NAME = "logs";
    private static File root;

    public static synchronized void prepare(Context context) {
        // Calling this again reads the same singleton folder, because RootDir keeps the path from
        // the first context.
        root = RootDir.getInstance(context).getDir();
    }

    /**
     * The log folder of one game, root/logs/gameId; created if missing. prepare must run first.
     */
    public static synchronized String getGameLogDirPath(int gameId) {
        if (root == null) {
            throw new IllegalStateException("StorageConfig.prepare has not run");
        }
        // e.g. gameId 10001 gives root/logs/10001; an unset id of 0 gives root/logs/0.
        File dir = new File(new File(root, LOG_DIR_NAME), String.valueOf(gameId));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
