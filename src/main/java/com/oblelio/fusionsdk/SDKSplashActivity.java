/*
 * Plays the same splash sequence as the launch activity. startSplash gathers game_splash_N
 * drawables in numeric order. showSplash fades them in and out one after another on a single
 * full-screen layout. onSplashStop then launches the game activity named by the
 * FS_GAME_ACTIVITY_NAME meta-data and finishes. This class sets only the title-less, full-screen
 * window flags and never changes system UI visibility.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.oblelio.fusionsdk.util.JyLog;

import java.util.ArrayList;
import java.util.List;

public class SDKSplashActivity extends Activity {
    /**
     * Guards showSplash: it is set while one image animates and cleared in onAnimationEnd just
     * before the next index is requested.
     */
    private boolean animationOver = false;
    private List<Integer> imageList = new ArrayList<>();
    private ImageView imageView;
    private RelativeLayout layout;
    public int getBackgroundColor(){
        return Color.BLACK;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts the splash from the first image lookup whenever a result comes back.
        this.startSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must precede setContentView inside startSplash.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.startSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onSplashStop(){
        String name = "org.cocos2dx.lua.AppActivity";
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both leave name null, and then the
            // default class name is used.
            name = ai.metaData == null ? null : ai.metaData.getString("FS_GAME_ACTIVITY_NAME");
            if(name == null){
                name = "org.cocos2dx.lua.AppActivity";
            }

            Intent intent = new Intent();
            intent.setClassName(this,name);
            this.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            JyLog.e("未找到对应游戏Activity类:"+name, e);
        }
        finally {
            // Finishes on success and on failure alike, so the user cannot navigate back to the
            // splash.
            this.finish();
        }
    }

    public void startSplash(){
        int index = 1;
        // A result of 0 means there is no game_splash_1 drawable. In that case the game is
        // launched immediately, without building any views.
        int id = getResources().getIdentifier("game_splash_1", "drawable",this.getPackageName());
        if(id == 0){
            this.onSplashStop();
            return;
        }
        // Collects ids up to the first missing number. With game_splash_1 to game_splash_3
        // present, indexes 1–3 are added and index 4 returns 0.
        for(;id != 0 ;index++){
            id = getResources().getIdentifier("game_splash_" + index, "drawable",this.getPackageName());
            if(id != 0){
                imageList.add(id);
            }
        }
        layout = new RelativeLayout(this);
        layout.setBackgroundColor(this.getBackgroundColor());
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Both the root parameters and the ImageView's parameters match the parent, so the image
        // covers the whole window.
        this.setContentView(layout, layoutParams);
        showSplash(0);
    }

    private void showSplash(final int index) {
        if (imageList.size() <= index) {
            this.onSplashStop();
        } else if (!animationOver) {
            animationOver = true;
            imageView.setImageResource(imageList.get(index));
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(500);
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            // Because fadeOut waits 1500 ms, each image takes 2000 ms: 500 ms fading in, 1000 ms
            // fully shown and 500 ms fading out.
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(fadeIn);
            animationSet.addAnimation(fadeOut);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.setVisibility(View.INVISIBLE);
                    animationOver = false;
                    // Recursion through the listener advances the sequence. An index equal to the
                    // list size ends it in onSplashStop.
                    showSplash(index + 1);
                }
            });
            layout.startAnimation(animationSet);
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void stopSplash()
    {
        // Public entry point that ends the splash at once by launching the game and finishing.
        this.onSplashStop();
    }


}
