/*
 * Maps the five notification broadcast actions to AudioServiceBinder.ACTION values. Each one is
 * forwarded to AudioService as a start command whose "ACTION" extra holds the enum's name, and any
 * other action starts nothing.
 */
package com.evmevio.anna.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the notification buttons' "VK.*" broadcasts into AudioService start commands, the way
 * LockScreenReceiver does for media keys. The "ACTION" extra carries the enum name.
 */
public class AudioServiceNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays null when the action matches none of the five constants, so the check below skips
        // the service start.
        AudioServiceBinder.ACTION action = null;
        if (AudioService.NOTIFICATION_ACTION_PREV.equals(intent.getAction())) {
            action = AudioServiceBinder.ACTION.PREV;
        } else if (AudioService.NOTIFICATION_ACTION_PLAY_PAUSE.equals(intent.getAction())) {
            action = AudioServiceBinder.ACTION.PLAY_OR_PAUSE;
        } else if (AudioService.NOTIFICATION_ACTION_NEXT.equals(intent.getAction())) {
            action = AudioServiceBinder.ACTION.NEXT;
        } else if (AudioService.NOTIFICATION_ACTION_STOP.equals(intent.getAction())) {
            action = AudioServiceBinder.ACTION.STOP;
        } else if (AudioService.NOTIFICATION_ACTION_CLOSE.equals(intent.getAction())) {
            action = AudioServiceBinder.ACTION.CLOSE;
        }
        if (action != null) {
            // startService delivers the command to the service's onStartCommand, creating the
            // service first if it is not running. The extra is a plain string made with name(),
            // not the enum object.
            context.startService(new Intent(context, AudioService.class).putExtra("ACTION", action.name()));
        }
    }
}
