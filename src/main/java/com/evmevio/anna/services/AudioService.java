package com.evmevio.anna.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.classes.VkUtil;
import com.evmevio.anna.data.Track;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Foreground playback service. Playback itself is delegated to AudioServiceBinder. This class
 * keeps the playlist and position, picks tracks, broadcasts player state and shows the
 * notification controls.
 */
public class AudioService extends Service implements AudioManager.OnAudioFocusChangeListener {

    private static final String channelId = "vk_channel";
    private static final String channelName = "Channel vk";

    public static final String NOTIFICATION_ACTION_PREV = "VK.PREV";
    public static final String NOTIFICATION_ACTION_PLAY_PAUSE = "VK.PLAY_PAUSE";
    public static final String NOTIFICATION_ACTION_STOP = "VK.STOP";
    public static final String NOTIFICATION_ACTION_NEXT = "VK.NEXT";
    public static final String NOTIFICATION_ACTION_CLOSE = "VK.CLOSE";
    private List<Track> list;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private int position;
    private SharedPreferences preferences;
    private NotificationChannel mChannel;
    private NotificationManager notificationManager;
    /**
     * One fixed id, so each startForeground call replaces the same notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 7773;
    private Track currentTrack;

    public AudioServiceBinder getAudioServiceBinder() {
        return audioServiceBinder;
    }

    public void setAudioServiceBinder(AudioServiceBinder audioServiceBinder) {
        this.audioServiceBinder = audioServiceBinder;
    }

    public AudioServiceBinder audioServiceBinder = new AudioServiceBinder();

    private Handler audioProgressUpdateHandler = null;

    /**
     * Created once. The no-argument Handler binds to the looper of the calling thread, the main
     * thread when called from onCreate. Each UPDATE_AUDIO_PROGRESS_BAR message copies the player
     * position into progress and broadcasts it.
     */
    @SuppressLint("HandlerLeak")
    public void createAudioProgressbarUpdater() {
        if (audioProgressUpdateHandler == null) {
            audioProgressUpdateHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == audioServiceBinder.UPDATE_AUDIO_PROGRESS_BAR) {
                        progress = audioServiceBinder.getCurrentAudioPosition();
                        updatePlayerUi();
                    }
                }
            };
        }
    }

    int progress;

    @Override
    public void onAudioFocusChange(int focusChange) {
    }


    @Override
    public IBinder onBind(Intent arg0) {
        return audioServiceBinder;
    }

    public List<Track> getList() {
        return list;
    }

    /**
     * position must index into list. next() and prev() read list.size(), and Random.nextInt(0)
     * throws, so an empty list fails in random mode.
     */
    public void setList(List<Track> list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder needs the service reference before any other call reaches it.
        audioServiceBinder.setAudioService(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        registerPhoneStateListener();
        createAudioProgressbarUpdater();
        // Set the handler in the binder so it can post progress updates
        setAudioProgressUpdateHandler(audioProgressUpdateHandler);
        Log.e("tr", "service create " + this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getStringExtra("ACTION");
            if (action != null) {
                // Enum.valueOf throws IllegalArgumentException for a name that is not an ACTION
                // constant. This call sits outside the try below.
                AudioServiceBinder.ACTION pickedAction = Enum.valueOf(AudioServiceBinder.ACTION.class, action);
                try {
                    // Any exception from the action is caught and logged, and the service keeps
                    // running.
                    handleAction(pickedAction, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // If the process is killed, the system does not recreate the service until it is started
        // again explicitly.
        return Service.START_NOT_STICKY;
    }

    public void repeat() {
        audioServiceBinder.repeat();
    }


    public int getRepeat() {
        return audioServiceBinder.getRepeat();
    }

    public void setRandom(boolean israndom) {
        audioServiceBinder.setRandom(israndom);
    }

    public boolean isRandom() {
        return audioServiceBinder.isRandom();
    }

    public void setAudioProgressUpdateHandler(Handler audioProgressUpdateHandler) {
        audioServiceBinder.setAudioProgressUpdateHandler(audioProgressUpdateHandler);
    }


    public void startAudio() {
        audioServiceBinder.startAudio();
    }

    public void pauseAudio() {
        audioServiceBinder.pauseAudio();
    }

    public void stopAudio() {
        audioServiceBinder.stopAudio();
    }

    public boolean isStreamAudio() {
        return audioServiceBinder.isStreamAudio();
    }

    public void setStreamAudio(boolean isStream) {
        audioServiceBinder.setStreamAudio(isStream);
    }

    public void setProgress(int i) {
        audioServiceBinder.setProgress(i);
    }


    /**
     * Does nothing until a track has been set. Random mode may pick the same position again.
     * Sequential mode wraps: with size 5, position 4 becomes 0.
     */
    public void next() {
        Track track;

        if (currentTrack != null) {
            if (audioServiceBinder.isRandom()) {
                Random random = new Random();
                position = random.nextInt(list.size());
            } else {
                position++;
                if (position >= list.size()) position = 0;

            }

            track = list.get(position);
            if (track != null) {
                setCurrentTrack(track, this);
                startAudio();

            }
        }
    }

    /**
     * Unlike next(), this runs even with no current track. Sequential mode wraps: position 0
     * becomes size - 1.
     */
    public void prev() {

        Track track;

        if (audioServiceBinder.isRandom()) {
            Random random = new Random();
            position = random.nextInt(list.size());
        } else {
            position--;
            if (position < 0) position = list.size() - 1;

        }

        track = list.get(position);
        if (track != null) {
            setCurrentTrack(track, this);
            startAudio();
        }

    }


    private void handleAction(AudioServiceBinder.ACTION action, Intent intent) throws IOException, NullPointerException {

        // STOP returns early, so no UI broadcast follows: it pauses, clears the playing flag,
        // removes the notification and stops the service. Other values only broadcast.
        switch (action) {
            case PREV:
                prev();
                sentNotificationInForeground();
                break;
            case PLAY_OR_PAUSE:
                playPause();
                sentNotificationInForeground();
                break;
            case STOP:
                audioServiceBinder.pauseAudio();
                audioServiceBinder.setStreamAudio(false);
                stopForeground(true);
                stopSelf();
                return;
            case NEXT:
                next();
                sentNotificationInForeground();
                break;

        }
        updatePlayerUi();
    }

    /**
     * The stream flag is treated as "playing". Flipping it together with the player keeps the
     * notification icon in step.
     */
    public void playPause() {

        if (audioServiceBinder.isStreamAudio()) {
            audioServiceBinder.pauseAudio();
            audioServiceBinder.setStreamAudio(false);
        } else {
            audioServiceBinder.startAudio();
            audioServiceBinder.setStreamAudio(true);
        }
        sentNotificationInForeground();
    }

    private void updatePlayerUi() {

        // The action is the package name plus ".audio". UI receivers must register for exactly
        // this string.
        Intent intentPlayer = new Intent(getPackageName() + ".audio");
        intentPlayer.putExtra("progress", progress);
        intentPlayer.putExtra("duration", audioServiceBinder.getTotalAudioDuration());
        intentPlayer.putExtra("repeat", audioServiceBinder.getRepeat());

        // Broadcast the Intent.
        sendBroadcast(intentPlayer);

    }

    public Track getCurrentTrack() {
        return currentTrack;
    }

    public void setCurrentTrack(final Track currentTrack, final Context context) {
        this.currentTrack = currentTrack;
        audioServiceBinder.setContext(context);
        // Stops the current playback before switching source.
        audioServiceBinder.stopAudio();
        if (!TextUtils.isEmpty(currentTrack.getSavedPath()) && new File(currentTrack.getSavedPath()).exists()) {
            audioServiceBinder.setAudioFileUrl(currentTrack.getSavedPath());
        } else if (!TextUtils.isEmpty(currentTrack.getUrlAudio()) && currentTrack.getUrlAudio().contains("http://")
                || !TextUtils.isEmpty(currentTrack.getUrlAudio()) && currentTrack.getUrlAudio().contains("https://")) {

            audioServiceBinder.setAudioFileUrl(currentTrack.getUrlAudio());
        } else if (!TextUtils.isEmpty(currentTrack.getUrlAudio())) {

            final String vk_user = preferences.getString("vk_user", "");
            final String cookie = preferences.getString("cookie", "");
            final Map<String, String> option = new HashMap<>();
            option.put("act", "reload_audio");
            option.put("al", "1");
            option.put("ids", currentTrack.getUrlAudio());
            Log.e("tr", "resp item " + option);
            // The reload is asynchronous. initAudioPlayer below still runs now, before a URL is
            // set. The response decodes the URL and calls setCurrentTrack again, which then takes
            // the http branch.
            App.getRetrofitApi().alAudio(cookie, option).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String[] result = response.body().string().split("<!><!json>");
                        if (result.length > 1) {
                            // Without the separator the track is left without a playable URL. A
                            // non-numeric vk_user makes parseInt throw, which lands in the catch
                            // and skips to the next track.
                            JSONArray jsonArray = new JSONArray(result[1]);
                            // Only a returned string containing "extra=" is decoded. Otherwise the
                            // track is left without a playable URL.
                            if (jsonArray.getJSONArray(0).getString(2).contains("extra=")) {
                                currentTrack.setUrlAudio(VkUtil.decode(jsonArray.getJSONArray(0).getString(2), Integer.parseInt(vk_user)));
                                setCurrentTrack(currentTrack, context);
                            }
                        }

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        next();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } else if (TextUtils.isEmpty(currentTrack.getUrlAudio()) && TextUtils.isEmpty(currentTrack.getSavedPath())) {
            return;
        }

        // The completion listener is attached only after preparation, because audioPlayer is
        // replaced on every initAudioPlayer call.
        audioServiceBinder.initAudioPlayer(new AudioServiceBinder.PreparedListener() {
            @Override
            public void onPrepared() {
                audioServiceBinder.audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Repeat mode 0 advances the track. The flag is cleared first so that
                        // playPause() flips it to playing. Mode 1 restarts the same track from 0.
                        // Any other value stops at the end.
                        switch (audioServiceBinder.getRepeat()) {
                            case AudioServiceBinder.REPEAT_DISABLE:
                                next();
                                audioServiceBinder.setStreamAudio(false);
                                playPause();
                                updatePlayerUi();
                                break;
                            case AudioServiceBinder.REPEAT_ONE:
                                audioServiceBinder.setProgress(0);
                                startAudio();
                                break;
                        }
                    }
                });
                startAudio();

            }
        });
        sentNotificationInForeground();
        updatePlayerUi();
    }

    /**
     * Rebuilds and re-posts the foreground notification on every state change. It does nothing
     * without a current track. Any error is caught so the notification never interrupts playback.
     */
    public void sentNotificationInForeground() {
        try {
            if (currentTrack != null) {

                final Intent intent = new Intent(this, TrackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // All four broadcasts share request code 0 but differ in action, so they stay
                // separate PendingIntents. FLAG_CANCEL_CURRENT replaces older copies.
                PendingIntent pendingIntentPlayPause = PendingIntent.getBroadcast(this, 0,
                        new Intent(this, AudioServiceNotificationReceiver.class).setAction(NOTIFICATION_ACTION_PLAY_PAUSE), PendingIntent.FLAG_CANCEL_CURRENT);
                PendingIntent pendingIntentClose = PendingIntent.getBroadcast(this, 0,
                        new Intent(this, AudioServiceNotificationReceiver.class).setAction(NOTIFICATION_ACTION_STOP), PendingIntent.FLAG_CANCEL_CURRENT);
                PendingIntent pendingIntentPrev = PendingIntent.getBroadcast(this, 0,
                        new Intent(this, AudioServiceNotificationReceiver.class).setAction(NOTIFICATION_ACTION_PREV), PendingIntent.FLAG_CANCEL_CURRENT);
                PendingIntent pendingIntentNext = PendingIntent.getBroadcast(this, 0,
                        new Intent(this, AudioServiceNotificationReceiver.class).setAction(NOTIFICATION_ACTION_NEXT), PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.button_play_pause, pendingIntentPlayPause);
                remoteViews.setOnClickPendingIntent(R.id.button_prev, pendingIntentPrev);
                remoteViews.setOnClickPendingIntent(R.id.button_next, pendingIntentNext);
                remoteViews.setOnClickPendingIntent(R.id.button_close, pendingIntentClose);

                if (isStreamAudio())
                    remoteViews.setImageViewResource(R.id.button_play_pause, R.drawable.ic_pause_black_24dp);
                else
                    remoteViews.setImageViewResource(R.id.button_play_pause, R.drawable.ic_play_arrow_black_24dp);
                remoteViews.setTextViewText(R.id.item_title, currentTrack.getName());
                remoteViews.setTextViewText(R.id.item_artist, currentTrack.getArtist());

                if (notificationManager == null) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // Channels are required from API 26. This one is created once, with sound,
                // vibration and lights off, so per-track updates stay silent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (mChannel == null) {
                        mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        mChannel.enableVibration(false);
                        mChannel.setVibrationPattern(null);
                        mChannel.enableLights(false);
                        mChannel.setSound(null, null);
                        notificationManager.createNotificationChannel(mChannel);
                    }
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                builder.setContent(remoteViews);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setContentIntent(pendingIntent);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                // Repeated updates under the same id do not alert again.
                builder.setOnlyAlertOnce(true);
                builder.setSound(null);
                builder.setVibrate(null);
                startForeground(NOTIFICATION_ID, builder.build());
                currentTrack.getUrlImage();

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers only once, and only when a TelephonyManager is available.
     */
    private void registerPhoneStateListener() {
        if (phoneStateListener == null) {
            phoneStateListener = new CallStateListener();

            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null)
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        }


    }

    @Override
    public void onDestroy() {
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        audioServiceBinder.stopAudio();
        super.onDestroy();
    }

    /**
     * When a call goes off-hook, playback pauses and App remembers whether it was playing. When
     * the phone returns to idle, playback resumes only if it was playing, then the flag is
     * cleared. Ringing alone does not pause.
     */
    class CallStateListener extends PhoneStateListener {


        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (audioServiceBinder != null) {
                        App.getInstance().setStop(isStreamAudio());
                        audioServiceBinder.setStreamAudio(false);
                        pauseAudio();
                        sentNotificationInForeground();

                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (App.getInstance().isStop()) {
                        audioServiceBinder.setStreamAudio(true);
                        startAudio();
                        sentNotificationInForeground();
                    }
                    App.getInstance().setStop(false);
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
