/*
 * Intent service that sets the launcher icon badge count to one when it receives its own write
 * action. startActionWriteExercise builds and sends that intent.
 */
package com.evmevio.anna;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ExerciseIntentService extends IntentService {
    private static final String ACTION_WRITE_EXERCISE = "com.evmevio.anna.action.ACTION_WRITE_EXERCISE";

    public ExerciseIntentService() {
        super("ExerciseIntentService");
    }

    public static void startActionWriteExercise(Context context) {
        Intent intent = new Intent(context, ExerciseIntentService.class);
        intent.setAction(ACTION_WRITE_EXERCISE);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_WRITE_EXERCISE.equals(action)) {
                handleActionWriteExercise();
            }
        }
    }

    private void handleActionWriteExercise() {
        // Sets the count to exactly one rather than adding to it, so repeated runs leave the badge
        // at one.
        ShortcutBadger.applyCount(this, 1);
        stopSelf();
    }
}
