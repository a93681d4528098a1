/*
 * Exercises the SDK's library helpers under Robolectric. Each test runs against a freshly reset
 * SDK and its own fusion server from SdkTestSupport, which setUp creates and tearDown stops. The
 * tests cover drawable and layout lookup in CustomResourceMgmt, the DialogUtil loading dialog, the
 * BaseActivity and BaseFragment style helpers, the LwSQLiteOpenHelper account table, the
 * JyGameHelper verify key, the handler order of an SdkCallback chain, and the log output of the
 * Umeng and AppsFlyer wrappers. The analytics checks read the Robolectric log through
 * SdkTestSupport.logged, which sees only this test's lines because freshSdk clears ShadowLog
 * first.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.oblelio.fusionsdk.helper.JyGameHelper;
import com.oblelio.fusionsdk.resource.base.BaseActivity;
import com.oblelio.fusionsdk.resource.base.BaseFragment;
import com.oblelio.fusionsdk.resource.utils.CustomResourceMgmt;
import com.oblelio.fusionsdk.sql.LwSQLiteOpenHelper;
import com.oblelio.fusionsdk.util.DialogUtil;
import com.oblelio.fusionserver.FusionServerStub;
import com.rennonix.gamesdk.outer.SdkCallback;
import com.rennonix.gamesdk.outer.thirdutils.AppsFlyerUtils;
import com.rennonix.gamesdk.outer.thirdutils.UmengUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    private FusionServerStub server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // freshSdk nulls the SDK singletons and clears the shared log before every test, so state
        // left by an earlier test in the same class loader cannot leak in.
        server = SdkTestSupport.freshSdk();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started; without this every test would leave one running.
        server.stop();
    }

    @Test
    public void resourcesComeFromRFirstThenFromAssets() {
        CustomResourceMgmt resources = CustomResourceMgmt.getInstance(app);
        // lw_exit_bt is a packaged drawable resource, so the lookup must return a drawable created
        // from exactly that resource id.
        assertEquals(drawableId("lw_exit_bt"), shadowOf(resources.getDrawable("lw_exit_bt", false)).getCreatedFromResId());
        // This is the precondition for the next check: getIdentifier gives 0, so lw_transparent_bg
        // has no R entry and the BitmapDrawable that follows can only come from the assets
        // fallback.
        assertEquals(0, drawableId("lw_transparent_bg"));
        assertTrue(resources.getDrawable("lw_transparent_bg", false) instanceof BitmapDrawable);
        // A name found in neither R nor assets yields null rather than an exception.
        assertNull(resources.getDrawable("lw_no_such_image", false));
        // As the two checks below show, the second name ends up at state index 0 (from R) and the
        // first name at index 1 (from assets).
        StateListDrawable pressed = (StateListDrawable) resources.getStatusDrawable("lw_transparent_bg", "lw_exit_bt", false);
        assertEquals(drawableId("lw_exit_bt"), shadowOf(pressed.getStateDrawable(0)).getCreatedFromResId());
        assertTrue(pressed.getStateDrawable(1) instanceof BitmapDrawable);
        // Four names give four states, one per drawable.
        assertEquals(4, ((StateListDrawable) resources.getCheckStatusDrawable("lw_transparent_bg", "lw_exit_bt",
                "lw_exit_button_bg", "lw_btn_orange", false)).getStateCount());
        // getLayout inflates by name; the root of lw_custom_dialog is a ViewGroup whose first
        // child is a ProgressBar.
        assertTrue(((ViewGroup) resources.getLayout("lw_custom_dialog")).getChildAt(0) instanceof ProgressBar);
    }

    @Test
    public void loadingDialogShowsTheCustomLayoutAndReplacesTheLastOne() {
        Activity activity = SdkTestSupport.gameActivity();
        DialogUtil.getInstance().showLoadingDialog(activity, "loading");
        // getLatestDialog returns the most recently shown dialog, here the one just opened.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // layoutIn walks from the content frame down to the layout's first view, which shows that
        // the dialog's content is lw_custom_dialog.
        assertTrue(layoutIn(first.findViewById(android.R.id.content)) instanceof ProgressBar);
        DialogUtil.getInstance().showLoadingDialog(activity, "loading");
        // A second show while a dialog is up dismisses the earlier one instead of stacking a new
        // one on top.
        assertFalse(first.isShowing());
        DialogUtil.getInstance().dismissLoadingDialog();
        // The latest dialog is now the second one, and dismissLoadingDialog must have closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void styleHelpersUseTheNamedDrawables() {
        // setup() drives create, start and resume, so StyledActivity's onCreate has already set
        // lw_custom_dialog as the content.
        StyledActivity activity = Robolectric.buildActivity(StyledActivity.class).setup().get();
        assertTrue(layoutIn(activity.findViewById(android.R.id.content)) instanceof ProgressBar);
        Button button = new Button(activity);
        // The expected background has two states: lw_exit_button_bg when pressed at index 0, and
        // lw_exit_bt as normal at index 1.
        activity.setCommonButtonStyle(button, "OK");
        assertPressedAndNormal(button.getBackground(), "lw_exit_button_bg", "lw_exit_bt");
        StyledFragment fragment = new StyledFragment();
        // commitNow attaches the fragment synchronously, so its onCreate has run and it has an
        // activity before the style helper is called.
        activity.getFragmentManager().beginTransaction().add(fragment, "styled").commitNow();
        fragment.setCommonButtonStyle2(button, "OK");
        assertPressedAndNormal(button.getBackground(), "lw_btn_orange_press", "lw_btn_orange");
        EditText edit = new EditText(activity);
        fragment.setEditTextStyle(edit, "lw_exit_bt", "#ffffff");
        // The named image becomes the left compound drawable (index 0); the colour argument is not
        // checked here.
        assertTrue(edit.getCompoundDrawables()[0] instanceof BitmapDrawable);
    }

    @Test
    public void sqliteHelperCreatesTheAccountTable() {
        // Opening a writable database runs the helper's table creation in the test application's
        // storage.
        SQLiteDatabase db = new LwSQLiteOpenHelper(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LwSQLiteOpenHelper.ACCOUNT, "player1");
        values.put(LwSQLiteOpenHelper.GAME_ID, 7);
        values.put(LwSQLiteOpenHelper.LAST_LOGIN_TIME, "2024-01-01");
        values.put(LwSQLiteOpenHelper.AES_PWD, "secret");
        // insert returns the new row id, or -1 on failure; 1 means the first row went into the new
        // table.
        assertEquals(1, db.insert(LwSQLiteOpenHelper.TABLE_NAME, null, values));
        Cursor cursor = db.query(LwSQLiteOpenHelper.TABLE_NAME, null, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // Reading GAME_ID back as an int shows that the column exists and kept the stored value.
        assertEquals(7, cursor.getInt(cursor.getColumnIndex(LwSQLiteOpenHelper.GAME_ID)));
        cursor.close();
        db.close();
    }

    @Test
    public void verifyKeyIsThePrefixedMd5OfAccountKeyAndTime() throws Exception {
        // The key is "jyvrf_" plus the lowercase hex MD5 of account, key and time joined with no
        // separator; for example, "a", "k" and 100 hash the text "ak100".
        assertEquals("jyvrf_" + md5("ak100"), JyGameHelper.getJyLoginVerifyKey("a", "k", 100));
        // A non-ASCII account with a negative time hashes "玩家k-5"; the md5 helper encodes it as
        // UTF-8, so the SDK must hash the same bytes.
        assertEquals("jyvrf_" + md5("玩家k-5"), JyGameHelper.getJyLoginVerifyKey("玩家", "k", -5));
    }

    @Test
    public void sdkCallbackRunsNewestFirstUntilOneConsumes() {
        List<String> calls = new ArrayList<>();
        // root consumes code -1, old consumes 1 and new consumes 2.
        SdkCallback<String> root = new Recording("root", -1, calls);
        root.setCallback(new Recording("old", 1, calls));
        root.setCallback(new Recording("new", 2, calls));
        // No handler consumes code 0, so all three run with the newest first: new, old, root.
        root.onCallback(0, "x");
        // old consumes code 1, so root is not reached and only new and old are recorded.
        root.onCallback(1, "x");
        assertEquals("[new, old, root, new, old]", calls.toString());
    }

    @Test
    public void umengReportsThroughTheAnalyticsSdk() {
        UmengUtils.CountEvent.onEvent(UmengUtils.LOGIN_GUEST_CLICK);
        // The -1 payment must leave no log line with that amount, as the assertFalse below checks;
        // 6.0 is logged as both money and coin with source 1.
        UmengUtils.Pay.onRealPay(-1);
        UmengUtils.Pay.onRealPay(6.0);
        assertTrue(SdkTestSupport.logged("Umeng", "onEvent Login_Guest_Click"));
        assertTrue(SdkTestSupport.logged("Umeng", "UMGameAgent.pay money=6.0, coin=6.0, source=1"));
        assertFalse(SdkTestSupport.logged("Umeng", "money=-1"));
        Activity leaving = SdkTestSupport.gameActivity();
        leaving.finish();
        // onPause is called on an activity that has already finished, and a log line naming that
        // activity is still expected.
        UmengUtils.GamePager.onPause(leaving);
        assertTrue(SdkTestSupport.logged("Umeng", "UMGameAgent.onPause " + leaving));
    }

    @Test
    public void appsFlyerReportsPurchasesInDollars() {
        // The negative amount must not be reported, as the last assertion checks; 4.99 is reported
        // as af_purchase with revenue 4.99 in USD.
        AppsFlyerUtils.purchaseSuccessEvent(-1f);
        AppsFlyerUtils.purchaseSuccessEvent(4.99f);
        assertTrue(SdkTestSupport.logged("AppsFlyer", "trackEvent af_purchase"));
        assertTrue(SdkTestSupport.logged("AppsFlyer", "af_revenue=4.99"));
        assertTrue(SdkTestSupport.logged("AppsFlyer", "af_currency=USD"));
        assertFalse(SdkTestSupport.logged("AppsFlyer", "-1.0"));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Signum 1 reads the digest as non-negative, and %032x pads with zeros, so a digest that
        // starts with zero bytes still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The first view of lw_custom_dialog when it is the content of that frame. */
    private static View layoutIn(View contentFrame) {
        // The content frame's first child is the inflated layout root, and that root's first child
        // is the view the tests inspect.
        return ((ViewGroup) ((ViewGroup) contentFrame).getChildAt(0)).getChildAt(0);
    }

    private int drawableId(String name) {
        // Returns 0 when no drawable of that name is packaged.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    /**
     * Requires exactly two states: the pressed drawable at index 0 and the normal one at index 1,
     * each created from its R drawable.
     */
    private void assertPressedAndNormal(Drawable background, String pressed, String normal) {
        StateListDrawable states = (StateListDrawable) background;
        assertEquals(2, states.getStateCount());
        assertEquals(drawableId(pressed), shadowOf(states.getStateDrawable(0)).getCreatedFromResId());
        assertEquals(drawableId(normal), shadowOf(states.getStateDrawable(1)).getCreatedFromResId());
    }

    /**
     * Calls BaseActivity's two-argument onCreate with a layout name, so the base class builds its
     * content from lw_custom_dialog.
     */
    public static class StyledActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            onCreate(savedInstanceState, "lw_custom_dialog");
        }
    }

    /**
     * Same hook as StyledActivity, through BaseFragment's two-argument onCreate.
     */
    public static class StyledFragment extends BaseFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            onCreate(savedInstanceState, "lw_custom_dialog");
        }
    }

    /**
     * A chain handler that records its name on each call and consumes only consumedCode.
     */
    private static class Recording extends SdkCallback<String> {
        private final String name;
        private final int consumedCode;
        private final List<String> calls;

        Recording(String name, int consumedCode, List<String> calls) {
            this.name = name;
            this.consumedCode = consumedCode;
            this.calls = calls;
        }

        @Override
        protected boolean onResult(int code, String result) {
            calls.add(name);
            // true means consumed and stops the chain, so older handlers are not called, as
            // sdkCallbackRunsNewestFirstUntilOneConsumes shows.
            return code == consumedCode;
        }
    }
}
