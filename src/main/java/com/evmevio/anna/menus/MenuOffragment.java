/*
 * Screen for buying ad-free periods with coins: three offers cost 100, 40 and 15 coins for 30, 7
 * and 2 days. An offer charges the coins when the balance is enough and otherwise shows a dialog.
 * disable schedules a wake-up at the end of the period, using a JobScheduler job that runs
 * JobEnableReklamaService on API 21 and up or an alarm broadcast below that. It then marks ads
 * off, stores the end instant as "disable_time" and shows a dialog that moves to TrackActivity.
 * The inherited timer shows the remaining time in textOfTimer.
 */
package com.evmevio.anna.menus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarador.android.widget.iosdialog.IOSDialog;
import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.activity.TrackActivity;

import java.util.concurrent.TimeUnit;

public class MenuOffragment extends BaseMenuFragment {


    @BindView(R.id.item_of_timer)
    TextView textOfTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_off_menu, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the countdown of a period already bought, if one is running.
        createEnableTimer(textOfTimer);
    }

    @OnClick(R.id.item_30days_of)
    public void item30() {
        // A balance equal to the price is enough; for example, 120 coins leaves 20 and buys 30
        // days.
        if (getCoins() >= 100) {
            setCoins(getCoins() - 100);
            disable(30);
        } else {
            showErrorDialog();
        }
    }

    @OnClick(R.id.item_7days_of)
    public void item7() {
        if (getCoins() >= 40) {
            setCoins(getCoins() - 40);
            disable(7);
        } else {
            showErrorDialog();
        }
    }

    @OnClick(R.id.item_2days_of)
    public void item2() {
        if (getCoins() >= 15) {
            setCoins(getCoins() - 15);
            disable(2);
        } else {
            showErrorDialog();
        }
    }


    /**
     * Shown when the balance is below the price; nothing is charged.
     */
    private void showErrorDialog() {
        new IOSDialog.Builder(getActivity())
            .setMessage("Кажется Вам не хватает баллов.")
            .setPositiveButton("Продолжить", null)
            .show();

    }

    /**
     * Buying again replaces the earlier period rather than extending it: the pending job or alarm
     * is cancelled and the new end is now plus days.
     */
    private void disable(int days) {

        // JobScheduler is available from API 21; older devices fall back to AlarmManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Job id 2 is used for both cancel and schedule, so a new purchase replaces the
            // pending job.
            jobScheduler.cancel(2);

            ComponentName componentName = new ComponentName(getActivity(), JobEnableReklamaService.class);
            // Minimum latency and deadline are both days in milliseconds, for example 604,800,000
            // ms for 7 days; the override deadline lets the job run then even if the
            // unmetered-network and idle constraints are unmet.
            JobInfo jobInfo = new JobInfo.Builder(2, componentName)
                .setMinimumLatency(TimeUnit.DAYS.toMillis(days))
                .setOverrideDeadline(TimeUnit.DAYS.toMillis(days))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                .setRequiresDeviceIdle(true)
                .setRequiresCharging(false)
                .build();

            jobScheduler.schedule(jobInfo);
        } else {
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // The broadcast action is the package name followed by ".enable_coins"; the same
            // intent with request code 0 and no flags yields a matching PendingIntent, so cancel
            // removes an earlier alarm.
            Intent intent = new Intent(getActivity().getPackageName() + ".enable_coins");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);

            alarmManager.cancel(pendingIntent);
            // RTC fires at wall-clock time now plus days and does not wake a sleeping device.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days), pendingIntent);
        }

        App.getInstance().setShowReklama(false);

        // This end instant is computed separately from the scheduling above, so it can differ from
        // the job or alarm time by the milliseconds in between; the countdown label uses this
        // value.
        long time = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days);
        Log.e("tr","disable " + time);
        preferences.edit().putLong("disable_time", time).apply();
        preferences.edit().putBoolean("reklama", false).apply();

        // The dialog cannot be cancelled, so leaving it goes through the button, which opens
        // TrackActivity and finishes this activity.
        new IOSDialog.Builder(getActivity())
            .setCancelable(false)
            .setMessage("Поздравляем! Реклама отключена.")
            .setPositiveButton("Продолжить", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(getActivity(), TrackActivity.class);
                    // With CLEAR_TOP, if TrackActivity is already in the task, the activities
                    // above it are closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }).show();


    }


    @OnClick(R.id.item_get_coins)
    public void getCoinsFragment() {
        getActivity().getSupportFragmentManager().beginTransaction()
            .replace(R.id.content_frame, new MenuKolesoFragment())
            .commit();
    }


}
