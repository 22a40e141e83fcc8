/*
 * Broadcast receiver that starts EnableReklamaService's write action for every broadcast it gets,
 * ignoring the intent's action and extras.
 */
package com.evmevio.anna;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmevio.anna.menus.EnableReklamaService;

public class EnableReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EnableReklamaService.startActionWriteExercise(context);
    }
}
