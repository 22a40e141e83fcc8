/*
 * Turns hardware media-button broadcasts into start commands for AudioService. Play/pause and play
 * both map to PLAY_OR_PAUSE, next maps to NEXT and previous to PREV, each sent as the action's
 * name in the "ACTION" extra. Any other key is ignored.
 */
package com.evmevio.anna.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class LockScreenReceiver extends BroadcastReceiver {
    final String LOG_TAG = "LockScreenReceiver";

    public LockScreenReceiver() {


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            // Only ACTION_UP counts, so one press and release gives one command rather than two.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {

                if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    Intent audioService = new Intent(context, AudioService.class).putExtra("ACTION", AudioServiceBinder.ACTION.PLAY_OR_PAUSE.name());
                    context.startService(audioService);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    Intent audioService = new Intent(context, AudioService.class).putExtra("ACTION", AudioServiceBinder.ACTION.NEXT.name());
                    context.startService(audioService);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    Intent audioService = new Intent(context, AudioService.class).putExtra("ACTION", AudioServiceBinder.ACTION.PREV.name());
                    context.startService(audioService);
                }
            }
        }

    }


}
