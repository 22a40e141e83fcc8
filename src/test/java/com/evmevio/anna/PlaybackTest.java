/*
 * Drives playback through Robolectric: each test starts a local MusicServer, takes the
 * AudioService that Host.prepare returns and opens TrackActivity, then waits until the recycler
 * list shows two rows. Tests click rows and buttons and advance the main looper's clock so the
 * posted work runs, then check both the service state and the mini player's views. Broadcasts for
 * notification buttons and media keys reach receivers that only record a start of AudioService
 * with an ACTION extra, so those tests pass the recorded intent to service.onStartCommand
 * themselves. Teardown swaps the progress handler before stopping the server.
 */
package com.evmevio.anna;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmevio.anna.activity.PlayerActivity;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.classes.PlayerHelper;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.services.AudioService;
import com.evmevio.anna.services.AudioServiceBinder;
import com.evmevio.anna.services.AudioServiceNotificationReceiver;
import com.evmevio.anna.services.LockScreenReceiver;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mini player, the full player, the notification buttons and media keys. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The Robolectric application; its shadow records started services and bound or unbound
     * connections, which several tests read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicServer server;
    private AudioService service;
    private TrackActivity activity;
    /**
     * The track list inside content_frame. With exactly two rows, next and prev from one track
     * always land on the other, which the wrap-around assertions depend on.
     */
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        server = Host.startServer();
        service = Host.prepare();
        activity = Host.start(TrackActivity.class);
        list = activity.findViewById(R.id.content_frame).findViewById(R.id.recycler_view);
        // Waiting for both rows first keeps getChildAt(0) and getChildAt(1) from returning null in
        // the tests.
        Host.idleUntil(() -> list.getChildCount() == 2);
    }

    @After
    public void stop() {
        // A prepared player's progress thread runs as long as its player: give it a silent handler,
        // so it can't reach the next test's screen.
        service.setAudioProgressUpdateHandler(new Handler(Looper.getMainLooper()));
        // The server is stopped only after the handler swap, so a progress tick that is still
        // running finds the silent handler.
        server.stop();
    }

    @Test
    public void tappingATrackPlaysItInTheMiniPlayer() throws Exception {
        list.getChildAt(1).performClick();
        // One second of simulated main-looper time lets the work posted by the click run before
        // the views and the service are checked.
        idle(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_player).getVisibility());
        assertEquals("Беспечный ангел", title());
        assertEquals("Беспечный ангел", service.getCurrentTrack().getName());
        // Row 1 is served as track 2 of Host.USER, so the binder's URL must match the server's mp3
        // URL for that pair.
        assertEquals(server.mp3Url(Host.USER, 2), service.getAudioServiceBinder().getAudioFileUrl());
        assertTrue(service.isStreamAudio());
        assertTrue(service.getAudioServiceBinder().audioPlayer.isPlaying());

        // From the default of 0, one tap sets repeat-one, which the icon check below also expects.
        tap(R.id.button_repeat);
        assertEquals(1, service.getRepeat());
        // The playing service reports position, duration and repeat mode in the <package>.audio broadcast.
        SeekBar seekBar = activity.findViewById(R.id.progress);
        MediaPlayer player = service.getAudioServiceBinder().audioPlayer;
        // Progress must equal the player's position at the moment of checking, so the condition
        // holds only once a broadcast has been applied to the bar, with the max at 5000 and the
        // repeat icon switched.
        BooleanSupplier shown = () -> seekBar.getMax() == 5000 && seekBar.getProgress() == player.getCurrentPosition()
                && icon(R.id.button_repeat) == R.drawable.ic_repeat_one_black_24dp;
        Host.idleUntil(shown);
        // A position above zero shows that playback has moved, so the equal progress checked above
        // is not just zero on both sides.
        assertTrue(player.getCurrentPosition() > 0);
        assertTrue(shown.getAsBoolean());
    }

    @Test
    public void miniPlayerButtonsToggleAndStepThroughTheListWrapping() throws Exception {
        list.getChildAt(1).performClick();
        idle(Duration.ofSeconds(1));

        // The first tap pauses both the stream flag and the player and shows the play icon; the
        // second tap resumes both.
        tap(R.id.button_play_pause);
        assertFalse(service.isStreamAudio());
        assertFalse(service.getAudioServiceBinder().audioPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_circle, icon(R.id.button_play_pause));
        tap(R.id.button_play_pause);
        assertTrue(service.isStreamAudio());
        assertTrue(service.getAudioServiceBinder().audioPlayer.isPlaying());

        // With two tracks, next from track 2 gives track 1 and next again wraps back; prev wraps
        // the same way in the other direction.
        tap(R.id.button_next);
        assertEquals("Группа крови", service.getCurrentTrack().getName());
        assertEquals(server.mp3Url(Host.USER, 1), service.getAudioServiceBinder().getAudioFileUrl());
        assertEquals("Группа крови", title());
        tap(R.id.button_next);
        assertEquals("Беспечный ангел", service.getCurrentTrack().getName());
        tap(R.id.button_prev);
        assertEquals("Группа крови", service.getCurrentTrack().getName());
        tap(R.id.button_prev);
        assertEquals("Беспечный ангел", service.getCurrentTrack().getName());

        tap(R.id.button_repeat);
        // A second tap brings repeat back to 0, so from 0 this button toggles between off and
        // repeat-one.
        tap(R.id.button_repeat);
        assertEquals(0, service.getRepeat());
    }

    @Test
    public void fullPlayerShufflesRepeatsAndCloses() throws Exception {
        list.getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        tap(R.id.layout_player);
        // Robolectric only records the intent that the tap on the mini player started, so the test
        // checks its target and builds the activity itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the new PlayerActivity through create, start and resume, so its buttons
        // are ready to click.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();

        player.findViewById(R.id.button_random).performClick();
        assertTrue(service.isRandom());
        // Repeat-one turns shuffle off, so one track repeats; turning repeat off leaves shuffle as it is.
        player.findViewById(R.id.button_repeat).performClick();
        assertEquals(1, service.getRepeat());
        assertFalse(service.isRandom());
        player.findViewById(R.id.button_random).performClick();
        player.findViewById(R.id.button_repeat).performClick();
        assertEquals(0, service.getRepeat());
        assertTrue(service.isRandom());

        // The close item has to finish the activity, and isFinishing shows that finish was called.
        player.findViewById(R.id.item_close).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void notificationButtonAndMediaKeyAdvanceTheTrack() throws Exception {
        list.getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        // Clearing earlier starts means getNextStartedService returns the start that this
        // broadcast causes.
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(AudioService.NOTIFICATION_ACTION_NEXT));
        // Idling with zero time runs the broadcast delivery to the registered receiver, which
        // records a start of AudioService.
        idle(Duration.ZERO);
        // The recorded intent is handed to the service by hand, because Robolectric does not run a
        // started service's command.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        idle(Duration.ofSeconds(1));
        assertEquals("Беспечный ангел", service.getCurrentTrack().getName());
        assertEquals("Беспечный ангел", title());

        // The key release of KEYCODE_MEDIA_NEXT moves from track 2 back to track 1, as the wrap in
        // a two-row list requires.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        idle(Duration.ZERO);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        idle(Duration.ofSeconds(1));
        assertEquals("Группа крови", service.getCurrentTrack().getName());
    }

    @Test
    public void notificationActionsAndMediaKeysMapToServiceActions() {
        // Each pair holds the intent action sent to the receiver and the ACTION extra expected on
        // the AudioService start it records.
        String[][] actions = {{"VK.PREV", "PREV"}, {"VK.PLAY_PAUSE", "PLAY_OR_PAUSE"}, {"VK.NEXT", "NEXT"},
                {"VK.STOP", "STOP"}, {"VK.CLOSE", "CLOSE"}};
        shadowOf(app).clearStartedServices();
        for (String[] action : actions) {
            new AudioServiceNotificationReceiver().onReceive(app, new Intent(action[0]));
            assertEquals(action[1], serviceAction());
        }
        // An action outside the table must start no service at all.
        new AudioServiceNotificationReceiver().onReceive(app, new Intent("VK.OTHER"));
        assertNull(shadowOf(app).getNextStartedService());

        // PLAY and PLAY_PAUSE both map to PLAY_OR_PAUSE, so a plain play key also toggles.
        int[] keys = {KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
        String[] expected = {"PLAY_OR_PAUSE", "PLAY_OR_PAUSE", "PREV"};
        for (int i = 0; i < keys.length; i++) {
            mediaKey(KeyEvent.ACTION_UP, keys[i]);
            assertEquals(expected[i], serviceAction());
        }
        // A press sends nothing; only the release does.
        mediaKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void stopActionPausesAndStopsTheService() throws Exception {
        list.getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        // STOP goes straight to onStartCommand, with no broadcast between.
        service.onStartCommand(new Intent(app, AudioService.class).putExtra("ACTION", "STOP"), 0, 1);
        assertFalse(service.isStreamAudio());
        assertFalse(service.getAudioServiceBinder().audioPlayer.isPlaying());
        // isStoppedBySelf shows the service called stopSelf after pausing.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void mediaKey(int action, int code) {
        // Calls LockScreenReceiver directly with a media-button intent carrying the given key
        // action and code, so no broadcast or idle is needed.
        new LockScreenReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
    }

    private String serviceAction() {
        // Pops the oldest recorded start; if nothing was started this is null and the next line
        // fails with an exception instead of an assertion.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(AudioService.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("ACTION");
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Every tap lets one second of main-looper time pass, so the assertions after it see the
        // handled click.
        idle(Duration.ofSeconds(1));
    }

    private String title() {
        // Reads the title inside layout_player, the mini player, not the title of a list row.
        return ((TextView) activity.findViewById(R.id.layout_player).findViewById(R.id.item_title)).getText().toString();
    }

    private int icon(int id) {
        // Yields the resource id the ImageView's current drawable was built from, which the tests
        // compare with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock by the duration and runs every task due by then; with
        // Duration.ZERO only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** After an unbind the helper binds again, and a second unbind does nothing. */
    @Test
    public void playerHelperBindsAgainAfterUnbinding() {
        PlayerHelper helper = App.getInstance().getPlayerHelper();
        // Counts the connections bound before the test, so the check below can compare against it.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        helper.unBoundAudioService();
        helper.unBoundAudioService();
        // Only one connection is recorded as unbound, which shows the second unbind call did
        // nothing.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        helper.bindAudioService();
        // Idling lets the new connection be delivered, so myService is set before it is checked.
        idle(Duration.ZERO);
        // After binding again the number of bound connections is back to the count at the start.
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
        assertNotNull(helper.myService);
    }

    @Test
    public void stopAudioStopsThePlayer() throws Exception {
        list.getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        service.stopAudio();
        assertNull(service.getAudioServiceBinder().audioPlayer);
    }

    /** Each prepared track has one progress thread, which ends once its player is replaced or stopped. */
    @Test
    public void progressThreadEndsWithItsPlayer() throws Exception {
        // Threads that already existed are removed from the later sets, so only threads started by
        // this test are counted.
        Set<Thread> old = progressThreads();
        list.getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        Set<Thread> first = progressThreads();
        first.removeAll(old);
        tap(R.id.button_next);
        Set<Thread> second = progressThreads();
        second.removeAll(old);
        second.removeAll(first);
        // Each played track must have started exactly one new progress thread.
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        Thread thread = first.iterator().next();
        // join waits at most three seconds of real time for the first thread, which should end
        // once next replaces its player.
        thread.join(3000);
        assertFalse(thread.isAlive());
        // Stopping audio through the binder should end the second thread the same way.
        service.getAudioServiceBinder().stopAudio();
        thread = second.iterator().next();
        thread.join(3000);
        assertFalse(thread.isAlive());
    }

    private static Set<Thread> progressThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A thread counts when its class name starts with AudioServiceBinder followed by "$",
            // which matches any nested or anonymous Thread subclass declared there.
            if (thread.isAlive() && thread.getClass().getName().startsWith(AudioServiceBinder.class.getName() + "$")) threads.add(thread);
        }
        return threads;
    }

    /** A reload answer without the {@code <!><!json>} part, as VK gives for an error, stays on the track. */
    @Test
    public void vkAnswerWithoutTheSeparatorStaysOnTheTrack() throws Exception {
        // Host.answer returns an HttpServer that gives status 200 and this body, which lacks the
        // separator the reload answer needs.
        HttpServer vk = Host.answer(200, "<!>8<!>");
        try {
            // Both tracks carry only an id string in their audio field, with no direct URL to
            // play.
            Track first = vkTrack(1), second = vkTrack(2);
            service.setList(Arrays.asList(first, second), 0);
            service.setCurrentTrack(first, app);
            // Twenty rounds of idling and 25 ms of real sleep give the background request about
            // half a second to answer and post its result.
            for (int i = 0; i < 20; i++) {
                idle(Duration.ZERO);
                Thread.sleep(25);
            }
            // The current track has to stay the first one instead of moving on to the second.
            assertEquals(first, service.getCurrentTrack());
        } finally {
            // stop(0) closes the server without waiting for exchanges still open.
            vk.stop(0);
        }
    }

    private static Track vkTrack(int id) {
        Track track = new Track();
        track.setName("VK " + id);
        // Gives an id in the form user_id_a_b rather than an http URL.
        track.setUrlAudio(Host.USER + "_" + id + "_a_b");
        return track;
    }

    /** A destroyed service releases its player and no longer pauses for a call. */
    @Test
    public void destroyedServiceReleasesThePlayerAndNoLongerFollowsCalls() throws Exception {
        list.getChildAt(0).performClick();
        idle(Duration.ofSeconds(1));
        // onDestroy is called directly on the service that is playing.
        service.onDestroy();
        // Destroying must release the player and leave the binder's field null.
        assertNull(service.getAudioServiceBinder().audioPlayer);
        // The call state is set only after destroy, so a listener still registered would pause
        // playback here.
        shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The stream flag stays true, showing that the ended service no longer reacts to the call.
        assertTrue(service.isStreamAudio());
    }
}
