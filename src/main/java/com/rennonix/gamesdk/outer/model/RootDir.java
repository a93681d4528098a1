package com.rennonix.gamesdk.outer.model;

import android.content.Context;

import java.io.File;

/**
 * The SDK's root folder, files/rennonix_sdk in the app's private files dir. It is created on
 * first use; one instance per process.
 */
public class RootDir {
    private static final String ROOT_NAME = "rennonix_sdk";
    private static RootDir instance;
    private final File dir;

    private RootDir(File dir) {
        this.dir = dir;
    }

    public static synchronized RootDir getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context decides the path; later calls reuse that folder.
            instance = new RootDir(new File(context.getFilesDir(), ROOT_NAME));
        }
        // Runs on every call, so a folder deleted since the last call is created again. The result
        // is not checked.
        instance.dir.mkdirs();
        return instance;
    }

    public File getDir() {
        return dir;
    }
}
