/*
 * IntentService that ends the ad-off period. When started with its single action, it sets the
 * "reklama" flag to true and resets "disable_time" to 0 in the default shared preferences.
 * startActionWriteExercise builds the explicit intent carrying that action. onHandleIntent ignores
 * null intents and any other action.
 */
package com.evmevio.anna.menus;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evmevio.anna.ExerciseIntentService;

public class EnableReklamaService extends IntentService {


    private static final String ACTION_WRITE_EXERCISE = "com.evmevio.anna.action.ACTION_WRITE_EXERCISE";

    public EnableReklamaService() {
        // The worker thread name is taken from ExerciseIntentService's simple name.
        super(ExerciseIntentService.class.getSimpleName());
    }

    public static void startActionWriteExercise(Context context) {
        Intent intent = new Intent(context, EnableReklamaService.class);
        intent.setAction(ACTION_WRITE_EXERCISE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_WRITE_EXERCISE.equals(action)) {
                handleActionWriteExercise();
            }
        }
    }


    private void handleActionWriteExercise() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putBoolean("reklama", true).apply();
        // A zero end time makes the remaining time negative, so BaseMenuFragment's countdown
        // clears its label on its next run.
        preferences.edit().putLong("disable_time",0).apply();

        stopSelf();
    }


}
