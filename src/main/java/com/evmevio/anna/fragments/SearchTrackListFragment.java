/*
 * Fetches an HTML page through the Retrofit API, parses it with Jsoup into Track objects and shows
 * them in a RecyclerView. Both the horizontal list of categories and the search button feed a URL
 * into getList, and the first load uses the category that the type adapter marks as selected. Each
 * parsed track is matched against saved rows by name, so a downloaded copy shows up as saved.
 * Taps, more actions and download actions go to TrackActivity.
 */
package com.evmevio.anna.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.adapters.TrackAdapter;
import com.evmevio.anna.adapters.TypeAdapter;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.data.Type;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search tab: the muzofond categories and a text search. Each loads a page whose tracks are
 * "li.item" rows carrying the mp3 address in data-url.
 */
public class SearchTrackListFragment extends BaseFragment {

	@BindView(R.id.recycler_type) RecyclerView recyclerType;
	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.item_search) EditText editSearch;

	private TypeAdapter typeAdapter;
	private TrackAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_track_list, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Called first so the activity field used by the track callbacks is already set.
		super.onActivityCreated(savedInstanceState);

		recyclerType.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		typeAdapter = new TypeAdapter(getActivity(), new TypeAdapter.TypeListener() {
			@Override
			public void onType(Type item, int i) {
				getList(item.getUrl());
			}
		});
		recyclerType.setAdapter(typeAdapter);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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

		// Opens on the highlighted category.
		getList(typeAdapter.getItem_list().get(typeAdapter.getSelect()).getUrl());
	}

	/**
	 * An empty search text loads nothing.
	 */
	@OnClick(R.id.button_search)
	public void search() {
		String text = editSearch.getText().toString();
		// TextUtils.isEmpty rejects only an empty string, so text made of spaces still starts a
		// search.
		if (!TextUtils.isEmpty(text)) {
			activity.hideKeyboard();
			getList("https://muzofond.fm/search/" + text);
		}
	}

	private void getList(String url) {
		// enqueue runs the request off the main thread, and on Android Retrofit delivers the
		// callbacks on the main thread, so the adapter can be updated directly.
		App.getRetrofitApi().getSearchAudio(url).enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// A null body, as with an error response, leaves the current list as it is.
				if (response.body() == null) {
					return;
				}
				List<Track> list = new ArrayList<>();
				// Each li.item element becomes one track; an element without data-url gets an
				// empty audio URL and therefore an empty trackId.
				for (Element element : Jsoup.parse(response.body()).select("li.item")) {
					Track track = new Track();
					track.setArtist(element.select(".artist").text());
					track.setName(element.select(".track").text());
					track.setUrlAudio(element.attr("data-url"));
					// The mp3 address is unique, so it serves as the key of a stored track.
					track.setTrackId(track.getUrlAudio());
					// A stored match by name lends its saved flag and path, as on the other tabs.
					Track saved = App.getInstance().getDatabase().getTrackDao().getTrack(track.getName(), true);
					// This runs one database query for every parsed row.
					if (saved != null) {
						track.setSaved(saved.isSaved());
						track.setSavedPath(saved.getSavedPath());
					}
					list.add(track);
				}
				// Replaces the whole list each time, so results from a new category or search
				// never mix with the old ones.
				adapter.setList(list);
			}

			// Network failures are ignored, and the previous results stay on screen.
			@Override
			public void onFailure(Call<String> call, Throwable t) {
			}
		});
	}
}
