/*
 * Acts as a sample game screen: onCreate initialises FusionSDK with demo params and the listener
 * below, then each Android lifecycle and result callback is passed on to the FusionSDK singleton
 * after the superclass call. Every listener callback becomes one text line through print, which
 * stores it in CALLBACKS and writes it to stdout, so a driver such as ExampleRun can poll for it.
 * The public action methods each wrap one FusionSDK call with fixed demo data, and they rely on
 * init having run in onCreate first.
 */
package com.oblelio.fusionsdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game (not part of the SDK): it inits FusionSDK as a game does, prints every
 * FsListener callback, forwards its lifecycle to FusionSDK and offers the game's calls.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Each callback only formats its arguments into a line that starts with the callback name;
     * ExampleRun.await matches on that leading name, so changing the first word of a line breaks
     * the waiting.
     */
    private final FsListener listener = new FsListener() {
        @Override
        public void onInitSuccess() {
            print("onInitSuccess");
        }

        @Override
        public void onInitFailed(int type, int code, String msg) {
            print("onInitFailed type=" + type + " code=" + code + " msg=" + msg);
        }

        @Override
        public void onLoginSuccess(String platformName, LoginUserInfo user) {
            print("onLoginSuccess platform=" + platformName + " user=" + user);
        }

        @Override
        public void onLoginFailed(String platformName, int type, int code, String msg) {
            print("onLoginFailed platform=" + platformName + " type=" + type + " code=" + code + " msg=" + msg);
        }

        @Override
        public void onLogoutSuccess() {
            print("onLogoutSuccess");
        }

        @Override
        public void onLogoutFailed(int type, int code, String msg) {
            print("onLogoutFailed type=" + type + " code=" + code + " msg=" + msg);
        }

        @Override
        public void onPaySuccess() {
            print("onPaySuccess");
        }

        @Override
        public void onPayFailed(int type, int code, String msg) {
            print("onPayFailed type=" + type + " code=" + code + " msg=" + msg);
        }

        @Override
        public void onExitSuccess() {
            print("onExitSuccess");
        }

        @Override
        public void onExtendResult(int type, String msg) {
            print("onExtendResult type=" + type + " msg=" + msg);
        }
    };

    /** Every callback line, for the runner to wait on. */
    static final List<String> CALLBACKS = new CopyOnWriteArrayList<>();

    /**
     * Appends before printing; CALLBACKS is a CopyOnWriteArrayList, so the runner can iterate it
     * while a callback adds a line without getting a concurrent-modification error, and the list
     * is never cleared.
     */
    static void print(String line) {
        CALLBACKS.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the channel tag and log level are set; every other FsInitParams field keeps its
        // default (reconnect dialog type 1, error tips and loading dialog on, activation on).
        FsInitParams params = new FsInitParams();
        params.channel_tag = "demo";
        params.logLevel = 4;
        // Init runs before the onCreate forward, so the SDK already holds the listener when the
        // first lifecycle event reaches it.
        FusionSDK.getInstance().init(this, params, listener);
        FusionSDK.getInstance().onCreate(this);
    }

    public void login() {
        FusionSDK.getInstance().login(this, "quwan");
    }

    public void submitRole(int dataType, int level) {
        // The dataType is stored as given: 1, 2 and 3 mean role created, level changed and role
        // logged in, as ExampleRun sends them.
        FusionSDK.getInstance().submitGameRoleInfo(this, role(dataType, level));
    }

    public void pay() {
        FsPayParams payParams = new FsPayParams();
        payParams.setPayMoney(30);
        payParams.setGoodsId("gems_60");
        payParams.setGoodsName("Gems");
        payParams.setGoodsDesc("60 gems");
        payParams.setGoodsCount(60);
        // The order id is unique per millisecond: "cp-" followed by the epoch time in ms, so two
        // pays in the same millisecond would share an id.
        payParams.setCpOrderId("cp-" + System.currentTimeMillis());
        // Pays as a logged-in role (dataType 3) at level 20, the same role that the reports
        // describe.
        FusionSDK.getInstance().pay(this, payParams, role(3, 20));
    }

    public void extInfo() {
        // Nothing is returned here; the result arrives later through onExtendResult, with type 2
        // carrying the ext info as JSON text.
        FusionSDK.getInstance().getFsExtInfo();
    }

    public String callFunction(String name, String params) {
        // Hands back whatever string the SDK returns; ExampleRun ignores it.
        return FusionSDK.getInstance().callFunction(this, name, params);
    }

    public void addLocalNotification() {
        // The time is unix seconds one hour ahead, passed as decimal text. For example,
        // 1000000000500 ms becomes 1000000000 s, and adding 3600 gives "1000003600".
        FusionSDK.getInstance().addLocalNotification(this, "Energy", "Your energy is full", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
    }

    public void logout() {
        FusionSDK.getInstance().logout(this);
    }

    public void exit() {
        FusionSDK.getInstance().exit(this);
    }

    /**
     * Builds a new object on each call; only the server, role and level fields are set, so the
     * rest keep their defaults of "" or 0.
     */
    private GameRoleInfo role(int dataType, int level) {
        GameRoleInfo role = new GameRoleInfo();
        role.setDataType(dataType);
        role.setServerID("1");
        role.setServerName("S1");
        role.setRoleID("r100");
        role.setRoleName("Hero");
        role.setRoleLevel(level);
        return role;
    }

    /**
     * Each lifecycle forward below calls super first and then passes the same arguments to
     * FusionSDK, so the SDK sees events after Android has handled them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FusionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FusionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FusionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FusionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FusionSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FusionSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FusionSDK.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FusionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FusionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FusionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // By default super finishes the activity, and the SDK is told of the back press only
        // afterwards.
        super.onBackPressed();
        FusionSDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FusionSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FusionSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
