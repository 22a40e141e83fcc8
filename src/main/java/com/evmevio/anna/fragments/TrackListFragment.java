/*
 * Shows the signed-in user's audio list in a pull-to-refresh RecyclerView and handles sign-in
 * through an embedded WebView. On start, init checks the stored login flag: when it is set, init
 * restores the cookie and calls getList; otherwise it shows a tappable empty view that opens the
 * login page. When the WebView reaches a URL containing access_token, the cookie, token and user
 * id are saved to preferences, the list is loaded and the menu is rebuilt to offer the
 * account-switch item. getList posts a form request with the cookie, parses the JSON embedded in
 * the response text into Track objects, merges saved state from the local database and hands the
 * result to the adapter.
 */
package com.evmevio.anna.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarador.android.widget.iosdialog.IOSDialog;
import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.adapters.TrackAdapter;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.view.CustomWebView;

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

public class TrackListFragment extends BaseFragment {

	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
	@BindView(R.id.item_empty) TextView textEmpty;
	@BindView(R.id.web_view) CustomWebView webView;
	@BindView(R.id.layout_progress) LinearLayout layout;
	@BindView(R.id.layout_login) FrameLayout layoutLogin;

	/**
	 * A single-column vertical staggered layout, so the grid lays out like a plain vertical list.
	 */
	public StaggeredGridLayoutManager mLayoutManager;

	private TrackAdapter adapter;

	private boolean next;
	private boolean refresh;
	private int pastVisiblesItems;
	/**
	 * Holds the tracks for the current request; getList replaces it before each call, and the
	 * finished list is what the adapter receives.
	 */
	private List<Track> list;

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public boolean isNext() {
		return next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	private String base = "https://www.vk.com/";

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_track_list, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Needed so onCreateOptionsMenu runs and can add the account-switch item.
		setHasOptionsMenu(true);

		mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);

		// The callbacks forward to the hosting activity; a click passes the adapter's whole
		// current list plus the position rather than the single track.
		adapter = new TrackAdapter(getActivity(), new TrackAdapter.TrackListener() {
			@Override
			public void onTrackClick(Track track, int position) {
				activity.onClick(adapter.getList(), position);
			}

			@Override
			public void onTrackMore(Track track) {
				activity.onMore(track);
			}

			@Override
			public void onTrackDownload(Track track) {
				activity.onDownload(track);
			}
		});
		recyclerView.setAdapter(adapter);

		// The adapter is assigned first, so it exists when getList's callback hands over the
		// parsed list.
		init();

		// Pull-to-refresh reruns the same full load with the current cookie and user id.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getList();
			}
		});

	}

	private void init() {
		// The cookie is restored before getList because the request sends it.
		if (preferences.getBoolean("login", false)) {
			cookie = preferences.getString("cookie", null);
			getList();
			textEmpty.setVisibility(View.GONE);
		} else {
			textEmpty.setVisibility(View.VISIBLE);
		}

		// The empty view doubles as the login button: tapping it hides itself, shows the login
		// layout, installs a WebViewClient and loads the auth URL from resources; each init call
		// replaces this listener.
		textEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textEmpty.setVisibility(View.GONE);
				layoutLogin.setVisibility(View.VISIBLE);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						// The progress layout is shown at every page start and hidden again in
						// onPageFinished.
						layout.setVisibility(View.VISIBLE);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Any URL containing access_token is treated as the successful auth
						// redirect.
						if (url.contains("access_token")) {
							cookie = CookieManager.getInstance().getCookie(url);
							// token and user id are read from the auth redirect URL
							String[] split = url.split("=");
							// The token is the text after the first '=' up to the next '&', and
							// the user id is everything after the third '='; for
							// "x#access_token=T&expires_in=0&user_id=42" the parts are [..,
							// "T&expires_in", "0&user_id", "42"], giving token T and user 42;
							// fewer than three '=' throws here.
							vk_token = split[1].split("&")[0];
							vk_user = split[3];

							// The login flag written here is what init and onCreateOptionsMenu
							// check, so the sign-in survives restarts; each apply writes
							// asynchronously.
							preferences.edit().putString("vk_user", vk_user).apply();
							preferences.edit().putString("vk_token", vk_token).apply();
							preferences.edit().putString("cookie", cookie).apply();
							preferences.edit().putBoolean("login", true).apply();

							getList();

							layoutLogin.setVisibility(View.GONE);

							// Rebuilding the menu makes onCreateOptionsMenu see login=true and add
							// the account-switch item; the dialog after it only shows a fixed
							// message.
							getActivity().invalidateOptionsMenu();
							new IOSDialog.Builder(getActivity())
									.setMessage("Если у Вас не проигрывается или не скачивается песня с вашей страницы, воспользуйтесь поиском, там есть всё :)")
									.setPositiveButton("ok", null)
									.show();
						}
						// The default result lets the WebView keep loading the redirect after it
						// has been handled.
						return super.shouldOverrideUrlLoading(view, url);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						layout.setVisibility(View.GONE);
					}
				});
				webView.loadUrl(getString(R.string.url_vk_auth));
			}
		});

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Items with ids 2 and 1 are removed first, so repeated rebuilds never stack duplicates;
		// item 2 returns only while signed in.
		menu.removeItem(2);
		menu.removeItem(1);

		if (preferences.getBoolean("login", false)) {
			menu.add(0, 2, 0, "Сменить аккаунт").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Account switch clears every preference, not just the login keys, empties the list, drops
		// all WebView cookies and reruns init, which then finds no login flag and shows the empty
		// view again.
		if (item.getItemId() == 2) {
			preferences.edit().clear().apply();

			layoutLogin.setVisibility(View.GONE);

			adapter.setList(new ArrayList<Track>());

			CookieManager.getInstance().removeAllCookie();

			init();

			getActivity().invalidateOptionsMenu();

			Log.e("tr", "delete");

			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Posting defers the change to the view's message queue, so calls from callbacks or before
	 * layout apply in order on the UI thread.
	 */
	public void setProgress(final boolean progress) {
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(progress);
			}
		});
	}

	private void getList() {

		// A fresh list per call means a refresh never appends to earlier results; inside the
		// callback a local JSON array shadows this field, hence TrackListFragment.this.list.
		list = new ArrayList<>();

		setProgress(true);

		Map<String, String> params = new HashMap<>();

		// The form asks for the owner's whole audio section from offset 0 in one response; from_id
		// and owner_id both carry the stored user id.
		params.put("act", "load_section");
		params.put("al", "1");
		params.put("claim", "1");
		params.put("from_id", vk_user);
		params.put("is_loading_all", "1");
		params.put("offset", "0");
		params.put("owner_id", vk_user);
		params.put("playlist_id", "-1");
		params.put("type", "playlist");

		App.getRetrofitApi().alAudio(cookie, params).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// Retrofit gives a null body for unsuccessful responses; the resulting
					// NullPointerException lands in the Throwable catch, which clears the spinner.
					String s = response.body().string();

					try {
						// The JSON object is the text between the first <!json> marker and the
						// next <!>; without the marker, index 1 throws and the outer catch handles
						// it.
						JSONObject jsonObject = new JSONObject(s.split("<!json>")[1].split("<!>")[0]);
						JSONArray list = jsonObject.getJSONArray("list");

						// Each entry is a positional array: 0 track id, 1 owner id, 3 title, 4
						// artist, 13 slash-separated parts, 14 comma-separated image data.
						for (int i = 0; i < list.length(); i++) {
							JSONArray array = list.getJSONArray(i);
							// A malformed entry skips only itself; this per-item catch keeps the
							// rest of the list.
							try {
								String track_id = array.getString(0);
								String user_id = array.getString(1);
								String artist = array.getString(4);
								artist = Parser.unescapeEntities(artist, true);
								String name = array.getString(3);
								name = Parser.unescapeEntities(name, true);
								// The image is the second comma part only when field 14 has
								// exactly two parts; otherwise the literal string "null" is
								// stored.
								String img = array.getString(14).split(",").length == 2 ? array.getString(14).split(",")[1] : "null";
								// audio id built from owner id, track id and two hash parts of field 13
								String url = array.getString(1) + "_" + array.getString(0) + "_" + array.getString(13).split("/")[2] + "_" + array.getString(13).split("/")[5];

								// For owner 5, track 7 and field 13 "a/b/h1/c/d/h2", the audio id
								// built above is 5_7_h1_h2, using slash segments 2 and 5.
								Track track = new Track();
								Log.e("tr", "url " + url);

								// A non-numeric owner id throws NumberFormatException here and
								// drops only this entry.
								track.setId(Integer.parseInt(user_id));
								track.setUserId(user_id);
								track.setTrackId(track_id);
								track.setArtist(artist);
								track.setName(name);
								track.setUrlImage(img);
								track.setUrlAudio(url);

								Log.e("tr", "track " + track.getName() + " " + track.getUrlAudio());

								// A saved copy is looked up by track name; if found, its saved
								// flag and path are copied and the track is kept, otherwise it is
								// kept only with a non-empty audio id.
								Track saved = App.getInstance().getDatabase().getTrackDao().getTrack(track.getName(), true);
								if (saved != null) {
									track.setSaved(saved.isSaved());
									track.setSavedPath(saved.getSavedPath());
									TrackListFragment.this.list.add(track);
								} else {
									if (!TextUtils.isEmpty(track.getUrlAudio())) {
										TrackListFragment.this.list.add(track);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The adapter gets the list only after the loop; the spinner is cleared on
						// success, JSON error, any other throwable and network failure alike.
						adapter.setList(TrackListFragment.this.list);
						setProgress(false);
					} catch (JSONException e) {
						e.printStackTrace();
						setProgress(false);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					setProgress(false);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				setProgress(false);
			}
		});
	}

}
