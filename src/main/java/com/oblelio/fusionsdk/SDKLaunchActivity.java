/*
 * Shows an optional series of full-screen splash images and then hands off to the game's activity.
 * onCreate sets up a title-less, full-screen, immersive window and calls startSplash. startSplash
 * collects drawables named game_splash_1, game_splash_2 and so on, in order, until a name is
 * missing. showSplash fades each image in and out on one shared layout, and each animation's end
 * callback starts the next index. After the last image, or when there is no first image,
 * onSplashStop launches the game activity named in manifest meta-data and finishes this one.
 */
package com.oblelio.fusionsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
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

public class SDKLaunchActivity extends Activity {
    /**
     * True while an image's animation is running. showSplash ignores a start request while it is
     * set, and the end callback clears it before moving on.
     */
    private boolean animationOver = false;
    /**
     * Resource ids of the splash drawables in display order, filled by startSplash.
     */
    private List<Integer> imageList = new ArrayList<>();
    private ImageView imageView;
    private RelativeLayout layout;
    /**
     * Colour of the layout behind the image; a subclass can override it.
     */
    public int getBackgroundColor(){
        return Color.BLACK;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-runs the whole splash flow whenever a started activity returns a result.
        this.startSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, which startSplash calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Also called from onResume and on regaining focus, because the system can show the bars
        // again, for example after a dialog takes focus.
        hideVirtualButton();
        this.startSplash();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideVirtualButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideVirtualButton();
    }

    /**
     * The class to launch comes from the FS_GAME_ACTIVITY_NAME meta-data entry. The built-in
     * default is used when the application has no meta-data or the key is absent.
     */
    public void onSplashStop(){
        String name = "org.cocos2dx.lua.AppActivity";
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            name = ai.metaData == null ? null : ai.metaData.getString("FS_GAME_ACTIVITY_NAME");
            if(name == null){
                name = "org.cocos2dx.lua.AppActivity";
            }

            Intent intent = new Intent();
            intent.setClassName(this,name);
            this.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached if getApplicationInfo cannot find this package; nothing is launched then.
            JyLog.e("未找到对应游戏Activity类:"+name, e);
        }
        finally {
            // Runs on every path, so the splash screen does not stay on the back stack after the
            // hand-off attempt.
            this.finish();
        }
    }

    public void startSplash(){
        int index = 1;
        // getIdentifier returns 0 for a missing resource, so with no game_splash_1 the splash is
        // skipped and the game starts at once.
        int id = getResources().getIdentifier("game_splash_1", "drawable",this.getPackageName());
        if(id == 0){
            this.onSplashStop();
            return;
        }
        // The first pass looks up game_splash_1 again and stores it, and the loop ends at the
        // first missing number. With game_splash_1 and game_splash_2 present, index 1 and 2 add
        // ids and index 3 yields 0, so two images are shown. A gap such as a missing game_splash_3
        // means game_splash_4 and later are never reached.
        for(;id != 0 ;index++){
            id = getResources().getIdentifier("game_splash_" + index, "drawable",this.getPackageName());
            if(id != 0){
                imageList.add(id);
            }
        }
        layout = new RelativeLayout(this);
        layout.setBackgroundColor(this.getBackgroundColor());
        // Stays hidden until the first animation is started, so nothing appears before the
        // fade-in.
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView = new ImageView(this);
        // CENTER_CROP fills the whole screen, cropping the image rather than letterboxing it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.setContentView(layout, layoutParams);
        showSplash(0);
    }

    private void showSplash(final int index) {
        // An index past the end means every collected image has been shown.
        if (imageList.size() <= index) {
            this.onSplashStop();
        } else if (!animationOver) {
            animationOver = true;
            imageView.setImageResource(imageList.get(index));
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            // Timeline per image: a decelerating fade-in over 0–500 ms, full opacity until 1500
            // ms, then an accelerating fade-out ending at 2000 ms, when onAnimationEnd fires.
            fadeIn.setDuration(500);
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);
            // false lets each child animation keep its own interpolator instead of sharing one.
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
                    // Hides the layout between images so the faded-out view does not reappear at
                    // full opacity before the next animation starts.
                    layout.setVisibility(View.INVISIBLE);
                    animationOver = false;
                    showSplash(index + 1);
                }
            });
            layout.startAnimation(animationSet);
            // Made visible only after the animation is attached, so the view appears together with
            // its fade-in.
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void stopSplash()
    {
        this.onSplashStop();
    }

    @SuppressLint("NewApi")
    protected void hideVirtualButton() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY and the hide flags exist only from KITKAT (API 19). The
        // inner check for KITKAT is therefore always true inside this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式全屏，隐藏状态栏和导航栏
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Translucent status and navigation bars let the content lay out behind the bars
                // when they are briefly shown.
                getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }
}
