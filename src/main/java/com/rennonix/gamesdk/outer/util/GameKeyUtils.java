/*
 * Reads a game key from the first line of an asset config file into a static field, loading it
 * either in the background through the shared thread pool or on demand from the getter.
 */
package com.rennonix.gamesdk.outer.util;

import android.content.Context;
import android.text.TextUtils;

import com.rennonix.gamesdk.outer.pool.CommThreadPool;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GameKeyUtils {

    private static final  String GAME_KEY_CONFIG = "TTGameSDKConfig.cfg";
    private static String GAME_KEY;


    public static void initGameKey(final Context context){
        CommThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                init(context);
            }
        });
    }


    /**
     * Synchronized with an emptiness recheck, so background and getter loads that race read the
     * file only once after success; a missing file or a blank first line ends in a
     * RuntimeException.
     */
    private static synchronized void init(Context context){
        try {
            if(TextUtils.isEmpty(GAME_KEY)) {
                InputStream in = context.getApplicationContext().getAssets().open(GAME_KEY_CONFIG);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                GAME_KEY = br.readLine();
                br.close();
                if (TextUtils.isEmpty(GAME_KEY)) {
                    throw new NullPointerException(GAME_KEY_CONFIG + " file game key may be not set");
                }
            }
        }catch (Exception e){
            throw new RuntimeException(GAME_KEY_CONFIG + " must be set game key in config file", e);
        }
    }

    /**
     * Blocks the caller on file reading when the background load has not yet filled the key.
     */
    public static String getGameKey(Context context){
        if(TextUtils.isEmpty(GAME_KEY)) {
            init(context);
        }
        return GAME_KEY;
    }
}
