/*
 * Drives the whole flow as a Robolectric test. It starts FusionServerStub and points
 * JyMiYue.FS_SDK_URL at it, grants the phone and storage permissions, and runs SDKLaunchActivity.
 * It then starts ExampleGameActivity with the intent the launcher started and calls the game's
 * methods in order, waiting for a listener line or a log text before the next step. step and
 * showLogs flush the main looper and print the new log items that match, advancing the cursor
 * logsShown. The server is stopped in finally even when a wait throws.
 */
package com.oblelio.fusionsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.oblelio.fusionsdk.SDKLaunchActivity;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionserver.FusionServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * Runs the app as a player would (README: mvn -B test -Dtest=ExampleRun): the fusion server
 * stand-in starts, Android starts GameApplication and the launcher splash, the splash starts the
 * example game, and the game makes its calls in order. Every FsListener callback is printed by the
 * game ([game]); what reaches the channel and its services is printed from their log lines ([sdk]).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Tags are matched exactly through List.contains, so a tag with any extra prefix or suffix is
     * not shown.
     */
    private static final List<String> SHOWN_TAGS = Arrays.asList("AppsFlyer", "Umeng", "NaverGlink",
            "BillingStub", "DdStatSDK", "FsThirdUtils", "OSSdk: PreCoreManager");
    /**
     * Index of the first log item not yet examined; it only grows, so each item is printed at most
     * once.
     */
    private int logsShown = 0;

    @Test
    public void run() throws Exception {
        FusionServerStub server = FusionServerStub.start();
        // Set before any activity is built; JyNetWorker reads this field on each request, so the
        // requests made during launch and init go to the server's address.
        JyMiYue.FS_SDK_URL = server.getBaseUrl();
        System.out.println("[run] fusion server stand-in at " + server.getBaseUrl());
        // The player accepts the permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            SDKLaunchActivity launcher = Robolectric.buildActivity(SDKLaunchActivity.class).setup().get();
            // The launcher must have started an activity during setup; otherwise next is null and
            // the run fails on the next line.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("[run] splash done, starting " + next.getComponent().getClassName());
            // The game is built from the launcher's intent so any extras reach it; setup drives
            // create, start and resume, and onCreate calls FusionSDK.init.
            ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class, next).setup();
            ExampleGameActivity game = controller.get();
            await("onInitSuccess");

            step("login");
            game.login();
            await("onLoginSuccess");

            step("submit role: create (1), level 20 (2), login (3)");
            // The role reports have no matching callback, so nothing is awaited after them.
            game.submitRole(1, 1);
            game.submitRole(2, 20);
            game.submitRole(3, 20);

            step("pay 30");
            game.pay();
            // Pay completion is detected from the log text that showLogs also prints, not from
            // onPaySuccess.
            awaitLog("回调CP:");

            step("ext info");
            game.extInfo();
            await("onExtendResult");

            step("callFunction accountCenter, feedbackCenter, extSubmit 1003");
            game.callFunction("accountCenter", "");
            game.callFunction("feedbackCenter", "");
            game.callFunction("extSubmit", "{\"type\":1003}");

            step("local notification");
            game.addLocalNotification();

            step("logout");
            game.logout();
            await("onLogoutSuccess");

            step("exit");
            game.exit();
            await("onExitSuccess");

            step("the game closes");
            // Pause, stop and destroy each reach the SDK through the game's forwards; showLogs
            // then prints the logs they produced.
            controller.pause().stop().destroy();
            showLogs();
        } finally {
            server.stop();
        }
        System.out.println("[run] done");
    }

    private void step(String name) {
        showLogs();
        System.out.println("[run] " + name);
    }

    private void showLogs() {
        // Idling first runs the queued main-thread tasks, so the logs they write are included in
        // this pass.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (SHOWN_TAGS.contains(item.tag) || (item.msg != null && item.msg.contains("回调CP:"))) {
                System.out.println("[sdk] " + item.tag + ": " + item.msg);
            }
        }
    }

    private void await(String callback) throws Exception {
        // Each round idles the looper, scans the lines and sleeps 20 ms. That gives 1000 rounds,
        // about 20 s plus idle time. The match is by prefix against every line so far, so a line
        // left from an earlier step with the same prefix satisfies the wait at once.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : ExampleGameActivity.CALLBACKS) {
                if (line.startsWith(callback)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + callback + " after 20 s");
    }

    private void awaitLog(String text) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Scans all logs from the start, not from logsShown, so a log that was already printed
            // still counts.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.contains(text)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no log " + text + " after 20 s");
    }
}
