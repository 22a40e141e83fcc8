/*
 * Abstract base for screens that reflect player state. onCreate starts the player through
 * app.initPlayer and registers two receivers. The one on the action "<package>.audio" passes the
 * progress, duration and repeat extras to the abstract updateSeekBar, updateRepeat and
 * updatePlayerUi hooks. The one on "message_progress" calls updateList. Both stay registered until
 * onDestroy, including while the activity is stopped.
 */
package com.evmevio.anna.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evmevio.anna.App;
import com.evmevio.anna.data.Download;
import com.evmevio.anna.data.Track;

import java.io.File;

public abstract class BasePlayerActivity extends BaseActivity {
    private IntentFilter filter;
    private BroadcastReceiver receiver;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Download download = intent.getParcelableExtra("download");
            updateList();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras default to 0, so a broadcast without them sets the seek bar to 0
                // of 0 and passes repeat 0 to updateRepeat.
                int progress = intent.getIntExtra("progress", 0);
                int max = intent.getIntExtra("duration", 0);
                int repeat = intent.getIntExtra("repeat", 0);
                updateSeekBar(progress, max);
                updateRepeat(repeat);
                updatePlayerUi();
            }
        };

        filter = new IntentFilter(getPackageName() + ".audio");
        // app is assigned in BaseActivity.onCreate, so this call must come after super.onCreate.
        app.initPlayer(this);
        registerReceiver(broadcastReceiver, new IntentFilter("message_progress"));
        registerReceiver(receiver, filter);
    }


    abstract public void updateList();

    public void deleteTrack(Track track) {
        // Deletes the database row first and the file at the saved path second; callers reload
        // their lists afterwards, as PlayListActivity does with getList.
        File file = new File(track.getSavedPath());
        App.getInstance().getDatabase().getTrackDao().delete(track);
        file.delete();
    }

    public abstract void updateRepeat(int repeat);

    public abstract void updatePlayerUi();

    @Override
    protected void onDestroy() {
        // Both receivers from onCreate are released here; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public abstract void updateSeekBar(int progress, int max);

}
