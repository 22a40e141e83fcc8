/*
 * Home menu screen. It shows the coin count and two countdowns, and routes clicks to other menu
 * fragments inside content_frame. The inherited timer fills textOfTimer from "disable_time", while
 * the no-argument createEnableTimer counts down "disable_time_video" in textStartReward and shows
 * the launch word once that time has passed. That word doubles as state: startReward proceeds only
 * while the button text contains it. A separate handler and runnable drive this second countdown,
 * and onDestroy removes them.
 */
package com.evmevio.anna.menus;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.yandex.metrica.YandexMetrica;

public class HomeMenuFragment extends BaseMenuFragment {

    @BindView(R.id.item_of_timer)
    TextView textOfTimer;
    @BindView(R.id.item_coins_count)
    TextView textCoinsCount;
    @BindView(R.id.item_disable)
    TextView textDisable;
    @BindView(R.id.item_start_reward)
    TextView textStartReward;
    @BindView(R.id.item_start_roulette)
    TextView textStartRoulette;

    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_menu, container, false);
        // Binding fills the @BindView fields and click handlers, which onActivityCreated relies
        // on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passing textOfTimer also makes BaseMenuFragment remember it, so its onStart restarts
        // this countdown.
        createEnableTimer(textOfTimer);
        textCoinsCount.setText(String.valueOf(getCoins()));

        createEnableTimer();
    }

    @OnClick(R.id.item_disable)
    public void showOfFragment() {
        // Replaces the current fragment in content_frame without adding a back stack entry.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new MenuOffragment())
                .commit();

    }

    @OnClick(R.id.item_start_roulette)
    public void startRoulette() {
        // The analytics event is reported before the ad is requested and the screen is switched.
        YandexMetrica.reportEvent("Колесо");

        App.getInstance().showAd();

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new MenuKolesoFragment())
                .commit();
    }

    @OnClick(R.id.item_start_reward)
    public void startReward() {
        // The button text acts as state: it contains the launch word only once the video countdown
        // has ended, so clicks made while the countdown text is shown do nothing.
        if (textStartReward.getText().toString().contains("ПУСК")) {
            createEnableTimer();

            App.getInstance().showAd();

            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new MenuVideoFragment())
                    .commit();
        }
    }

    /**
     * Remaining time is disable_time_video minus now, split into minutes and seconds; 125,000 ms
     * shows 2 min 5 sec, while 3,700,000 ms shows 1 min 40 sec because minutes are taken modulo 60
     * and hours are dropped.
     */
    public void createEnableTimer() {

        long time = preferences.getLong("disable_time_video", 0) - System.currentTimeMillis();
        if (time > 0) {
            int second = (int) (time / 1000) % 60;
            int minute = (int) ((time / (1000 * 60)) % 60);

            StringBuilder text = new StringBuilder();

            if (minute > 0) {
                text.append(String.valueOf(minute));
                text.append("мин ");
            }

            if (second > 0) {
                text.append(String.valueOf(second));
                text.append("сек");
            }

            // With between 1 and 999 ms left, both parts are zero and the label is set to an empty
            // string for that tick.
            textStartReward.setText(text.toString());
            // Uses this fragment's own handler and runnable, separate from the base class pair
            // that onStop cancels.
            handler.postDelayed(runnable, 1000); // 1 sec
        } else {
            textStartReward.setText("ПУСК");
        }
    }


    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            createEnableTimer();
        }
    };

    @Override
    public void onDestroy() {
        // Removes pending reward ticks; the base class timer is stopped separately in onStop.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
