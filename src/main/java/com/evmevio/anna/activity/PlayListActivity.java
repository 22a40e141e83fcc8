/*
 * Shows the tracks of one playlist, received as a Serializable extra, in a RecyclerView backed by
 * TrackAdapter, with a player bar. Row events go to onClick, which starts playback through the
 * app's player helper; to onDownload, which starts DownloadService; and to onShowMore, which
 * offers removal. getList reloads the playlist from the track DAO and toggles the empty text. It
 * runs at start, after each removal, and whenever the message_progress broadcast triggers
 * updateList. Player broadcasts drive updateSeekBar, updateRepeat and updatePlayerUi.
 */
package com.evmevio.anna.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.adapters.TrackAdapter;
import com.evmevio.anna.data.PlayList;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.services.AudioServiceBinder;
import com.evmevio.anna.services.DownloadService;

import java.util.List;

public class PlayListActivity extends BasePlayerActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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
    @BindView(R.id.layout_player)
    FrameLayout layoutPlayer;
    @BindView(R.id.item_empty)
    TextView textEmpty;
    @BindView(R.id.layout_green)
    LinearLayout layout;
    private TrackAdapter adapter;
    private PlayList playList;

    /**
     * The extra key "playList" must match the one onCreate reads back; opening the screen through
     * this method guarantees that.
     */
    public static void showActivity(Context context, PlayList playList) {
        Intent intent = new Intent(context, PlayListActivity.class);
        intent.putExtra("playList", playList);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        ButterKnife.bind(this);
        // initPlayerUi and initBanners use the bound views, so they run after ButterKnife.bind.
        initPlayerUi();
        initBanners();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Read before setTitle and getList, which both depend on it.
        playList = (PlayList) getIntent().getSerializableExtra("playList");
        actionBar.setTitle(playList.getName());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener refers to the adapter field, which is set by the time any click arrives.
        // onClick receives the adapter's current list, so position indexes the rows on screen.
        adapter = new TrackAdapter(this, new TrackAdapter.TrackListener() {
            @Override
            public void onTrackClick(Track item, int position) {

                onClick(adapter.getList(), position);
            }

            @Override
            public void onTrackDownload(Track item) {

                onDownload(item);
            }

            @Override
            public void onTrackMore(Track item) {

                onShowMore(item);
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }


    public void onShowMore(final Track item) {
        final String[] title;
        if (item.isSaved()) {
            title = new String[]{"Удалить из плейлиста", "Удалить из аудиозаписей"};
        } else {
            title = new String[]{"Удалить из плейлиста"};
        }
        ArrayAdapter<String> adapte = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, title);
        new AlertDialog.Builder(this)
                .setAdapter(adapte,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into title. 0 deletes only the track row
                                // through the DAO. Any other index, offered only for saved tracks,
                                // calls deleteTrack, which also deletes the saved file. The list
                                // is reloaded in both cases.
                                if (which == 0) {
                                    App.getInstance().getDatabase().getTrackDao().delete(item);
                                    getList();
                                } else {
                                    deleteTrack(item);
                                    getList();
                                }
                            }
                        }).show();
    }

    @Override
    public void updateList() {
        getList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void getList() {
        // Queried again on each call rather than cached, so removals and finished downloads
        // appear. An empty result shows textEmpty and still passes the empty list to the adapter,
        // which clears old rows.
        List<Track> list = App.getInstance().getDatabase().getTrackDao().getPlayList(playList.getId());
        if (list.size() == 0) {
            textEmpty.setVisibility(View.VISIBLE);
        } else {
            textEmpty.setVisibility(View.GONE);
        }
        adapter.setList(list);
    }

    @Override
    public void updatePlayerUi() {
        // Without a current track the whole player bar is hidden.
        if (app.getPlayerHelper().getCurrentTrack() != null) {
            layoutPlayer.setVisibility(View.VISIBLE);
            // post runs after layout, so getMeasuredHeight returns the laid-out height. The green
            // layout gets half of it as top padding; for example, a 40px seek bar gives 20px.
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    int h = seekBar.getMeasuredHeight();
                    Log.e("tr", "h " + h);
                    layout.setPadding(0, h / 2, 0, 0);
                    textTitle.setText(app.getPlayerHelper().getCurrentTrack().getName());


                    // The icon shows the next action: play while not streaming, pause while
                    // streaming.
                    if (!app.getPlayerHelper().isStreamAudio()) {

                        buttonPlayPause.setImageResource(R.drawable.ic_play_circle);
                    } else {
                        buttonPlayPause.setImageResource(R.drawable.ic_pause_circle);
                    }


                }
            });
        } else {
            layoutPlayer.setVisibility(View.GONE);
        }
    }


    private void initPlayerUi() {


        buttonPlayPause.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonPrev.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonNext.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is chosen from the state before playPause runs. Streaming now means it
                // is about to pause, so the play icon is set.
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
                // Only prev refreshes the repeat icon directly; the repeat button waits for the
                // next player broadcast to reach updateRepeat.
                app.getPlayerHelper().prev();
                updateRepeat(app.getPlayerHelper().getRepeat());
            }
        });


        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getPlayerHelper().repeat();
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is true only for user drags. The setProgress calls from updateSeekBar pass
                // false, so they do not send a seek back to the player.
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
        // Only REPEAT_DISABLE and REPEAT_ONE change the button; any other value leaves its icon
        // and tint unchanged.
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
    }

    public void onDownload(Track track) {
        // The track goes to DownloadService as the "track" extra. The list refreshes when a
        // message_progress broadcast reaches BasePlayerActivity's receiver.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("track", track);
        startService(intent);
    }


    public void onClick(List<Track> tracks, int position) {
        // The bar is reset and shown immediately, before the player sends its first progress
        // broadcast.
        seekBar.setProgress(0);
        layoutPlayer.setVisibility(View.VISIBLE);
        textTitle.setText(tracks.get(position).getName());
        seekBar.setVisibility(View.VISIBLE);

        app.getPlayerHelper().startTrack(tracks, position);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void updateSeekBar(int progress, int duration) {
        // Max is set before progress because SeekBar clamps progress to the current max. With an
        // old max of 100, a progress of 150 set first would become 100.
        seekBar.setMax(duration);
        seekBar.setProgress(progress);
    }


}
