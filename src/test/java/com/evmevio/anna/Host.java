package com.evmevio.anna;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.evmevio.anna.services.AudioService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import musicserver.MusicServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests and the start example, what a phone and the two sites would
 * do: the music server stand-in, a signed package, the bound AudioService, a media decoder, the
 * user's answer to the permission dialog.
 */
public class Host {
    public static final int USER = 7;
    public static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** A small catalogue: user 7's tracks, one VK playlist and two muzofond categories. */
    public static MusicServer startServer() throws Exception {
        MusicServer server = new MusicServer()
                .track(USER, 1, "Кино", "Группа крови", 245)
                .track(USER, 2, "Ария", "Беспечный ангел", 260)
                .track(USER, 3, "Tom & Jerry", "Cat <Blues>", 190)
                .track(8, 1, "Сплин", "Выхода нет", 230)
                .playlist(USER, 10, "В дорогу", 2, 3)
                .category("новинки", USER, 1, 2)
                .category("rock", 8, 1);
        System.setProperty("anna.server", server.start());
        return server;
    }

    /** Sends the app's requests to a server answering each with this status and body, as a site that fails does. */
    public static HttpServer answer(int status, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("anna.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Signs the package, lets MediaPlayer "decode" any source (and a player not given one yet) and binds AudioService. */
    public static AudioService prepare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(5000, 100));
        // A device answers getDuration of a player with no source yet; the shadow needs media info for it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("")));
        AudioService service = Robolectric.setupService(AudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        return service;
    }

    /** The phone's launcher, which takes the badge counts ShortcutBadger broadcasts. */
    public static void addBadgeLauncher() {
        ComponentName launcher = new ComponentName("launcher", "launcher.Badges");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter(BADGE));
    }

    /** Opens the activity past the 3 s splash and the user's "allow" on the permission dialog. */
    public static <T extends Activity> T start(Class<T> activityClass) {
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        allowPermissions(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The user taps "allow" on the storage permission dialog the activity asked for. */
    public static void allowPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(155, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** Runs the main looper, where network answers arrive, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity the manifest names. */
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        return Class.forName(name).asSubclass(Activity.class);
    }
}
