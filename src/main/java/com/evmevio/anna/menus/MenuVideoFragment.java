/*
 * Lets the user watch an Appodeal rewarded video in exchange for one coin. Tapping the start text
 * shows the video. The callbacks registered in onActivityCreated log each event and set the
 * complete flag when the video finishes. On close they record a two-minute disable time, then
 * either credit a coin or report the cancel. Either dialog's button shows an app-level ad and
 * returns to the home menu.
 */
package com.evmevio.anna.menus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.menus.gift.widget.BaseDialog;
import com.evmevio.anna.menus.gift.widget.WheelCompleteDialog;
import com.evmevio.anna.menus.gift.widget.WheelFailureDialog;

import java.util.concurrent.TimeUnit;

public class MenuVideoFragment extends BaseMenuFragment {

    /**
     * Only onRewardedVideoFinished sets this flag and onRewardedVideoClosed reads it, so the
     * reward depends on the finish event arriving before the close event.
     */
    private boolean complete = false;

    @BindView(R.id.item_start)
    TextView textView;

    @BindView(R.id.item_progress)
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_menu, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.item_start)
    public void start(){
        // Appodeal.show only starts playback; the outcome comes back solely through the callbacks
        // set in onActivityCreated.
        Appodeal.show(getActivity(), Appodeal.REWARDED_VIDEO);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The screen starts in the ready state, with the progress bar hidden and the start text
        // visible.
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        // The callbacks are registered once the activity exists, because the handlers call
        // getActivity and getContext.
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {
                Log.d("Appodeal", "onRewardedVideoLoaded");
            }

            @Override
            public void onRewardedVideoFailedToLoad() {
                Log.d("Appodeal", "onRewardedVideoFailedToLoad");
                // After a failed load, this asks the SDK to cache another rewarded video so that a
                // later tap on start has one to show.
                Appodeal.cache(getActivity(), Appodeal.REWARDED_VIDEO);
            }

            @Override
            public void onRewardedVideoShown() {
                Log.d("Appodeal", "onRewardedVideoShown");
            }

            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                Log.d("Appodeal", "onRewardedVideoFinished");
                complete = true;
            }

            @Override
            public void onRewardedVideoClosed(boolean finished) {
                Log.d("Appodeal", "onRewardedVideoClosed");

                // The key is stored on every close, finished or not, and holds the moment two
                // minutes from now. For example, a close at 1,000,000 ms stores 1,120,000.
                preferences.edit().putLong("disable_time_video", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2L)).apply();
                if (complete){
                    addCoins(1);

                    new WheelCompleteDialog(getContext(), "Поздравляем! Вы получили 1 балл", new BaseDialog.ClickListener() {
                        @Override
                        public void onclick(BaseDialog dialog) {
                            dialog.dismiss();
                            // The app-level ad is shown first, and only then does the home menu
                            // replace this screen.
                            App.getInstance().showAd();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
                        }
                    }).show();
                } else {
                    new WheelFailureDialog(getContext(), "Просмотр видео отменен", new BaseDialog.ClickListener() {
                        @Override
                        public void onclick(BaseDialog dialog) {
                            dialog.dismiss();
                            App.getInstance().showAd();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeMenuFragment()).commit();
                        }
                    }).show();
                }
            }

            @Override
            public void onRewardedVideoExpired() {
                Log.d("Appodeal", "onRewardedVideoExpired");
            }
        });
    }
}
