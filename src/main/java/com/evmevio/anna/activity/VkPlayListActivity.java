/*
 * Shows the tracks of one playlist that arrives in the starting intent, with a player bar driven
 * by the app's player helper. onCreate binds the views, wires the player controls and the list
 * adapter, then calls getList. getList posts a form request with the stored cookie. The callback
 * cuts the JSON out of the reply, parseTrack turns each entry into a Track marked with its saved
 * state from the local database, and the adapter receives the result. Tapping a track starts
 * playback from the adapter's list, and the more dialog deletes a track and reloads the list. The
 * overridden update methods refresh the bar and the list when they are invoked.
 */
package com.evmevio.anna.activity;

import android.annotation.SuppressLint;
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
import com.evmevio.anna.data.PlayListVk;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.services.AudioServiceBinder;
import com.evmevio.anna.services.DownloadService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.parser.Parser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VkPlayListActivity extends BasePlayerActivity {

  /**
   * Read from the intent in onCreate and used by getList for the request's playlist fields, so it
   * must be set before the first getList call.
   */
  private PlayListVk playList;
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
  @BindView(R.id.layout_green)
  LinearLayout layout;
  private TrackAdapter adapter;
  /**
   * Replaced on each response and filled by parseTrack; the adapter receives this same instance.
   */
  private List<Track> list;
  @BindView(R.id.item_empty)
  TextView textEmpty;

  /**
   * onCreate reads the playlist back with getSerializableExtra under the same "playList" key.
   */
  public static void showActivity(Context context, PlayListVk playList) {
    Intent intent = new Intent(context, VkPlayListActivity.class);
    intent.putExtra("playList", playList);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_playlist);
    // Binding must follow setContentView, and initPlayerUi must follow binding because it sets
    // listeners on the bound views.
    ButterKnife.bind(this);
    initPlayerUi();
    initBanners();
    // getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar, so these
    // calls must keep this order.
    setSupportActionBar(toolbar);
    ActionBar bar = getSupportActionBar();
    bar.setHomeButtonEnabled(true);
    bar.setDisplayHomeAsUpEnabled(true);

    // A missing extra leaves playList null and the getName call below throws, so start this
    // activity through showActivity.
    playList = (PlayListVk) getIntent().getSerializableExtra("playList");
    bar.setTitle(playList.getName());

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new TrackAdapter(this, new TrackAdapter.TrackListener() {
      @Override
      public void onTrackClick(Track track, int position) {
        // Passes the list the adapter holds, so playback uses exactly the tracks on screen.
        onClick(adapter.getList(), position);
      }

      @Override
      public void onTrackDownload(Track track) {

        onDownload(track);
      }

      @Override
      public void onTrackMore(Track track) {
        onShowMore(track);
      }
    });
    recyclerView.setAdapter(adapter);
    getList();
  }

  public void onShowMore(final Track item) {
    String[] array;
    // Saved tracks get two choices and others get one. In the handler, index 0 deletes the track
    // from the local database and any other index calls deleteTrack.
    if (item.isSaved()) {
      array = new String[]{"Удалить из плейлиста", "Удалить из аудиозаписей"};
    } else {
      array = new String[]{"Удалить из плейлиста"};
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array);
    new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
          App.getInstance().getDatabase().getTrackDao().delete(item);
          // Both branches reload the whole playlist from the network instead of editing the
          // adapter in place.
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
    list = new ArrayList<>();
    String id = preferences.getString("vk_user", "");
    String cookie = preferences.getString("cookie", "");
    // Form fields for a section load: the whole playlist from offset 0, named by the playlist's
    // owner, id and access hash, with the stored user id as from_id.
    Map<String, String> map = new HashMap<>();
    map.put("access_hash", playList.getAccess_hash());
    map.put("act", "load_section");
    map.put("al", "1");
    map.put("claim", "1");
    map.put("from_id", id);
    map.put("is_loading_all", "1");
    map.put("offset", "0");
    map.put("owner_id", playList.getOwner_id());
    map.put("playlist_id", playList.getId());
    map.put("type", "playlist");
    // Retrofit on Android delivers these callbacks on the main thread, which is why the handler
    // can update views directly.
    App.getRetrofitApi().alAudio(cookie, map).enqueue(new Callback<ResponseBody>() {

      @SuppressLint("StaticFieldLeak")
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String str;
        JSONArray array;
        // A null body, as Retrofit gives for an error status, returns without touching the list or
        // the empty text.
        if (response.body() == null) {
          return;
        }
        try {
          // string() reads the whole body, and an IOException from it is only logged.
          str = response.body().string();
          try {
            // The JSON payload sits between the "<!json>" and "<!>" markers
            array = new JSONObject(str.split("<!json>")[1].split("<!>")[0]).getJSONArray("list");
            // Only the latest request's answer fills the list.
            list = new ArrayList<>();
            parseTrack(array, 0);
            // The empty text is shown only when no entry parsed.
            if (list.size() == 0) {
              textEmpty.setVisibility(View.VISIBLE);
            } else {
              textEmpty.setVisibility(View.GONE);
            }
            adapter.setList(list);

          } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            // On a malformed reply the adapter still receives whatever list currently holds, and
            // the empty text is shown.
            adapter.setList(list);
            textEmpty.setVisibility(View.VISIBLE);
          }


        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {

      }
    });
  }

  /**
   * Parses entry i, then recurses to i + 1 until the last entry, so call depth equals playlist
   * length. An entry that throws is skipped and parsing goes on with the next.
   */
  private void parseTrack(JSONArray jsonArray, int i) {
    try {
      // Each entry is an array read by position: 0 track id, 1 owner id, 3 name, 4 artist, 13 a
      // slash-separated string and 14 a comma-separated image field. Any missing index throws, and
      // the entry is skipped.
      JSONArray entry = jsonArray.getJSONArray(i);
      String trackId = entry.getString(0);
      String userId = entry.getString(1);
      String artist = entry.getString(4);
      String name = entry.getString(3);
      entry.getString(5);
      String art = entry.getString(14);
      // Example: owner "5", track "7" and field 13 "a/b/c/d/e/f" give "5_7_c_f". Field 13 needs at
      // least six slash-separated parts, or the entry is skipped.
      String url;
      // Example: "x,y" splits into two parts and art becomes "y"; a value with no comma or with
      // several commas gives the literal string "null".
      if (art.split(",").length == 2) {
        art = entry.getString(14).split(",")[1];
      } else {
        art = "null";
      }
      // Audio id: owner, track id and two hash parts taken from field 13
      url = entry.getString(1) + "_" + entry.getString(0) + "_" +
          entry.getString(13).split("/")[2] + "_" +
          entry.getString(13).split("/")[5];

      // Jsoup turns HTML entities such as &amp; back into characters in both the artist and the
      // name.
      artist = Parser.unescapeEntities(artist, true);
      name = Parser.unescapeEntities(name, true);
      String addTime = entry.getString(13).split("/")[3];

      Track track = new Track();
      // A non-numeric user id throws NumberFormatException here, which skips this entry.
      track.setId(Integer.parseInt(userId));
      track.setUserId(userId);
      track.setTrackId(trackId);
      track.setArtist(artist);
      track.setName(name);
      track.setUrlImage(art);
      track.setUrlAudio(url);
      // Looks up a stored record by track name and copies its saved flag and path, so the adapter
      // can show the stored state.
      Track saved = App.getInstance().getDatabase().getTrackDao().getTrack(track.getName(), true);

      if (saved != null) {
        track.setSaved(saved.isSaved());
        track.setSavedPath(saved.getSavedPath());
      }

      // Adding before recursing keeps the tracks in the reply's order.
      list.add(track);
      if (i < jsonArray.length() - 1) {
        i++;
        parseTrack(jsonArray, i);
      } else {
        // Reached only when the last entry parses; onResponse sets the list on the adapter again
        // afterwards anyway.
        adapter.setList(list);
      }
    } catch (Exception e) {
      // If the last entry fails, recursion ends here without reaching the setList call above.
      if (i < jsonArray.length() - 1) {
        parseTrack(jsonArray, i + 1);
      }
    }


  }

  @Override
  public void updatePlayerUi() {
    Track currentTrack = app.getPlayerHelper().getCurrentTrack();
    if (currentTrack != null) {
      layoutPlayer.setVisibility(View.VISIBLE);
      // Posting waits until the seek bar has been laid out, so its measured height is available.
      // Example: a 24 px bar gives the layout 12 px of top padding.
      seekBar.post(new Runnable() {
        @Override
        public void run() {

          int height = seekBar.getMeasuredHeight();
          Log.e("tr", "h " + height);
          layout.setPadding(0, height / 2, 0, 0);
          textTitle.setText(app.getPlayerHelper().getCurrentTrack().getName());
          // When audio is not streaming the button shows the play icon, and while it streams it
          // shows pause.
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
      public void onClick(View view) {
        // The icon changes before playPause toggles, so it shows the state after the toggle: while
        // streaming, a tap switches the icon to play.
        if (app.getPlayerHelper().isStreamAudio())
          buttonPlayPause.setImageResource(R.drawable.ic_play_circle);
        else buttonPlayPause.setImageResource(R.drawable.ic_pause_circle);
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
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The setProgress call in updateSeekBar reports fromUser as false,
        // so it does not feed a seek back into the player.
        if (fromUser) {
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

  @Override
  public void updateRepeat(int repeat) {
    // Only REPEAT_DISABLE and REPEAT_ONE change the button; any other value leaves it as it was.
    switch (repeat) {
      case AudioServiceBinder.REPEAT_DISABLE:
        buttonRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
        buttonRepeat.setColorFilter(getResources().getColor(R.color.colorIcon));
        break;
      case AudioServiceBinder.REPEAT_ONE:
        buttonRepeat.setColorFilter(getResources().getColor(R.color.colorAccent));
        buttonRepeat.setImageResource(R.drawable.ic_repeat_one_black_24dp);
        break;
    }

  }

  public void onDownload(Track track) {

    // Hands the track to DownloadService in the intent under the key "track".
    Intent intent = new Intent(this, DownloadService.class);
    intent.putExtra("track", track);
    startService(intent);
  }


  public void onClick(List<Track> list, int pos) {
    // Resets and shows the bar right away, before the player helper reports any progress.
    seekBar.setProgress(0);
    //Дальше воспроизведение
    layoutPlayer.setVisibility(View.VISIBLE);
    textTitle.setText(list.get(pos).getName());
    seekBar.setVisibility(View.VISIBLE);
    app.getPlayerHelper().startTrack(list, pos);


  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void updateSeekBar(int position, int max) {
    // Max is set before progress so a position above the old max is not clamped. Example: with an
    // old max of 100, a new max of 300 and a position of 150, the bar shows 150.
    seekBar.setMax(max);
    seekBar.setProgress(position);
  }
}
