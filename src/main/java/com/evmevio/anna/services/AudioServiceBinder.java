/*
 * Holds one playback session and its MediaPlayer, handed out as a Binder so bound clients can
 * drive playback directly. A caller sets the URL and the progress Handler, then initAudioPlayer
 * creates the player and prepares it asynchronously. Once it is prepared, a background thread
 * posts progress ticks to that Handler and the given listener is called. Start, pause and the
 * position getters do nothing or return 0 when there is no player. stopAudio stops and releases
 * the player, which also ends the progress thread. Repeat and random flags are kept alongside, and
 * entering repeat mode clears random.
 */
package com.evmevio.anna.services;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class AudioServiceBinder extends Binder {

    /**
     * Kinds of playback event; this class declares them but never sends any itself.
     */
    public enum EVENT {
        PROVIDE_INFO,//выдает информацию
        LOOP_ENABLED,//Включаем повторение
        LOOP_DISABLED,//Отключаем повторение
        RANDOM_ENABLED,//Включаем случайн воспоизведение
        RANDOM_DISABLED,//отключаем ранодмное воспроизведение
        PREPARE_FOR_PLAY,//трек готов для воспроизведения
        START_PLAY,//трек начал играть
        PROGRESS_UPDATE,
        PAUSE,
        STOP_SERVICE,
        ERROR,

    }

    /**
     * LockScreenReceiver sends these constants' name() strings as the "ACTION" extra to
     * AudioService, so renaming a constant changes what that extra carries.
     */
    public enum ACTION {
        GET_INFO,//дает информацию
        LOOP_FEATURE,//переключаем повторение
        RANDOM_FEATURE,//переключаем ранодмное воспроизведение
        PLAY,
        PAUSE,
        PLAY_OR_PAUSE,
        STOP,
        CLOSE,
        NEXT,
        PREV,
        SEEK_TO
    }


    /**
     * Only these two modes are reachable through repeat(), so the cycle is 0 to 1 and back to 0.
     */
    public static final int REPEAT_DISABLE = 0;
    public static final int REPEAT_ONE = 1;


    private AudioService audioService;
    private Uri audioFileUri = null;
    private String audioFileUrl = "";
    private boolean streamAudio = false;
    /**
     * Null when no player exists. It is volatile because the progress thread reads it to decide
     * when to stop, while it is replaced or cleared from the calling thread.
     */
    public volatile MediaPlayer audioPlayer = null;
    private Context context = null;

    /**
     * Message.what value the progress thread sends to audioProgressUpdateHandler on each tick.
     */
    public final int UPDATE_AUDIO_PROGRESS_BAR = 1;

    public interface PreparedListener {
        void onPrepared();
    }

    public AudioService getAudioService() {
        return audioService;
    }

    public void setAudioService(AudioService audioService) {
        this.audioService = audioService;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private int repeat = REPEAT_DISABLE;

    /**
     * Logs the URL on every read, including the two reads made inside initAudioPlayer.
     */
    public String getAudioFileUrl() {
        Log.e("tr", "audio " + audioFileUrl);
        return audioFileUrl;
    }

    public void setAudioFileUrl(String audioFileUrl) {
        this.audioFileUrl = audioFileUrl;
    }

    public boolean isStreamAudio() {
        return streamAudio;
    }

    public void setStreamAudio(boolean streamAudio) {
        this.streamAudio = streamAudio;
    }

    public Uri getAudioFileUri() {
        return audioFileUri;
    }

    public void setAudioFileUri(Uri audioFileUri) {
        this.audioFileUri = audioFileUri;
    }


    /**
     * Receives the progress ticks; the thread in initAudioPlayer sends to it with no null check.
     */
    private Handler audioProgressUpdateHandler;

    public Handler getAudioProgressUpdateHandler() {
        return audioProgressUpdateHandler;
    }

    public void setAudioProgressUpdateHandler(Handler audioProgressUpdateHandler) {
        this.audioProgressUpdateHandler = audioProgressUpdateHandler;
    }


    /**
     * Has no effect when no player exists, for example after stopAudio.
     */
    public void startAudio() {
        if (audioPlayer != null) {
            audioPlayer.start();
        }

    }

    public void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();

        }

    }

    public int getRepeat() {
        return repeat;
    }

    private boolean random;

    public boolean isRandom() {
        return random;
    }

    public void setRandom(boolean random) {
        this.random = random;
    }

    /**
     * From REPEAT_ONE it falls back to REPEAT_DISABLE; otherwise it steps 0 to 1. Switching random
     * off on entering REPEAT_ONE means this method never leaves both modes on.
     */
    public void repeat() {
        if (repeat == REPEAT_ONE) {
            repeat = REPEAT_DISABLE;
        } else {
            repeat++;
            if (repeat == REPEAT_ONE) {
                setRandom(false);
            }
        }


    }

    /**
     * Takes a position in milliseconds, as MediaPlayer.seekTo does, not the 0-100 value from
     * getAudioProgress.
     */
    public void setProgress(int progress) {
        audioPlayer.seekTo(progress);
    }

    /**
     * After this, audioPlayer is null, so the progress loop's test fails and that thread exits
     * after its current sleep.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            destroyAudioPlayer();
        }
    }

    /**
     * Does nothing if a player already exists, so a new URL needs stopAudio first. With an empty
     * URL a bare player is created but never prepared, and the listener is never called. Errors
     * from setDataSource are printed and swallowed, leaving the new player in audioPlayer.
     */
    public void initAudioPlayer(final PreparedListener listener) {
        try {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
                if (!TextUtils.isEmpty(getAudioFileUrl())) {
                    audioPlayer.setDataSource(getAudioFileUrl());
                    audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            //раз в секунду просим обработчик обновить прогресс
                            new Thread() {
                                @Override
                                public void run() {
                                    // Posts UPDATE_AUDIO_PROGRESS_BAR about once a second while mp
                                    // is the player, so it ends once the player is released or
                                    // replaced, or on interrupt. The handler must be set before
                                    // preparing finishes, because it is used on the first pass.
                                    while (mp == audioPlayer) {
                                        // A fresh Message for each tick, because a Message that
                                        // has been sent cannot be sent again.
                                        Message updateProgress = new Message();
                                        updateProgress.what = UPDATE_AUDIO_PROGRESS_BAR;
                                        audioProgressUpdateHandler.sendMessage(updateProgress);
                                        try {
                                            Thread.sleep(1000);


                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                    }
                                }
                            }.start();
                            // Called after the progress thread has started, so ticks are already
                            // flowing when the listener runs.
                            listener.onPrepared();

                        }
                    });
                    // Returns at once; the prepared callback above fires later.
                    audioPlayer.prepareAsync();
                }


            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field ends the progress loop and lets initAudioPlayer build a new player next
     * time.
     */
    private void destroyAudioPlayer() {

        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();

            }
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    public int getCurrentAudioPosition() {
        if (audioPlayer != null) {
            return audioPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getTotalAudioDuration() {
        if (audioPlayer != null) {
            return audioPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Percent played, from 0 to 100. For example, 45000 ms of 180000 ms gives 4500000 / 180000 =
     * 25. A duration of zero or below, such as with no player, gives 0.
     */
    public int getAudioProgress() {
        int currentPosition = getCurrentAudioPosition();
        int totalDuration = getTotalAudioDuration();
        int currentProgress = 0;
        if (totalDuration > 0) {
            currentProgress = (currentPosition * 100) / totalDuration;

        }
        return currentProgress;
    }

}
