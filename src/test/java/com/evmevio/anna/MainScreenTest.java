/*
 * Drives the main screen as the app starts it, with each test getting its own MusicServer and a
 * fresh Host.prepare. Rows are read through the titles helpers, which first idle the main looper
 * so fragment changes and adapter updates have landed. Results that come from the server are
 * waited for with Host.idleUntil, while downloads and playlists are seeded by writing into the app
 * database before the activity starts. Menus and dialogs are reached as whichever dialog was shown
 * last, so each check must follow the click that opened it.
 */
package com.evmevio.anna;

import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmevio.anna.activity.PlayListActivity;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.data.PlayList;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.fragments.AppPlayListFragment;
import com.evmevio.anna.fragments.SavedTrackListFragment;
import com.evmevio.anna.fragments.SearchTrackListFragment;
import com.quarador.android.widget.iosdialog.IOSDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (start, search, downloads, track menu, playlists) driven through TrackActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set in setUp and stopped in tearDown, so no server outlives its test.
     */
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server before Host.prepare, so whatever prepare sets up can reach it.
        server = Host.startServer();
        Host.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The item_title texts of the rows the current tab's list shows. */
    private static List<String> titles(TrackActivity activity) {
        // Fragment transactions from a tab change are applied on the main looper, so this must run
        // before content_frame is searched.
        shadowOf(getMainLooper()).idle();
        // Searching inside content_frame picks the current tab fragment's list and not another
        // RecyclerView on the screen, such as recycler_type.
        return titles((RecyclerView) activity.findViewById(R.id.content_frame).findViewById(R.id.recycler_view));
    }

    /** The item_title texts of the rows a list shows. */
    private static List<String> titles(RecyclerView list) {
        shadowOf(getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        // Only attached child views are read, so the result is the rows laid out on screen, not
        // the adapter's full item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Builds a database row with just the fields these tests check; playlist is the id the row is
     * filed under, and it must match a stored PlayList id for the row to show in that playlist.
     */
    private static Track track(String trackId, String name, boolean saved, int playlist) {
        Track track = new Track();
        track.setTrackId(trackId);
        track.setName(name);
        track.setSaved(saved);
        track.setPlaylist_id(playlist);
        return track;
    }

    /**
     * The cast throws if the latest dialog is of another class, such as the IOSDialog prompt,
     * which is instead read through ShadowAlertDialog.
     */
    private static android.support.v7.app.AlertDialog latestDialog() {
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startBuildsTabsPromptsOnceClearsBadgeAndSchedulesReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the start, so the badge broadcast the start sends can be found among
        // the app's broadcasts.
        Host.addBadgeLauncher();

        TrackActivity activity = Host.start(TrackActivity.class);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        // Later tests select tabs by these positions: 0 is search, 2 is downloads and 3 is
        // playlists.
        assertEquals(Arrays.asList("Поиск", "Моя музыка", "Загрузки", "Плейлисты"), names);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchTrackListFragment);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt instanceof IOSDialog && prompt.isShowing());
        assertEquals("Оценить", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // get() throws when no broadcast has the badge action, which fails the test as well.
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Host.BADGE.equals(i.getAction())).findFirst().get();
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        // A single pending job with id 1, run by JobSchedulerService after at least one day
        // (86,400,000 ms).
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        assertEquals(JobSchedulerService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(TimeUnit.DAYS.toMillis(1), jobs.get(0).getMinLatencyMillis());

        // a second start asks nothing more and keeps one reminder
        Host.start(TrackActivity.class);
        // assertSame shows that the second start created no new alert dialog, so the rating prompt
        // appears only once.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
    }

    @Test
    public void leavingDuringTheSplashEndsItsDelayedStart() {
        ActivityController<TrackActivity> controller = Robolectric.buildActivity(TrackActivity.class).setup();
        // The activity is torn down right after creation, while its splash delay is still pending.
        controller.pause().stop().destroy();
        // Three seconds covers the splash delay; no permission request afterwards shows that the
        // delayed start was dropped along with the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void offlineStartWaitsForPermissionsAndOpensDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the activity treat the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // After the splash, tabs stay unbuilt while the storage permission has not been granted.
        assertEquals(0, tabs.getTabCount());
        // a refusal leaves the tabs unbuilt
        activity.onRequestPermissionsResult(155, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(0, tabs.getTabCount());

        // Granting through Host and then idling lets the pending start finish and build all four
        // tabs.
        Host.allowPermissions(activity);
        shadowOf(getMainLooper()).idle();
        assertEquals(4, tabs.getTabCount());
        // Offline, the start selects the downloads tab (position 2) instead of search.
        assertEquals("Загрузки", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        Fragment downloads = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(downloads instanceof SavedTrackListFragment);

        // offline, another tab only says there is no connection
        tabs.getTabAt(0).select();
        shadowOf(getMainLooper()).idle();
        assertEquals("Нет подключения к интернету", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        // The same fragment instance still fills content_frame, so the tab change did not replace
        // it.
        assertSame(downloads, activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    @Test
    public void searchTabListsCategoryAndSearchResults() throws Exception {
        TrackActivity activity = Host.start(TrackActivity.class);
        // Search results come from the server on another thread, so the test polls until both rows
        // are shown.
        Host.idleUntil(() -> titles(activity).size() == 2);
        RecyclerView types = activity.findViewById(R.id.recycler_type);
        // recycler_type holds the category list; row 1 is the category clicked next.
        assertEquals("Зарубежный рок", titles(types).get(1));
        types.getChildAt(1).performClick();
        Host.idleUntil(() -> titles(activity).equals(Collections.singletonList("Выхода нет")));
        assertEquals(Collections.singletonList("Выхода нет"), titles(activity));

        EditText text = activity.findViewById(R.id.item_search);
        text.setText("кино");
        activity.findViewById(R.id.button_search).performClick();
        Host.idleUntil(() -> titles(activity).equals(Collections.singletonList("Группа крови")));
        assertEquals(Collections.singletonList("Группа крови"), titles(activity));

        // an empty text asks the server nothing ("/search/" would list every track)
        text.setText("");
        activity.findViewById(R.id.button_search).performClick();
        // A fixed wait stands in for idleUntil because the expected outcome is that nothing
        // changes; 500 ms gives any stray reply time to arrive before the list is checked.
        Thread.sleep(500);
        assertEquals(Collections.singletonList("Группа крови"), titles(activity));
    }

    @Test
    public void downloadsTabListsSavedTracksAndDeletesOne() throws Exception {
        Track one = track("a", "Один", true, 0), two = track("b", "Два", true, 0);
        for (Track saved : new Track[]{one, two}) {
            // One-byte files named after the track, so the delete below can be checked on disk by
            // title alone.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), saved.getName() + ".mp3");
            Files.write(file.toPath(), new byte[]{1});
            saved.setSavedPath(file.getPath());
        }
        // Track "c" is not saved and has no file, so the downloads tab must leave it out.
        App.getInstance().getDatabase().getTrackDao().bulkInsert(one, two, track("c", "Не скачан", false, 0));
        TrackActivity activity = Host.start(TrackActivity.class);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        List<String> shown = titles(activity);
        assertEquals(2, shown.size());
        // The row order is not fixed, so the titles are checked as a set and later referred to by
        // their shown index.
        assertTrue(shown.containsAll(Arrays.asList("Один", "Два")));

        RecyclerView list = activity.findViewById(R.id.content_frame).findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.item_more).performClick();
        ListView menu = latestDialog().getListView();
        // Item 1 of a saved track's menu removes it from the device.
        assertEquals("Удалить из аудиозаписей", menu.getAdapter().getItem(1));
        menu.performItemClick(null, 1, 1);
        // Deleting row 0 leaves only the other title, and only row 0's file is removed from disk.
        assertEquals(Collections.singletonList(shown.get(1)), titles(activity));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertFalse(new File(files, shown.get(0) + ".mp3").exists());
        assertTrue(new File(files, shown.get(1) + ".mp3").exists());
    }

    @Test
    public void trackMenuAddsToNewAndExistingPlaylist() throws Exception {
        TrackActivity activity = Host.start(TrackActivity.class);
        Host.idleUntil(() -> titles(activity).size() == 2);
        RecyclerView list = activity.findViewById(R.id.content_frame).findViewById(R.id.recycler_view);
        // The first pass submits an empty name, which must create nothing; the count of 1 after
        // the loop proves that only "Любимое" was stored.
        for (String name : new String[]{"", "Любимое"}) {
            list.getChildAt(0).findViewById(R.id.item_more).performClick();
            ListView menu = latestDialog().getListView();
            // On the search tab the track menu has one item, the add-to-playlist entry.
            assertEquals(1, menu.getAdapter().getCount());
            // While no playlist exists, item 0 opens the create dialog with its item_edit field.
            menu.performItemClick(null, 0, 0);
            shadowOf(getMainLooper()).idle();
            android.support.v7.app.AlertDialog create = latestDialog();
            ((EditText) create.findViewById(R.id.item_edit)).setText(name);
            create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        List<PlayList> playlists = App.getInstance().getDatabase().getPlayListDao().getAll();
        assertEquals(1, playlists.size());
        assertEquals("Любимое", playlists.get(0).getName());
        int id = playlists.get(0).getId();
        // Row 0 of the search list is "Группа крови", so the new playlist holds that track.
        assertEquals("Группа крови", App.getInstance().getDatabase().getTrackDao().getPlayList(id).get(0).getName());

        list.getChildAt(1).findViewById(R.id.item_more).performClick();
        // Now that a playlist exists, the same menu item opens a list of playlists instead of the
        // create dialog.
        latestDialog().getListView().performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        ListView choice = latestDialog().getListView();
        assertEquals("Любимое", choice.getAdapter().getItem(0).toString());
        choice.performItemClick(null, 0, 0);
        // Picking the existing playlist adds row 1's track, so it holds two tracks.
        assertEquals(2, App.getInstance().getDatabase().getTrackDao().getPlayList(id).size());
    }

    @Test
    public void playlistsTabOpensPlaylistRemovesTrackAndDeletesPlaylist() {
        PlayList road = new PlayList();
        road.setId(1);
        road.setName("Дорога");
        App.getInstance().getDatabase().getPlayListDao().bulkInsert(road);
        // Both tracks are filed under id 1, the playlist inserted just above.
        App.getInstance().getDatabase().getTrackDao().bulkInsert(track("a", "Один", false, 1), track("b", "Два", false, 1));
        TrackActivity activity = Host.start(TrackActivity.class);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).select();
        assertEquals(Collections.singletonList("Дорога"), titles(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AppPlayListFragment);

        RecyclerView list = activity.findViewById(R.id.content_frame).findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Built from the intent the click started, so the playlist screen gets the extras that
        // name the playlist.
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class, open).setup().get();
        RecyclerView tracks = screen.findViewById(R.id.recycler_view);
        List<String> shown = titles(tracks);
        assertEquals(2, shown.size());
        tracks.getChildAt(0).findViewById(R.id.item_more).performClick();
        ListView menu = latestDialog().getListView();
        // In the playlist screen, item 0 of a track's menu removes the track from that playlist
        // only.
        assertEquals("Удалить из плейлиста", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        assertEquals(Collections.singletonList(shown.get(1)), titles(tracks));

        // Item 0 of a playlist row's menu on the playlists tab deletes the playlist, leaving the
        // tab empty.
        list.getChildAt(0).findViewById(R.id.item_more).performClick();
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(Collections.emptyList(), titles(activity));
    }
}
