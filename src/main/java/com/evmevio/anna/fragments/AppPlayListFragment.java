/*
 * Shows the local playlists from the database in a RecyclerView and keeps an empty-state label in
 * step with them. onActivityCreated wires the adapter's callbacks and loads the list, and getList
 * reloads it after a delete and whenever notifyAdapter is called. A tap on a playlist is forwarded
 * to the activity, and the more action opens a one-item dialog whose only choice deletes the
 * playlist.
 */
package com.evmevio.anna.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.adapters.PlayListAdapter;
import com.evmevio.anna.data.PlayList;

import java.util.List;

/**
 * Playlists tab while not logged in: the local playlists. Tapping one opens its tracks; its more
 * icon offers deleting it.
 */
public class AppPlayListFragment extends BaseFragment {

	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.item_empty) TextView textEmpty;

	private PlayListAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_app_playlist, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Must come first, because BaseFragment fills the activity field that the click callback
		// uses.
		super.onActivityCreated(savedInstanceState);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new PlayListAdapter(getActivity(), new PlayListAdapter.PlayListListener() {
			@Override
			public void onClick(PlayList item, int position) {
				activity.startPlayListActivity(item);
			}

			@Override
			public void onMore(final PlayList item) {
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new String[]{"Удалить плейлист"});
				new AlertDialog.Builder(getActivity()).setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Only the playlist row is deleted; track rows carrying its playlist_id
						// stay in the track table.
						App.getInstance().getDatabase().getPlayListDao().delete(item);
						getList();
					}
				}).show();
			}
		});
		recyclerView.setAdapter(adapter);

		// The query runs synchronously on the calling thread, which here is the main thread.
		getList();
	}

	@Override
	public void notifyAdapter() {
		getList();
	}

	private void getList() {
		List<PlayList> list = App.getInstance().getDatabase().getPlayListDao().getAll();
		// The label shows only when the query returns no rows, and the adapter still receives the
		// empty list so stale rows disappear.
		if (list.size() == 0) {
			textEmpty.setVisibility(View.VISIBLE);
		} else {
			textEmpty.setVisibility(View.GONE);
		}
		adapter.setLists(list);
	}
}
