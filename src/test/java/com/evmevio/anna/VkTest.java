/*
 * Tests the VK account's screens against a local MusicServer: each test either logs in through the
 * WebView's OAuth redirect or writes the same preferences with logIn, then opens TrackActivity on
 * a tab and waits for the recycler rows. Tab 1 holds the account's tracks and tab 3 its playlists.
 * Playing goes through the AudioService from Host.prepare, and downloading through a
 * DownloadService built from its recorded start intent. Failure cases use servers returned by
 * Host.answer with chosen status codes and bodies.
 */
package com.evmevio.anna;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.activity.VkPlayListActivity;
import com.evmevio.anna.classes.FileUtil;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.services.AudioService;
import com.evmevio.anna.services.DownloadService;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VK account against the music server stand-in: login, its audio and playlists, playing and downloading its tracks. */
@RunWith(RobolectricTestRunner.class)
public class VkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default shared preferences, where the login keeps vk_user, vk_token, cookie and the
     * login flag.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private MusicServer server;
    private AudioService service;
    private TrackActivity activity;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
        service = Host.prepare();
    }

    @After
    public void stopServer() {
        // A prepared player's progress thread runs as long as its player: give it a silent handler,
        // so it can't reach the next test's screen.
        service.setAudioProgressUpdateHandler(new Handler(Looper.getMainLooper()));
        server.stop();
    }

    /** Starts the app as StartApp does and selects the tab. */
    private void start(int tab) {
        activity = Host.start(TrackActivity.class);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Runs the pending main-looper tasks, so the work started by selecting the tab begins
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the login stores. */
    private void logIn() {
        // The same four values the WebView login test asserts, except that the cookie is built
        // from Host.USER.
        preferences.edit().putString("vk_user", "7").putString("vk_token", "T")
                .putString("cookie", "remixsid=" + Host.USER).putBoolean("login", true).apply();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static String row(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        // Joins artist and title as "artist - title", as StartApp prints them.
        return ((TextView) row.findViewById(R.id.item_artist)).getText() + " - " + ((TextView) row.findViewById(R.id.item_title)).getText();
    }

    @Test
    public void loginInTheWebViewListsMyMusicAndSwitchingAccountLogsOut() throws Exception {
        start(1);
        TextView prompt = activity.findViewById(R.id.item_empty);
        // While logged out, tab 1 shows the item_empty prompt.
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        WebView webView = activity.findViewById(R.id.web_view);
        // The cookie is set before the redirect so the login can read it from the CookieManager.
        CookieManager.getInstance().setCookie("https://oauth.vk.com", "remixsid=" + Host.USER);
        // The redirect URL carries the token T and the user id 7 in its fragment, which the
        // WebViewClient is expected to intercept and store.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://oauth.vk.com/blank.html#access_token=T&expires_in=0&user_id=7");

        assertEquals("7", preferences.getString("vk_user", null));
        assertEquals("T", preferences.getString("vk_token", null));
        assertEquals("remixsid=7", preferences.getString("cookie", null));
        assertTrue(preferences.getBoolean("login", false));
        RecyclerView list = list(activity);
        // After login, tab 1 fills with the account's three tracks.
        Host.idleUntil(() -> list.getChildCount() == 3);
        assertEquals("Кино - Группа крови", row(list, 0));
        assertEquals("Ария - Беспечный ангел", row(list, 1));
        assertEquals("Tom & Jerry - Cat <Blues>", row(list, 2));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Сменить аккаунт", toolbar.getMenu().findItem(2).getTitle());
        // Menu item 2 exists only while logged in; running it logs out.
        toolbar.getMenu().performIdentifierAction(2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.getBoolean("login", false));
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // Logging out empties the list, shows the prompt again and removes the menu item.
        assertNull(toolbar.getMenu().findItem(2));
    }

    @Test
    public void playlistsTabListsTheAccountsPlaylistsAndOpensOne() throws Exception {
        logIn();
        start(3);
        RecyclerView playlists = list(activity);
        Host.idleUntil(() -> playlists.getChildCount() == 1);
        TextView name = playlists.getChildAt(0).findViewById(R.id.item_title);
        assertEquals("В дорогу", name.getText());

        // The click only records the intent for VkPlayListActivity, which the test then builds by
        // hand.
        playlists.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VkPlayListActivity.class.getName(), intent.getComponent().getClassName());
        VkPlayListActivity playlist = Robolectric.buildActivity(VkPlayListActivity.class, intent).setup().get();
        RecyclerView tracks = list(playlist);
        Host.idleUntil(() -> tracks.getChildCount() == 2);
        assertEquals("Ария - Беспечный ангел", row(tracks, 0));
        assertEquals("Tom & Jerry - Cat <Blues>", row(tracks, 1));
    }

    @Test
    public void tappingAVkTrackPlaysItsDecodedUrl() throws Exception {
        logIn();
        start(1);
        RecyclerView list = list(activity);
        Host.idleUntil(() -> list.getChildCount() == 3);
        list.getChildAt(2).performClick();

        String mp3 = server.mp3Url(Host.USER, 3);
        // Row 2 is served as track 3, so the player's URL has to become that track's decoded mp3
        // URL.
        Host.idleUntil(() -> mp3.equals(service.getAudioServiceBinder().getAudioFileUrl()));
        // One more second of simulated time lets the player start before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(mp3, service.getAudioServiceBinder().getAudioFileUrl());
        assertTrue(service.getAudioServiceBinder().audioPlayer.isPlaying());
    }

    @Test
    public void downloadingAVkTrackSavesTheDecodedMp3() throws Exception {
        logIn();
        start(1);
        RecyclerView list = list(activity);
        Host.idleUntil(() -> list.getChildCount() == 3);
        // Clearing earlier starts means the next recorded service is the one started by the
        // download button.
        shadowOf(app).clearStartedServices();
        list.getChildAt(1).findViewById(R.id.item_mode).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());

        // Robolectric does not run started services, so the service is built from the recorded
        // intent, created and given its command.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        byte[] audio = server.audio(Host.USER, 2);
        File file = FileUtil.getFile(app, "Беспечный ангел", "mp3");
        // A missing file has length 0, so this waits until the whole download of track 2 is
        // written.
        Host.idleUntil(() -> file.length() == audio.length);
        assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
        // The database must hold exactly one saved track, pointing at the downloaded file.
        List<Track> saved = App.getInstance().getDatabase().getTrackDao().getSaved(true);
        assertEquals(1, saved.size());
        assertEquals(file.getAbsolutePath(), saved.get(0).getSavedPath());
    }

    @Test
    public void failedAnswersEndTheSpinnersAndLeaveThePlaylistEmpty() throws Exception {
        logIn();
        start(3);
        RecyclerView playlists = list(activity);
        Host.idleUntil(() -> playlists.getChildCount() == 1);
        playlists.getChildAt(0).performClick();
        // The intent that opens the playlist is kept so each case below can open the playlist
        // again.
        Intent open = shadowOf(activity).getNextStartedActivity();

        // a server fault, a page with no list in its json, and an expired login's page with no json
        String[] bodies = {"", "0<!><!json>{\"type\":\"playlist\"}<!>", "<html>Войдите</html>"};
        for (int i = 0; i < bodies.length; i++) {
            // The first case answers with status 500 and an empty body; the other two answer 200.
            HttpServer failing = Host.answer(i == 0 ? 500 : 200, bodies[i]);
            start(i == 0 ? 3 : 1);
            SwipeRefreshLayout spinner = activity.findViewById(R.id.refresh_layout);
            // The spinner has to stop even when the answer fails.
            Host.idleUntil(() -> !spinner.isRefreshing());
            assertFalse(spinner.isRefreshing());
            RecyclerView tracks = list(Robolectric.buildActivity(VkPlayListActivity.class, open).setup().get());
            // Half a second of real time lets the background request answer before the looper runs
            // what it posted.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, tracks.getChildCount());
            // Each failing server is stopped before the next case starts its own.
            failing.stop(0);
        }
    }
}
