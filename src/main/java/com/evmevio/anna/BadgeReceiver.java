/*
 * Broadcast receiver that, for any broadcast it gets, starts the service that sets the launcher
 * badge.
 */
package com.evmevio.anna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BadgeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ExerciseIntentService.startActionWriteExercise(context);
    }
}
