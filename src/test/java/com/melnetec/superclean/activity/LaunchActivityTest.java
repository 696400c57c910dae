/*
 * Runs LaunchActivity from the launcher intent, with a BackendServer serving JSON files from a
 * temporary folder and AdSdk told which slots have no fill. Tests start the backend when they need
 * it, seed preferences for consent, account and clean counters, and launch cold or hot. They then
 * advance the main looper by fixed spans or poll with waitFor while HTTP replies arrive on other
 * threads. Results are read from preferences, the backend's users.json, the ad container's first
 * child and the AdSdk, MonManager and MobclickAgent getters.
 */
package com.melnetec.superclean.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.AppDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_LaunchLogic;
import com.qb.adsdk.AdSdk;
import com.qb.screen.MonManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The splash as the launcher intent starts it, against the backend and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * adConfigIsFetchedAndSaved expects the saved copy to equal this as parsed JSON.
     */
    private static final String AD_CONFIG = "{\"adEnable\":true,\"slots\":{\"o101\":{\"timeoutMs\":5000}}}";
    /**
     * A value that is itself a JSON string; the checks compare parsed JSON, so key order and
     * spacing may differ.
     */
    private static final String APP_CONFIG = "{\"memory8G\":\"{\\\"garbage\\\":\\\"70\\\"}\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called with no slots, so every slot fills unless a test names it.
        AdSdk.getInstance().setNoFillSlots();
    }

    @After
    public void tearDown() {
        // Null in the tests that never call startBackend.
        if (backend != null) {
            backend.stop();
        }
    }

    private void startBackend() throws IOException {
        write("ad_config.json", AD_CONFIG);
        write("app_config.json", APP_CONFIG);
        // Both files are written before start, so the first requests already find them.
        backend = BackendServer.start(18080, tmp.getRoot());
    }

    private void write(String name, String text) throws IOException {
        Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String users() throws IOException {
        File file = new File(tmp.getRoot(), "users.json");
        // An absent file reads as empty, so every contains check on it is false.
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /**
     * Marks the privacy agreement; with storage granted as well, the launch does not stop at the
     * permission request.
     */
    private void consent(boolean storageGranted) {
        prefs("sugarBean").edit().putBoolean("AGREE_PRIVATE_FLAG", true).commit();
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void storeAccount() {
        // A fixed account and creation time, so a launch can be checked to reuse them instead of
        // creating an account.
        prefs("USER_INFO").edit().putString("S_USER_PASSPORTID", "u7").putString("S_USER_TOKEN", "t7")
                .putString("CREATE_USER_TIME", "2021-03-26 21:41:00").commit();
    }

    /** Starts the activity the manifest's launcher intent resolves to. */
    private LaunchActivity launch(boolean hotStart) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The component comes from the manifest's launcher entry, as a real launch would carry it.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.putExtra(LaunchActivity.EXTRA_LAUNCH_FLAG, hotStart);
        return (LaunchActivity) Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (HTTP results arrive from other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Sleeps between idles so background replies can post to the main looper; after ten
        // seconds the final assert fails the test.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String shownSlot(LaunchActivity activity) {
        ViewGroup container = activity.findViewById(R.id.frame_ad_container);
        // Null when no ad is shown; otherwise the first child must be a TextView holding the slot
        // id.
        return container.getChildCount() == 0 ? null : ((TextView) container.getChildAt(0)).getText().toString();
    }

    private static void tapAd(LaunchActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.frame_ad_container)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void assertHandedToMain(LaunchActivity activity) {
        // Takes the next start request, then builds the main page from it to show that its title
        // lays out.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AC_Main.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        TextView title = Robolectric.buildActivity(AC_Main.class, next).setup().get().findViewById(R.id.tv_main_title);
        assertEquals(app.getString(R.string.main_title), title.getText().toString());
    }

    @Test
    public void coldStartShowsSplashAdSwallowsBackThenOpensMain() throws Exception {
        startBackend();
        LaunchActivity activity = launch(false);
        // Waits until the app config is stored, which comes after the account step.
        waitFor(() -> prefs("sugarBean").contains("SP_APP_CONFIG_KEY"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The source parameter of the page-show event here differs from the hot-start value
        // checked later.
        assertEquals("\u5e94\u7528\u51b7\u542f\u52a8", MobclickAgent.getEventParams("home_page_show").get("source"));
        idleFor(400);
        // With no consent stored, the cold start shows slot o105 once 400 ms of looper time have
        // passed.
        assertEquals("o105", shownSlot(activity));
        // Back is consumed and does not finish the splash while the ad runs.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        // Five more seconds of looper time let the splash end and hand over to AC_Main.
        idleFor(5000);
        assertHandedToMain(activity);
    }

    @Test
    public void firstLaunchCreatesAccountThenFetchesAppConfig() throws Exception {
        startBackend();
        launch(false);
        SharedPreferences user = prefs("USER_INFO");
        waitFor(() -> prefs("sugarBean").contains("SP_APP_CONFIG_KEY"));
        String uid = user.getString("S_USER_PASSPORTID", "");
        String createTime = user.getString("CREATE_USER_TIME", "");
        // The stored id must appear quoted in the server's users file, along with the stored
        // token.
        assertTrue(users().contains("\"" + uid + "\"") && users().contains(user.getString("S_USER_TOKEN", "?")));
        assertTrue(createTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The same id and creation time must reach AdSdk, MonManager and the MobclickAgent
        // profile.
        assertEquals(uid, AdSdk.getInstance().getUserId());
        assertEquals(createTime, AdSdk.getInstance().getUserProperties().get("userCreateTime"));
        assertEquals(createTime, MonManager.getUserCreateTime());
        assertEquals(uid, MobclickAgent.getProfileUserId());
        String config = prefs("sugarBean").getString("SP_APP_CONFIG_KEY", "");
        assertEquals(JsonParser.parseString(APP_CONFIG), JsonParser.parseString(config));
        assertEquals(config, AppDataManager.getInstance().getAppCfgJson());
    }

    @Test
    public void backendDownToastsKeepsOldAdConfigAndStillHandsOver() throws Exception {
        // An earlier ad config is seeded so the test can show that a failed fetch leaves it
        // untouched.
        prefs("AD_FILE_NAME").edit().putString("AD_FILE_CONTENT", "old").commit();
        LaunchActivity activity = launch(false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertEquals("old", prefs("AD_FILE_NAME").getString("AD_FILE_CONTENT", ""));
        assertEquals("", prefs("USER_INFO").getString("CREATE_USER_TIME", ""));
        // The same spans as the cold start, so the hand-over happens even with the backend down.
        idleFor(400);
        idleFor(5000);
        assertHandedToMain(activity);
    }

    @Test
    public void returningLaunchUsesStoredAccountAndFetchesConfigAgain() throws Exception {
        startBackend();
        storeAccount();
        launch(false);
        waitFor(() -> prefs("sugarBean").contains("SP_APP_CONFIG_KEY"));
        assertEquals("u7", AdSdk.getInstance().getUserId());
        assertEquals("u7", MobclickAgent.getProfileUserId());
        assertEquals("2021-03-26 21:41:00", MonManager.getUserCreateTime());
        assertEquals("t7", prefs("USER_INFO").getString("S_USER_TOKEN", ""));
        // A returning launch registers no account, so users.json never gains a uid entry.
        assertFalse(users().contains("uid"));
    }

    @Test
    public void adConfigIsFetchedAndSaved() throws Exception {
        startBackend();
        launch(false);
        waitFor(() -> prefs("AD_FILE_NAME").contains("AD_FILE_CONTENT"));
        assertEquals(JsonParser.parseString(AD_CONFIG),
                JsonParser.parseString(prefs("AD_FILE_NAME").getString("AD_FILE_CONTENT", "")));
    }

    @Test
    public void cleanCountersResetOnAnotherDayOnly() {
        SharedPreferences sugar = prefs("sugarBean");
        // The first pass sets a clean two days ago, which must reset the counters; the second pass
        // uses the current time, which must keep them.
        for (long cleanTime : new long[]{System.currentTimeMillis() - 48 * 3600_000L, System.currentTimeMillis()}) {
            sugar.edit().putLong("CLEAN_COMPLETE_TIME", cleanTime).putInt("CLEAN_COMPLTE_COUNT", 3)
                    .putLong("CLEAN_SPEED_TIME", 5L).putLong("CLEAN_REDPACKAGE_TIME", 6L)
                    .putLong("CLEAM_VIDEO_TIME", 7L).commit();
            launch(false);
            // Anything within the last hour counts as the same day here, and only the second pass
            // qualifies.
            boolean sameDay = cleanTime > System.currentTimeMillis() - 3600_000L;
            // The -1 defaults make a missing key fail the check instead of passing as zero.
            assertEquals(sameDay ? 3 : 0, sugar.getInt("CLEAN_COMPLTE_COUNT", -1));
            assertEquals(sameDay ? 5L : 0L, sugar.getLong("CLEAN_SPEED_TIME", -1));
            assertEquals(sameDay ? 6L : 0L, sugar.getLong("CLEAN_REDPACKAGE_TIME", -1));
            assertEquals(sameDay ? 7L : 0L, sugar.getLong("CLEAM_VIDEO_TIME", -1));
        }
    }

    @Test
    public void consentedLaunchAsksStorageThenShowsBothSlotsThenMain() throws Exception {
        startBackend();
        consent(false);
        LaunchActivity activity = launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This code and permission are handed back below as the result.
        assertEquals(1024, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // A full second with the request unanswered still shows no ad, so the ad waits for the
        // permission result.
        idleFor(1000);
        assertNull(shownSlot(activity));
        activity.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant brings slot o101, the first tap o102 and the second the hand-over to AC_Main.
        shadowOf(getMainLooper()).idle();
        assertEquals("o101", shownSlot(activity));
        tapAd(activity);
        assertEquals("o102", shownSlot(activity));
        tapAd(activity);
        assertHandedToMain(activity);
    }

    @Test
    public void firstSlotNoFillShowsSecond() {
        consent(true);
        // With o101 unfilled, the second slot shows without any tap.
        AdSdk.getInstance().setNoFillSlots("o101");
        LaunchActivity activity = launch(false);
        shadowOf(getMainLooper()).idle();
        assertEquals("o102", shownSlot(activity));
    }

    @Test
    public void splashNoFillGoesStraightToMain() {
        // The cold-start slot is unfilled, so the splash hands over within the same 400 ms.
        AdSdk.getInstance().setNoFillSlots("o105");
        LaunchActivity activity = launch(false);
        idleFor(400);
        assertHandedToMain(activity);
    }

    @Test
    public void hotStartWithStoredAccountShowsHotSlotsThenOnlyFinishes() {
        consent(true);
        storeAccount();
        LaunchActivity activity = launch(true);
        shadowOf(getMainLooper()).idle();
        assertEquals("\u5e94\u7528\u70ed\u542f\u52a8", MobclickAgent.getEventParams("home_page_show").get("source"));
        assertEquals("o103", shownSlot(activity));
        tapAd(activity);
        assertEquals("o104", shownSlot(activity));
        tapAd(activity);
        // A hot start ends by finishing without starting any other activity.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hotStartWithoutAccountLoadsAdOnceItsOneAccountRequestIsAnswered() throws Exception {
        consent(true);
        // The first launch runs with the backend down: the account request fails with a toast, yet
        // slot o103 still shows.
        LaunchActivity offline = launch(true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("o103", shownSlot(offline));
        startBackend();
        LaunchActivity activity = launch(true);
        // The second launch, with the backend up, waits for both the ad and the stored app config.
        waitFor(() -> shownSlot(activity) != null && prefs("sugarBean").contains("SP_APP_CONFIG_KEY"));
        assertEquals("o103", shownSlot(activity));
        // One account on the server, and it is the one stored.
        String uid = prefs("USER_INFO").getString("S_USER_PASSPORTID", "");
        // Counting "uid" keys shows the server holds exactly one account after both launches.
        assertEquals(1, users().split("\"uid\"").length - 1);
        assertTrue(users().contains("\"" + uid + "\""));
    }

    @Test
    public void finishEventClosesSplash() {
        LaunchActivity activity = launch(false);
        ET_LaunchLogic other = new ET_LaunchLogic();
        // Any other task id must leave the splash open.
        other.taskId = ET_LaunchLogic.TASKID_FINISH_PAGE + 1;
        EventBus.getDefault().post(other);
        assertFalse(activity.isFinishing());
        ET_LaunchLogic finish = new ET_LaunchLogic();
        finish.taskId = ET_LaunchLogic.TASKID_FINISH_PAGE;
        EventBus.getDefault().post(finish);
        assertTrue(activity.isFinishing());
    }
}
