/*
 * Hosts the main music screen: a splash delay, ad setup, storage permission requests, four content
 * tabs, a mini player bar and the track menus for playlists, downloads and deletion. onCreate
 * shows the splash for three seconds and then calls enablePermissions, which builds the tabs and
 * player controls through initPlayerUi only once both storage permissions are granted. Tab
 * selection swaps the list fragment held in the fragment field, which later callbacks use to
 * refresh the list. Player state flows in through the overridden update callbacks, and user
 * actions flow out through app.getPlayerHelper() and the database DAOs.
 */
package com.evmevio.anna.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.quarador.android.widget.iosdialog.IOSDialog;
import com.evmevio.anna.App;
import com.evmevio.anna.JobSchedulerService;
import com.evmevio.anna.R;
import com.evmevio.anna.classes.Connected;
import com.evmevio.anna.data.PlayList;
import com.evmevio.anna.data.PlayListVk;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.fragments.AppPlayListFragment;
import com.evmevio.anna.fragments.BaseFragment;
import com.evmevio.anna.fragments.SavedTrackListFragment;
import com.evmevio.anna.fragments.SearchTrackListFragment;
import com.evmevio.anna.fragments.TrackListFragment;
import com.evmevio.anna.fragments.VkPlayListFragment;
import com.evmevio.anna.menus.MenuHomeActivity;
import com.evmevio.anna.services.AudioServiceBinder;
import com.evmevio.anna.services.DownloadService;
import com.vk.sdk.util.VKUtil;
import com.yandex.metrica.YandexMetrica;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

public class TrackActivity extends BasePlayerActivity {

    @BindView(R.id.layout_player)
    FrameLayout layoutPlayer;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.button_play_pause)
    ImageView buttonPlayPause;
    @BindView(R.id.button_prev)
    ImageView buttonPrev;
    @BindView(R.id.button_next)
    ImageView buttonNext;
    @BindView(R.id.button_repeat)
    ImageView buttonRepeat;
    @BindView(R.id.layout_splash)
    LinearLayout layoutSplash;
    @BindView(R.id.item_title)
    TextView textTitle;
    @BindView(R.id.layout_green)
    LinearLayout layout;
    @BindView(R.id.progress)
    SeekBar seekBar;
    @BindView(R.id.item_of_reklama)
    TextView textOff;
    @BindView(R.id.item_progress)
    WP7ProgressBar progressBar;

    /**
     * Keeps the saved instance state from onCreate; nothing else in this class reads it.
     */
    private Bundle params;
    private boolean retAd;
    private boolean startPlayer;
    /**
     * The list fragment currently shown; set only by showFragment, so it stays null until the
     * first tab is selected, and updateList or a delete before then would fail.
     */
    private BaseFragment fragment;
    private SharedPreferences preferences;
    /**
     * Never read or changed in this class.
     */
    private int resume = 0;
    // becomes true after the first tab selection
    private boolean init = false;
    /**
     * Runs the delayed splash task; its callbacks are cleared in onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        ButterKnife.bind(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The "reklama" flag defaults to true, so ads are shown unless it has been stored as
        // false.
        boolean show = preferences.getBoolean("reklama", true);
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 135);
        Appodeal.cache(this, Appodeal.INTERSTITIAL);
        App.getInstance().setShowReklama(show);
        App.getInstance().initAd(this);
        initBanners();
        progressBar.showProgressBar();


        // The banner-style text that opens MenuHomeActivity is shown only while a network
        // connection is present.
        if (!Connected.isConnected(this)) {
            textOff.setVisibility(View.GONE);
        } else {
            textOff.setVisibility(View.VISIBLE);
        }


        retAd = true;
        params = savedInstanceState;
        setSupportActionBar(toolbar);
        String[] fingerprints = VKUtil.getCertificateFingerprint(this, this.getPackageName());
        for (String fingerprint : fingerprints) {
        }


        // After three seconds the splash is hidden, the permission flow starts and an ad is shown;
        // onDestroy removes this task so it cannot touch views of a destroyed activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutSplash.setVisibility(View.GONE);
                enablePermissions();
                App.getInstance().showAd();
            }
        }, 3000);


    }

    /**
     * Opens the menu screen when the text view shown while online is tapped.
     */
    @OnClick(R.id.item_of_reklama)
    public void startMenuActivity() {
        startActivity(new Intent(this, MenuHomeActivity.class));


    }

    private List<String> permissionList;
    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private final int PERMISSION_KEY = 155;

    /**
     * Returns false while a storage permission is still missing, after asking for it. Returns true
     * once the player UI is built and the rating prompt, launch counter and daily job or alarm are
     * handled. Because initPlayerUi runs only on this path, no tabs or player listeners exist
     * until both permissions are granted.
     */
    private boolean enablePermissions() {
        permissionList = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        // Copies the missing permissions into an array for requestPermissions; an empty array
        // means both are already granted.
        String[] list = new String[permissionList.size()];

        for (int i = 0; i < permissionList.size(); i++) {
            list[i] = permissionList.get(i);
        }

        if (list.length > 0) {
            ActivityCompat.requestPermissions(this, list, PERMISSION_KEY);
            return false;
        }

        // A missing "first_start" reads as false, so the rating prompt appears on the first
        // completed run only. It is set to true further down.
        boolean f = preferences.getBoolean("first_start", false);
        initPlayerUi();


        // Launch counter that defaults to 1 and is stored plus one on each completed run, so the
        // first run stores 2 and the next stores 3.
        int count = preferences.getInt("count", 1);


        if (!f) {
            preferences.edit().putBoolean("first", true).apply();
            new IOSDialog.Builder(this).setMessage("Привет! Меня зовут Вера \uD83D\uDE42, я разработчик всего этого добра. Пожалуйста, удели 2 секунды и поставь оценку. Я буду тебе очень признательна ❤️").setPositiveButton("Оценить", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opens the store app through a market: link and, when no activity handles
                    // that scheme, falls back to the web address for the same package.
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }).setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).show();
        }

        preferences.edit().putBoolean("first_start", true).apply();
        preferences.edit().putInt("count", count + 1).apply();
        ShortcutBadger.removeCount(this);

        // From API 21 on, the job with id 1 is cancelled and rescheduled for one day later on an
        // unmetered network while the device is idle. Minimum latency and deadline are equal, so
        // the deadline forces it to run once the day has passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(1);
            ComponentName componentName = new ComponentName(this, JobSchedulerService.class);
            JobInfo info = new JobInfo.Builder(1, componentName).setMinimumLatency(TimeUnit.DAYS.toMillis(1))
                    .setOverrideDeadline(TimeUnit.DAYS.toMillis(1))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                    .setRequiresDeviceIdle(true)
                    .setRequiresCharging(false).build();
            jobScheduler.schedule(info);
        } else {
            // Below API 21, a broadcast with the package name plus ".badge" is armed one day
            // ahead. It is cancelled first, so each run leaves exactly one pending alarm for that
            // PendingIntent.
            AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(getPackageName() + ".badge");
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
            am.cancel(pi);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), pi);
        }
        return true;

    }

    /**
     * Redraws the current list through the fragment last passed to showFragment.
     */
    @Override
    public void updateList() {
        fragment.notifyAdapter();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Responds only to the storage request. enablePermissions runs again only when both
        // permissions are now granted. If either is refused, nothing happens here, and the tabs
        // and player controls are not built.
        if (requestCode == PERMISSION_KEY) {
            boolean status = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            status = status && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;


            if (status) {
                enablePermissions();
            }
        }
    }


    @Override
    public void updatePlayerUi() {
        // The player bar is shown only when the helper has a current track; otherwise it is
        // hidden.
        if (app.getPlayerHelper().getCurrentTrack() != null) {
            layoutPlayer.setVisibility(View.VISIBLE);
            // Posted to the seek bar so it runs after layout, when getMeasuredHeight returns a
            // real value. The bar content is padded down by half that height, for example 40 px of
            // padding for an 80 px seek bar.
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    int dp = seekBar.getMeasuredHeight();
                    layout.setPadding(0, dp / 2, 0, 0);

                    textTitle.setText(app.getPlayerHelper().getCurrentTrack().getName());
                    // The button shows play while audio is not streaming and pause while it is.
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

    @OnClick(R.id.layout_player)
    public void startPlayerActivity() {
        Log.e("tr", "start player");
        // Set before each navigation to another player or playlist screen; this class does not
        // read it.
        startPlayer = true;
        startActivity(new Intent(this, PlayerActivity.class));
    }


    public void startVkPlayListActivity(PlayListVk playListVk) {
        startPlayer = true;
        VkPlayListActivity.showActivity(this, playListVk);
    }

    public void startPlayListActivity(PlayList playList) {
        startPlayer = true;
        PlayListActivity.showActivity(this, playList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        // Cleared whenever the activity stops; this class only sets the flag.
        retAd = false;
        super.onStop();
    }

    /**
     * Tints the player buttons, wires the tab listener and player controls, and adds the four
     * tabs. The listener is attached before the tabs are added, so adding a tab with selected set
     * to true fires onTabSelected at once and shows the first fragment.
     */
    private void initPlayerUi() {
        buttonPlayPause.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonPrev.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonNext.setColorFilter(getResources().getColor(R.color.colorIcon));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Network state is read on every selection. Tab positions 0 to 3 map to search,
                // the user's music, downloads and playlists, both for the analytics label and for
                // the fragment shown.
                boolean network = Connected.isConnected(TrackActivity.this);
                if (tab.getPosition() == 0) {
                    sendSelectTab("Поиск", network);
                } else if (tab.getPosition() == 1) {
                    sendSelectTab("Вконтакте", network);
                } else if (tab.getPosition() == 2) {
                    sendSelectTab("Загрузки", network);
                } else if (tab.getPosition() == 3) {
                    sendSelectTab("Плейлист", network);
                }
                // An ad show is requested on every tab change, online or not.
                App.getInstance().showAd();
                if (network) {
                    int color = getResources().getColor(R.color.colorAccent);
                    Drawable icon = tab.getIcon();
                    if (icon != null)
                        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    if (tab.getPosition() == 0) {
                        showFragment(new SearchTrackListFragment());
                    } else if (tab.getPosition() == 1) {
                        showFragment(new TrackListFragment());
                        hideKeyboard();
                    } else if (tab.getPosition() == 2) {
                        showFragment(new SavedTrackListFragment());
                        hideKeyboard();
                    } else if (tab.getPosition() == 3) {

                        // The playlists tab shows the VK playlist fragment when the "login" flag
                        // is true and the app's own playlists otherwise.
                        boolean is = preferences.getBoolean("login", false);
                        if (is) {
                            showFragment(new VkPlayListFragment());
                        } else {
                            showFragment(new AppPlayListFragment());
                        }

                        hideKeyboard();
                    }
                } else if (!init || tab.getPosition() == 2) {

                    showFragment(new SavedTrackListFragment());
                    hideKeyboard();
                } else {
                    new AlertDialog.Builder(TrackActivity.this).setTitle(R.string.app_name).setMessage("Нет подключения к интернету").setPositiveButton(android.R.string.ok, null).show();
                }

                init = true;

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Returns a deselected tab's icon to the normal icon color, undoing the accent
                // tint applied on selection.
                int color = getResources().getColor(R.color.colorIcon);
                Drawable icon = tab.getIcon();
                if (icon != null)
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Online, the search tab is preselected. Offline, downloads is preselected so the first
        // fragment is the saved list that works without a network.
        if (Connected.isConnected(this)) {
            sendStartApp(true);
            tabLayout.addTab(tabLayout.newTab().setText("Поиск"), true);
            tabLayout.addTab(tabLayout.newTab().setText("Моя музыка"));
            tabLayout.addTab(tabLayout.newTab().setText("Загрузки"));
            tabLayout.addTab(tabLayout.newTab().setText("Плейлисты"));
        } else {
            sendStartApp(false);
            tabLayout.addTab(tabLayout.newTab().setText("Поиск"));
            tabLayout.addTab(tabLayout.newTab().setText("Моя музыка"));
            tabLayout.addTab(tabLayout.newTab().setText("Загрузки"), true);
            tabLayout.addTab(tabLayout.newTab().setText("Плейлисты"));
        }


        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is switched to the state after the toggle: streaming now means it will
                // pause, so play is shown, and the reverse.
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
                // The repeat icon is refreshed from the helper's state after moving back.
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only user drags are forwarded as seeks. The programmatic setProgress calls from
                // updateSeekBar and onClick arrive with fromUser false, so they do not seek the
                // player back.
                if (b) {
                    app.getPlayerHelper().setProgress(progress);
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

    /**
     * Reports an app start event to AppMetrica with whether a network was available.
     */
    private void sendStartApp(boolean b) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("сеть", b);
        YandexMetrica.reportEvent("StartApp", stringObjectMap);
    }

    /**
     * Reports which tab was chosen and whether the network was up at that moment.
     */
    private void sendSelectTab(String tab, boolean network) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("tab", tab);
        stringObjectMap.put("network", network);
        YandexMetrica.reportEvent("Select Tab", stringObjectMap);
    }


    /**
     * Only REPEAT_DISABLE and REPEAT_ONE change the button; any other state leaves its icon and
     * tint as they were.
     */
    @Override
    public void updateRepeat(int state) {
        switch (state) {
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

    /**
     * Replaces whatever is in content_frame and remembers the fragment, so updateList and the
     * delete action refresh the list that is actually on screen.
     */
    private void showFragment(BaseFragment fragment) {
        this.fragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }


    /**
     * Hands the track to DownloadService as the "track" extra; the service does the download work.
     */
    public void onDownload(Track item) {
        App.getInstance().setClick();
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("track", item);
        startService(intent);
    }


    /**
     * Saved tracks get two menu entries and others get one. Index 0 is always "add to playlist",
     * so the delete branch can only be reached for a saved track.
     */
    public void onMore(final Track item) {
        String[] strings;
        if (item.isSaved()) {
            strings = new String[]{"Добавить в плейлист", "Удалить из аудиозаписей"};
        } else {
            strings = new String[]{"Добавить в плейлист"};

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, strings);

        new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    List<PlayList> playListVks = App.getInstance().getDatabase().getPlayListDao().getAll();
                    // With no playlists stored, the user is asked to create one; otherwise an
                    // existing playlist is picked.
                    if (playListVks == null || playListVks.size() == 0) {
                        showAddPlayListDialog(item);
                    } else {
                        showPlayListDialog(item);
                    }
                } else {
                    deleteTrack(item);
                    fragment.notifyAdapter();
                }
            }
        }).show();
    }

    /**
     * Lists every stored playlist with labels from ArrayAdapter, which uses each PlayList's
     * toString. The chosen playlist's id is written into the track, which is then updated when
     * already saved and inserted otherwise.
     */
    public void showPlayListDialog(final Track item) {
        final List<PlayList> list = App.getInstance().getDatabase().getPlayListDao().getAll();
        ArrayAdapter<PlayList> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);

        new AlertDialog.Builder(this).setTitle("Добавить в плейлист").setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                PlayList playList = list.get(i);
                item.setPlaylist_id(playList.getId());
                if (item.isSaved()) {
                    App.getInstance().getDatabase().getTrackDao().bulkUpdate(item);
                } else {
                    App.getInstance().getDatabase().getTrackDao().bulkInsert(item);
                }
            }
        }).show();

    }


    /**
     * Creates a playlist from the entered name and files a copy of the track under it. An empty
     * name closes the dialog without any database change.
     */
    public void showAddPlayListDialog(final Track item) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_playlist, null, false);

        final EditText editText = view.findViewById(R.id.item_edit);

        new AlertDialog.Builder(this).setTitle("Добавить плейлист").setView(view).setPositiveButton("Создать", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String name = editText.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    PlayList playList = new PlayList();
                    playList.setName(name);
                    // The new playlist takes the id of the first stored playlist, or 1 when the
                    // table is empty. Reached from onMore, the table is empty, so the id used is
                    // 1.
                    List<PlayList> list = App.getInstance().getDatabase().getPlayListDao().getAll();
                    if (list != null && list.size() > 0) {
                        playList.setId(list.get(0).getId());
                    } else {
                        playList.setId(1);
                    }
                    App.getInstance().getDatabase().getPlayListDao().bulkInsert(playList);
                    // Copies every field of the track into a new object and sets the new playlist
                    // id on the copy, leaving the passed item untouched.
                    Track track = new Track();
                    track.setId(item.getId());
                    track.setTrackId(item.getTrackId());
                    track.setArtist(item.getArtist());
                    track.setName(item.getName());
                    track.setDuration(item.getDuration());
                    track.setUserId(item.getUserId());
                    track.setUrlAudio(item.getUrlAudio());
                    track.setSavedPath(item.getSavedPath());
                    track.setUrlImage(item.getUrlImage());
                    track.setSaved(item.isSaved());
                    track.setPlaylist_id(playList.getId());

                    // A saved track is updated in place and an unsaved one is inserted, the same
                    // rule as in showPlayListDialog.
                    if (track.isSaved()) {
                        App.getInstance().getDatabase().getTrackDao().bulkUpdate(track);
                    } else {
                        App.getInstance().getDatabase().getTrackDao().bulkInsert(track);
                    }
                }

            }
        }).setNegativeButton("Отмена", null).show();
    }

    /**
     * Starts playback of list[position] and shows the player bar at once with the title and an
     * empty seek bar, before the helper reports progress. A position outside the list throws from
     * list.get.
     */
    public void onClick(List<Track> list, int position) {
        App.getInstance().setClick();
        seekBar.setProgress(0);
        layoutPlayer.setVisibility(View.VISIBLE);
        textTitle.setText(list.get(position).getName());
        seekBar.setVisibility(View.VISIBLE);
        app.getPlayerHelper().startTrack(list, position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending splash task so it cannot hide views or request permissions after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sets max before progress so a new position is not clamped by the old maximum. For example,
     * with an old max of 100, a new max of 300 and position 250, setting progress first would
     * leave the bar at 100.
     */
    @Override
    public void updateSeekBar(int position, int max) {
        seekBar.setMax(max);
        seekBar.setProgress(position);
    }
}
