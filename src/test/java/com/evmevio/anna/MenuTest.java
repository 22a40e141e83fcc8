/*
 * Covers the coins menu in MenuHomeActivity, its roulette, rewarded video and ad-free purchases,
 * and the broadcasts and jobs that restore ads and set the launcher badge. State passes through
 * the default shared preferences under "coins", "reklama", "disable_time" and
 * "disable_time_video", which tests write before building an activity and read back afterwards.
 * Appodeal.shown records the ad types shown and Appodeal.rewardedVideoCallbacks holds the
 * registered video callbacks, so resetAds clears both before every test. Only the tests that need
 * the server start one.
 */
package com.evmevio.anna;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.menus.EnableReklamaService;
import com.evmevio.anna.menus.HomeMenuFragment;
import com.evmevio.anna.menus.JobEnableReklamaService;
import com.evmevio.anna.menus.MenuHomeActivity;
import com.evmevio.anna.menus.MenuKolesoFragment;
import com.evmevio.anna.menus.MenuOffragment;
import com.evmevio.anna.menus.MenuRouletteFragment;
import com.evmevio.anna.menus.MenuVideoFragment;
import com.evmevio.anna.menus.gift.widget.GiftBox;
import com.evmevio.anna.menus.gift.widget.WheelCompleteDialog;
import com.evmevio.anna.menus.gift.widget.WheelFailureDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coins menu, roulette, rewarded video, ad-free time, ads and their background jobs. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the tests and the activities under test, so values written here are what the menu
     * reads.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private MusicServer server;

    @Before
    public void resetAds() {
        // Both are static and would otherwise carry ads and callbacks from one test into the next.
        Appodeal.shown.clear();
        Appodeal.rewardedVideoCallbacks = null;
    }

    @After
    public void stopServer() {
        // The server field is set only by the test that starts TrackActivity through Host, so it
        // is null elsewhere.
        if (server != null) server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MenuHomeActivity menu(int coins) {
        // Applied before the activity is built, so the menu shows this balance when it is created.
        prefs.edit().putInt("coins", coins).apply();
        MenuHomeActivity menu = Robolectric.buildActivity(MenuHomeActivity.class).setup().get();
        // Lets the first fragment attach and fill in its views before the caller reads them.
        idle();
        return menu;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The menu's sections each replace the fragment in content_frame, so this tells which section
     * is open.
     */
    private static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        // Both WheelCompleteDialog and WheelFailureDialog carry their text in failure_msg, so one
        // helper reads either.
        return ((TextView) dialog.findViewById(R.id.failure_msg)).getText().toString();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-point event at (1, 1) with no meta state, stamped with the current uptime; it
        // is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void menuOpensFromTrackActivityWithBalanceAndRewardButton() throws Exception {
        server = Host.startServer();
        Host.prepare();
        Activity track = Host.start(TrackActivity.class);
        // The item_of_reklama button on the track screen is the entry to the coins menu.
        click(track, R.id.item_of_reklama);
        Intent intent = shadowOf(track).getNextStartedActivity();
        assertEquals(MenuHomeActivity.class.getName(), intent.getComponent().getClassName());

        // Coins are set after the track screen starts and before the menu is built from its
        // intent, so the balance shown is 12.
        prefs.edit().putInt("coins", 12).apply();
        MenuHomeActivity menu = Robolectric.buildActivity(MenuHomeActivity.class, intent).setup().get();
        idle();
        assertTrue(shown(menu) instanceof HomeMenuFragment);
        assertEquals("12", text(menu, R.id.item_coins_count));
        assertEquals("ПУСК", text(menu, R.id.item_start_reward));
    }

    @Test
    public void homeMenuShowsTheCountdownsAndALockedRewardButtonDoesNothing() {
        long now = System.currentTimeMillis();
        // Ad-free time runs one day, one hour, one minute and 30 seconds ahead; the extra 30
        // seconds keeps the minutes at 1 while the test runs.
        prefs.edit().putLong("disable_time", now + TimeUnit.MINUTES.toMillis(24 * 60 + 60 + 1) + 30_000)
                .putLong("disable_time_video", now + 90_000).apply();
        MenuHomeActivity menu = menu(0);
        assertEquals("Реклама отключена: 1день 1час 1мин", text(menu, R.id.item_of_timer));
        assertTrue(text(menu, R.id.item_start_reward), text(menu, R.id.item_start_reward).matches("1мин \\d+сек"));

        // While locked, the reward button must not open the video section and its countdown stays.
        click(menu, R.id.item_start_reward);
        assertTrue(shown(menu) instanceof HomeMenuFragment);
        assertTrue(text(menu, R.id.item_start_reward).matches("1мин \\d+сек"));
    }

    @Test
    public void rouletteSpinCreditsCoinsAndReturnsHome() {
        MenuHomeActivity menu = menu(5);
        click(menu, R.id.item_start_roulette);
        assertTrue(shown(menu) instanceof MenuKolesoFragment);
        click(menu, R.id.item_start);
        assertTrue(shown(menu) instanceof MenuRouletteFragment);
        assertEquals("5", text(menu, R.id.item_coins_count));

        View pointer = menu.findViewById(R.id.lottery_pointer);
        // A press and release on the pointer starts the spin; five seconds of looper time let it
        // finish and show its dialog.
        touch(pointer, MotionEvent.ACTION_DOWN);
        touch(pointer, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The prize is read from the stored balance, since the spin's outcome is not fixed by the
        // test.
        int won = prefs.getInt("coins", 0) - 5;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (won == 0) {
            assertTrue(dialog instanceof WheelFailureDialog);
        } else {
            // Only 0, 1 or 3 coins can be won, matching the slot payouts in the next test.
            assertTrue("won " + won, won == 3 || won == 1);
            assertTrue(dialog instanceof WheelCompleteDialog);
            assertEquals(won == 3 ? "Поздравляем! Вы получили 3 балла" : "Поздравляем! Вы получили 1 балл", message(dialog));
        }
        assertEquals(String.valueOf(5 + won), text(menu, R.id.item_coins_count));

        // The dialog's retry button closes it and returns to the home section, which keeps the
        // updated balance.
        dialog.findViewById(R.id.btn_retry).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(shown(menu) instanceof HomeMenuFragment);
        assertEquals(String.valueOf(5 + won), text(menu, R.id.item_coins_count));
    }

    @Test
    public void rouletteSlotOnePaysThreeEvenNothingOtherOddOne() {
        MenuHomeActivity menu = menu(0);
        click(menu, R.id.item_start_roulette);
        click(menu, R.id.item_start);
        // Calling the wheel's listener directly picks the stopping slot, so each payout can be
        // checked without a random spin.
        GiftBox.ILuckySpinListener listener = ((GiftBox) menu.findViewById(R.id.gift_box)).getLuckySpinListener();

        // From 0 coins: slot 1 adds 3 (total 3), slot 2 adds nothing (still 3), slot 3 adds 1
        // (total 4).
        listener.onSpinEnd(1);
        assertEquals(3, prefs.getInt("coins", 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WheelCompleteDialog);
        listener.onSpinEnd(2);
        assertEquals(3, prefs.getInt("coins", 0));
        assertEquals("Не расстраивайся, повезет в другой раз.", message(ShadowDialog.getLatestDialog()));
        listener.onSpinEnd(3);
        assertEquals(4, prefs.getInt("coins", 0));
        assertEquals("Поздравляем! Вы получили 1 балл", message(ShadowDialog.getLatestDialog()));
        assertEquals("4", text(menu, R.id.item_coins_count));
    }

    @Test
    public void giftBoxWrapsItsWheelAndLaysItOutInItsOwnBounds() {
        MenuHomeActivity menu = menu(0);
        GiftBox box = new GiftBox(menu);
        // A 50-pixel top margin with wrap-content height inside a 720 by 2000 parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.topMargin = 50;
        FrameLayout parent = new FrameLayout(menu);
        parent.addView(box, params);
        parent.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 720, 2000);
        View wheel = box.getChildAt(0);
        // The wheel is placed at the top of the box, not offset by the parent's margin.
        assertEquals(0, wheel.getTop());
        assertEquals(wheel.getHeight(), box.getHeight());
        // Height below 1950 (2000 minus the 50 margin) shows that the box wraps its wheel instead
        // of filling what is left.
        assertTrue(box.getHeight() < 1950);
    }

    private MenuHomeActivity videoMenu() {
        // Starts with 2 coins, so one credited coin gives 3.
        MenuHomeActivity menu = menu(2);
        click(menu, R.id.item_start_reward);
        assertTrue(shown(menu) instanceof MenuVideoFragment);
        click(menu, R.id.item_start);
        // Pressing start shows exactly one rewarded video and nothing else.
        assertEquals(Collections.singletonList(Appodeal.REWARDED_VIDEO), Appodeal.shown);
        return menu;
    }

    private void assertLockedTwoMinutes() {
        // The two-minute lock is 120,000 ms; the lower bound of 110,000 allows up to ten seconds
        // to pass since it was set.
        long lock = prefs.getLong("disable_time_video", 0) - System.currentTimeMillis();
        assertTrue("lock " + lock, lock > 110_000 && lock <= 120_000);
    }

    @Test
    public void finishedRewardedVideoCreditsOneCoinAndLocksTheButton() {
        MenuHomeActivity menu = videoMenu();
        // Drives the callbacks in the order a watched video sends them: shown, finished with a
        // reward of 1, closed as finished.
        Appodeal.rewardedVideoCallbacks.onRewardedVideoShown();
        Appodeal.rewardedVideoCallbacks.onRewardedVideoFinished(1, "coins");
        Appodeal.rewardedVideoCallbacks.onRewardedVideoClosed(true);
        idle();

        assertEquals(3, prefs.getInt("coins", 0));
        assertLockedTwoMinutes();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WheelCompleteDialog);
        assertEquals("Поздравляем! Вы получили 1 балл", message(dialog));

        dialog.findViewById(R.id.btn_retry).performClick();
        idle();
        assertTrue(shown(menu) instanceof HomeMenuFragment);
        assertEquals("3", text(menu, R.id.item_coins_count));
        // Back home, the reward button shows the new lock's countdown.
        assertTrue(text(menu, R.id.item_start_reward).matches("1мин \\d+сек"));
    }

    @Test
    public void cancelledRewardedVideoCreditsNothingButLocksTheButton() {
        videoMenu();
        // Closed without finishing, so no reward is paid, but the lock is still set.
        Appodeal.rewardedVideoCallbacks.onRewardedVideoClosed(false);
        idle();

        assertEquals(2, prefs.getInt("coins", 0));
        assertLockedTwoMinutes();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WheelFailureDialog);
        assertEquals("Просмотр видео отменен", message(dialog));
    }

    @Test
    public void buyingTwoDaysTurnsAdsOffAndSchedulesTheirReturn() {
        // Ads start on, so the purchase must switch the app-wide flag off.
        App.getInstance().setShowReklama(true);
        // 15 coins buys exactly two days, as the balance of 0 afterwards shows.
        MenuHomeActivity menu = menu(15);
        click(menu, R.id.item_disable);
        assertTrue(shown(menu) instanceof MenuOffragment);
        click(menu, R.id.item_2days_of);

        assertFalse(App.getInstance().isShowReklama());
        assertFalse(prefs.getBoolean("reklama", true));
        assertEquals(0, prefs.getInt("coins", -1));
        long left = prefs.getLong("disable_time", 0) - System.currentTimeMillis();
        // The end time must lie within one minute before now plus two days.
        assertTrue("left " + left, left > TimeUnit.DAYS.toMillis(2) - 60_000 && left <= TimeUnit.DAYS.toMillis(2));
        // Job id 2 restores ads once two days have passed.
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(2);
        assertEquals(JobEnableReklamaService.class.getName(), job.getService().getClassName());
        assertEquals(TimeUnit.DAYS.toMillis(2), job.getMinLatencyMillis());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Поздравляем! Реклама отключена.", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog starts TrackActivity and finishes the menu.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(TrackActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void tooFewCoinsShowTheErrorAndChangeNothing() {
        App.getInstance().setShowReklama(true);
        MenuHomeActivity menu = menu(0);
        click(menu, R.id.item_disable);
        // Each pair is a buy button and a balance one coin too low; for two days, 15 coins is
        // shown above to be enough and 14 is not.
        int[][] cases = {{R.id.item_30days_of, 99}, {R.id.item_7days_of, 39}, {R.id.item_2days_of, 14}};
        for (int[] c : cases) {
            prefs.edit().putInt("coins", c[1]).apply();
            click(menu, c[0]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Кажется Вам не хватает баллов.", shadowOf(dialog).getMessage().toString());
            // Dismissed so the next case's dialog is the latest one.
            dialog.dismiss();
            assertEquals(c[1], prefs.getInt("coins", 0));
        }
        assertTrue(App.getInstance().isShowReklama());
        // Neither key was ever written and no job 2 is pending, so the failed purchases left no
        // trace.
        assertFalse(prefs.contains("reklama"));
        assertFalse(prefs.contains("disable_time"));
        assertNull(shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(2));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void enableBroadcastAndJobBringAdsBack() throws Exception {
        // Ads are off, with the ad-free end one second ahead.
        prefs.edit().putBoolean("reklama", false).putLong("disable_time", System.currentTimeMillis() + 1000).apply();
        // The broadcast only starts EnableReklamaService; the prefs change comes when that service
        // runs.
        app.sendBroadcast(new Intent("com.evmevio.anna.enable_coins"));
        idle();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(EnableReklamaService.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildService(EnableReklamaService.class, intent).create().startCommand(0, 1);
        // The service works off the main thread, so the test polls until disable_time is reset to
        // 0.
        Host.idleUntil(() -> prefs.getLong("disable_time", -1) == 0);
        assertTrue(prefs.getBoolean("reklama", false));
        assertEquals(0, prefs.getLong("disable_time", -1));

        // The job starts the same service with the same action as the broadcast did.
        Robolectric.setupService(JobEnableReklamaService.class).onStartJob(null);
        Intent fromJob = shadowOf(app).getNextStartedService();
        assertEquals(EnableReklamaService.class.getName(), fromJob.getComponent().getClassName());
        assertEquals(intent.getAction(), fromJob.getAction());
    }

    @Test
    public void badgeBroadcastAndJobSetTheLauncherBadgeToOne() throws Exception {
        // Registered first, so the service can address its badge broadcast to that launcher.
        Host.addBadgeLauncher();

        app.sendBroadcast(new Intent("com.evmevio.anna.badge"));
        idle();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ExerciseIntentService.class.getName(), intent.getComponent().getClassName());

        Robolectric.buildService(ExerciseIntentService.class, intent).create().startCommand(0, 1);
        // Polls because the service sends the badge broadcast asynchronously.
        Host.idleUntil(() -> badge() != null);
        Intent badge = badge();
        assertEquals(1, badge.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        assertEquals(TrackActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
        // The broadcast is addressed to the launcher package and names TrackActivity as the badged
        // activity.
        assertEquals("launcher", badge.getPackage());

        // The reminder job starts ExerciseIntentService, the same service the badge broadcast
        // starts.
        Robolectric.setupService(JobSchedulerService.class).onStartJob(null);
        assertEquals(ExerciseIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private Intent badge() {
        // Returns the first badge broadcast sent, or null when none has been sent yet.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (Host.BADGE.equals(sent.getAction())) return sent;
        }
        return null;
    }

    private static int interstitials() {
        // Counts interstitials only, so the banner shown at start does not affect the tally.
        return Collections.frequency(Appodeal.shown, Appodeal.INTERSTITIAL);
    }

    @Test
    public void whileAdsAreOnABannerAndEveryTenthClickAnInterstitial() {
        Host.prepare();
        Activity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        // With ads on, starting the track screen shows a banner and keeps its container visible.
        assertEquals(Collections.singletonList(Appodeal.BANNER_VIEW), Appodeal.shown);
        assertEquals(View.VISIBLE, track.findViewById(R.id.inflate_banner).getVisibility());

        for (int i = 1; i <= 20; i++) {
            App.getInstance().setClick();
            // i / 10 gives 0 for clicks 1 to 9, 1 for clicks 10 to 19 and 2 at click 20, so an
            // interstitial follows every tenth click.
            assertEquals("click " + i, i / 10, interstitials());
        }
    }

    @Test
    public void whileAdsAreOffNoBannerAndNoInterstitial() {
        Host.prepare();
        // Written after Host.prepare and before the activity starts, so the start reads ads as
        // off.
        prefs.edit().putBoolean("reklama", false).apply();
        Activity track = Robolectric.buildActivity(TrackActivity.class).setup().get();
        assertEquals(View.GONE, track.findViewById(R.id.inflate_banner).getVisibility());

        for (int i = 1; i <= 20; i++) App.getInstance().setClick();
        // Twenty clicks, enough for two interstitials with ads on, show nothing when ads are off.
        assertEquals(Collections.emptyList(), Appodeal.shown);
    }

    @Test
    public void jobsAreDoneOnceTheyHaveStartedTheirService() {
        // Returning false from onStartJob tells the scheduler no work remains for that job.
        assertFalse(Robolectric.setupService(JobSchedulerService.class).onStartJob(null));
        assertFalse(Robolectric.setupService(JobEnableReklamaService.class).onStartJob(null));
    }
}
