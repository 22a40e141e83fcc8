/*
 * Base fragment for the menu screens. It loads the default shared preferences once the activity
 * exists and closes the host activity when Connected.isConnected reports false. It offers read,
 * add and set helpers over a stored "coins" integer. createEnableTimer shows the time left until
 * the stored "disable_time" instant in a given TextView, and reposts itself every second through
 * the handler and runnable while that instant lies ahead. onStart restarts the timer for the last
 * TextView and onStop removes pending posts. preferences is assigned in onActivityCreated, so the
 * coin and timer helpers work only after that call.
 */
package com.evmevio.anna.menus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evmevio.anna.classes.Connected;

public class BaseMenuFragment extends Fragment {

    /**
     * Null until onActivityCreated runs, so subclasses use the coin and timer helpers only after
     * calling super.onActivityCreated.
     */
    public SharedPreferences preferences;

    /**
     * Last TextView passed to createEnableTimer; the runnable and onStart refresh this one.
     */
    private TextView textView;


    private Handler handler = new Handler();
    /**
     * Each tick recomputes the countdown against the remembered textView, so one posted callback
     * keeps the display refreshed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            createEnableTimer(textView);
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // preferences is assigned before this check, so code running later in the same lifecycle
        // does not meet a null field.
        if (!Connected.isConnected(getActivity())) {
            getActivity().finish();
        }
    }

    public int getCoins() {
        return preferences.getInt("coins", 0);
    }

    /**
     * Read-modify-write on the stored value: with 10 stored and count 5 the result is 15, and a
     * negative count lowers the balance.
     */
    public void addCoins(int count) {
        preferences.edit().putInt("coins", getCoins() + count).apply();
    }

    public void setCoins(int count) {
        preferences.edit().putInt("coins", count).apply();
    }


    /**
     * Remaining time is disable_time minus now; a missing key reads as 0, which makes the
     * difference negative and clears the text.
     */
    public void createEnableTimer(TextView textView) {
        this.textView = textView;

        // Example: 90,061,000 ms left gives 1 day, 1 hour, 1 minute and 1 second; the seconds
        // value is computed but never appended, so with under a minute left only the prefix is
        // shown.
        long time = preferences.getLong("disable_time", 0) - System.currentTimeMillis();
        if (time > 0) {
            int second = (int) (time / 1000) % 60;
            int minute = (int) ((time / (1000 * 60)) % 60);
            int hours = (int) ((time / (1000 * 60 * 60)) % 24);
            int day = (int) (time / (1000 * 60 * 60 * 24));

            StringBuilder text = new StringBuilder("Реклама отключена: ");
            // The day, hour and minute parts are appended only when nonzero; a day count of
            // exactly 1 takes the singular unit word and any other count takes the plural form.
            if (day > 0) {
                text.append(String.valueOf(day));

                if (day == 1) {
                    text.append("день ");
                } else {
                    text.append("дней ");
                }
            }

            if (hours > 0) {
                text.append(String.valueOf(hours));
                text.append("час ");
            }

            if (minute > 0) {
                text.append(String.valueOf(minute));
                text.append("мин");
            }


            textView.setText(text.toString());
            // Schedules the next refresh in one second; the chain ends when the time runs out or
            // onStop removes the callback.
            handler.postDelayed(runnable, 1000); // 1 sec
        } else {
            // Once the period has ended the label is emptied and no further tick is posted.
            textView.setText(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // textView stays null until createEnableTimer has been called once, so only a timer a
        // subclass set up is restarted.
        if (textView != null) {
            createEnableTimer(textView);
        }
    }

    @Override
    public void onStop() {
        // Pending ticks are removed so the label is not updated while the fragment is stopped.
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
