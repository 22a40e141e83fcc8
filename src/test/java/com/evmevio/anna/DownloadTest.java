/*
 * Drives a download end to end under Robolectric. Host starts the local music server, prepares the
 * package and AudioService, and opens TrackActivity. A tap on the first row's mode icon is
 * expected to start DownloadService. Robolectric only records started services, so each test
 * builds and runs the service itself. The tests then poll the main looper until the file is
 * complete or the service has stopped itself, and check the file bytes, the saved database row,
 * the toast and the stop id. Missing, finished and failing downloads are covered as well.
 */
package com.evmevio.anna;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.classes.FileUtil;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.services.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A track's download icon saves its mp3 under external storage and in the database. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The Robolectric application. Its shadow records the services started through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started before each test and stopped after it, so every test sees the same catalogue from
     * Host.
     */
    private MusicServer server;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        server = Host.startServer();
        Host.prepare();
        TrackActivity activity = Host.start(TrackActivity.class);
        list = activity.findViewById(R.id.content_frame).findViewById(R.id.recycler_view);
        // Waits for the two rows to be laid out before any test taps the first one.
        Host.idleUntil(() -> list.getChildCount() == 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void downloadIconSavesTheTrack() throws Exception {
        // Drops services started during setup, so the next recorded start is the one the tap
        // caused.
        shadowOf(app).clearStartedServices();
        list.getChildAt(0).findViewById(R.id.item_mode).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());

        // The recorded intent goes to a service built here, because Robolectric never runs started
        // services on its own. The start id is 1.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        byte[] audio = server.audio(Host.USER, 1);
        File file = FileUtil.getFile(app, "Группа крови", "mp3");
        // Polls until the file reaches the server's byte count. The contents are compared next,
        // since equal length alone does not prove equal bytes.
        Host.idleUntil(() -> file.length() == audio.length);
        assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
        // Expects exactly one saved row, carrying the track name, the written file's absolute path
        // and the server's mp3 URL for user 7's track 1.
        List<Track> saved = App.getInstance().getDatabase().getTrackDao().getSaved(true);
        assertEquals(1, saved.size());
        assertEquals("Группа крови", saved.get(0).getName());
        assertEquals(file.getAbsolutePath(), saved.get(0).getSavedPath());
        assertEquals(server.mp3Url(Host.USER, 1), saved.get(0).getUrlAudio());
    }

    @Test
    public void trackWithoutUrlFailsWithAToast() {
        // A bare Track has no audio URL. The service is expected to show the error toast during
        // startCommand and store no saved row.
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("track", new Track())).create().startCommand(0, 1);
        assertEquals("Ошибка загрузки", ShadowToast.getTextOfLatestToast());
        assertTrue(App.getInstance().getDatabase().getTrackDao().getSaved(true).isEmpty());
    }

    @Test
    public void finishedDownloadStopsTheService() throws Exception {
        DownloadService service = download(server.mp3Url(Host.USER, 2));
        Host.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        // The service stops itself with the start id it was given, which is 1 here.
        assertEquals(1, shadowOf(service).getStopSelfId());
        assertEquals(1, App.getInstance().getDatabase().getTrackDao().getSaved(true).size());
    }

    @Test
    public void failedDownloadStoresNothing() throws Exception {
        // Host's catalogue has no track 9 for user 7, so this URL leads to a failed download.
        DownloadService service = download(server.mp3Url(Host.USER, 9));
        Host.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(App.getInstance().getDatabase().getTrackDao().getSaved(true).isEmpty());
    }

    /**
     * Starts DownloadService directly for a minimal Track with only an id, a name and the URL. It
     * returns the instance so its shadow can be queried for stopSelf.
     */
    private static DownloadService download(String url) {
        Track track = new Track();
        track.setTrackId("track");
        track.setName("track");
        track.setUrlAudio(url);
        return Robolectric.buildService(DownloadService.class, new Intent().putExtra("track", track)).create().startCommand(0, 1).get();
    }
}
