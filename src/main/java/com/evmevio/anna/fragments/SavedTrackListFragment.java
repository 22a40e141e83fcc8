/*
 * Lists the tracks whose saved flag is true and routes taps, more actions and download actions to
 * TrackActivity. onActivityCreated sets up the adapter and loads the list once, and notifyAdapter
 * reloads it from the database on demand while keeping the empty label in step.
 */
package com.evmevio.anna.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.adapters.TrackAdapter;
import com.evmevio.anna.data.Track;

import java.util.List;

/**
 * Downloads tab: the saved tracks from the database. It works offline, so it is also the tab the
 * app opens without a connection.
 */
public class SavedTrackListFragment extends BaseFragment {

	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.item_empty) TextView textEmpty;

	private TrackAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reuses the playlist tab's layout, which provides the same recycler_view and item_empty
		// ids that the binding needs.
		View view = inflater.inflate(R.layout.fragment_app_playlist, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new TrackAdapter(getActivity(), new TrackAdapter.TrackListener() {
			@Override
			public void onTrackClick(Track track, int position) {
				// Hands over the adapter's whole list together with the tapped position, not just
				// the single track.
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

		getList();
	}

	@Override
	public void notifyAdapter() {
		getList();
	}

	private void getList() {
		// Reads only rows marked saved, so playlist entries that were never downloaded stay out of
		// this tab.
		List<Track> list = App.getInstance().getDatabase().getTrackDao().getSaved(true);
		if (list.size() == 0) {
			textEmpty.setVisibility(View.VISIBLE);
		} else {
			textEmpty.setVisibility(View.GONE);
		}
		adapter.setList(list);
	}
}
