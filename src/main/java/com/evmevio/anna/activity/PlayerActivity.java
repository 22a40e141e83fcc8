/*
 * Full-screen player on top of BasePlayerActivity. It shows the current track title, a seek bar,
 * and play/pause, previous, next, repeat and random buttons, all acting on app.getPlayerHelper().
 * It has no list, so updateList does nothing. It stays in sync through the broadcasts
 * BasePlayerActivity forwards to updateSeekBar, updateRepeat and updatePlayerUi, and the close
 * button finishes the activity.
 */
package com.evmevio.anna.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.R;
import com.evmevio.anna.services.AudioServiceBinder;

public class PlayerActivity extends BasePlayerActivity {
    @BindView(R.id.progress)
    SeekBar seekBar;
    @BindView(R.id.item_title)
    TextView textTitle;
    @BindView(R.id.button_play_pause)
    ImageView buttonPlayPause;
    @BindView(R.id.button_next)
    ImageView buttonNext;
    @BindView(R.id.button_prev)
    ImageView buttonPrev;
    @BindView(R.id.button_repeat)
    ImageView buttonRepeat;
    @BindView(R.id.button_random)
    ImageView buttonRandom;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bind, initBanners and initPlayerUi, because all three
        // look up views in it.
        setContentView(R.layout.activity_plauer);
        ButterKnife.bind(this);
        initBanners();
        initPlayerUi();


    }

    /**
     * There is no list on this screen, so download broadcasts change nothing here.
     */
    @Override
    public void updateList() {

    }


    @Override
    public void updatePlayerUi() {
        // There is no player bar to hide, so without a current track the screen keeps what it last
        // showed.
        if (app.getPlayerHelper().getCurrentTrack() != null) {
            // Posted to run after layout. It uses the same icon rule as PlayListActivity: play
            // when not streaming, pause when streaming.
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    int h = seekBar.getMeasuredHeight();
                    Log.e("tr", "h " + h);

                    textTitle.setText(app.getPlayerHelper().getCurrentTrack().getName());


                    if (!app.getPlayerHelper().isStreamAudio()) {

                        buttonPlayPause.setImageResource(R.drawable.ic_play_circle);
                    } else {
                        buttonPlayPause.setImageResource(R.drawable.ic_pause_circle);
                    }


                }
            });
        }
    }

    @OnClick(R.id.item_close)
    public void close() {
        finish();
    }


    private void initPlayerUi() {


        buttonPlayPause.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonPrev.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonNext.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is chosen from the state before toggling. Streaming now means it is
                // about to pause, so the play icon is set before playPause runs.
                if (app.getPlayerHelper().isStreamAudio()) {

                    buttonPlayPause.setImageResource(R.drawable.ic_play_circle);
                } else {
                    buttonPlayPause.setImageResource(R.drawable.ic_pause_circle);
                }
                app.getPlayerHelper().playPause();
            }
        });
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                app.getPlayerHelper().next();
            }
        });
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getPlayerHelper().prev();
            }
        });


        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The repeat icon and random tint are refreshed at once from the helper's new
                // state, without waiting for the next broadcast.
                app.getPlayerHelper().repeat();
                updateRepeat(app.getPlayerHelper().getRepeat());

            }
        });
        buttonRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tint is then read back from isRandom, so it matches whatever state setRandom
                // left.
                app.getPlayerHelper().setRandom();
                updateRandom();
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek; the updates from updateSeekBar arrive with b false.
                if (b) {
                    app.getPlayerHelper().setProgress(i);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void updateRepeat(int repeat) {
        // Values other than REPEAT_DISABLE and REPEAT_ONE keep the current repeat icon.
        // updateRandom runs in every case, so each player broadcast also resyncs the random tint.
        switch (repeat) {
            case AudioServiceBinder.REPEAT_DISABLE:
                buttonRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                buttonRepeat.setColorFilter(getResources().getColor(R.color.colorIcon));
                break;
            case AudioServiceBinder.REPEAT_ONE:
                buttonRepeat.setColorFilter(getResources().getColor(R.color.colorAccent));
                buttonRepeat.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                break;
            default:
                break;
        }
        updateRandom();
    }

    public void updateRandom() {
        // Accent tint when random mode is on, icon tint otherwise.
        if (app.getPlayerHelper().isRandom()) {
            buttonRandom.setColorFilter(getResources().getColor(R.color.colorAccent));

        } else {
            buttonRandom.setColorFilter(getResources().getColor(R.color.colorIcon));

        }
    }


    @Override
    public void updateSeekBar(int progress, int max) {
        // Max first, because SeekBar clamps progress to the current max; with an old max of 100, a
        // progress of 150 would otherwise become 100.
        seekBar.setMax(max);
        seekBar.setProgress(progress);
    }
}
