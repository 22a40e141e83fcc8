/*
 * Lists the user's playlists fetched with the stored cookie and opens one in another activity when
 * tapped. getList turns on the spinner, requests the playlist page and hands the raw response text
 * to a TaskVkPlayList. The task's onPostExecute fills the adapter, toggles the empty view and
 * clears the spinner. Loading happens once when the activity is created and again on each
 * pull-to-refresh.
 */
package com.evmevio.anna.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.evmevio.anna.adapters.VkPlayListAdapter;
import com.evmevio.anna.data.PlayListVk;
import com.evmevio.anna.tasks.TaskVkPlayList;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VkPlayListFragment extends BaseFragment {

	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;
	@BindView(R.id.item_empty) TextView textEmpty;

	private VkPlayListAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_app_playlist, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		adapter = new VkPlayListAdapter(getActivity(), new VkPlayListAdapter.PlayListListener() {
			@Override
			public void onClick(PlayListVk playListVk, int position) {
				// The host activity receives the tapped playlist and opens its screen.
				activity.startVkPlayListActivity(playListVk);
			}
		});
		recyclerView.setAdapter(adapter);

		// Loads once at start, and again on pull-to-refresh.
		getList();

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getList();
			}
		});

	}

	/**
	 * Posting defers the change to the view's queue, so it applies in order on the UI thread.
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
		setProgress(true);
		App.getRetrofitApi().playList(cookie).enqueue(new Callback<ResponseBody>() {
			@SuppressLint("StaticFieldLeak")
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// A missing body stops here with the spinner cleared, so no parse task starts.
				if (response.body() == null) {
					setProgress(false);
					return;
				}
				try {
					String string = response.body().string();

					// The anonymous task subclass keeps a reference to the fragment, which the
					// StaticFieldLeak suppression silences; onPostExecute runs on the UI thread
					// after the background parse.
					new TaskVkPlayList(getActivity()) {
						@Override
						protected void onPostExecute(List<PlayListVk> playListVks) {
							super.onPostExecute(playListVks);
							adapter.setLists(playListVks);

							// An empty result shows the empty view; any non-empty one hides it.
							if (playListVks.size() == 0) {
								textEmpty.setVisibility(View.VISIBLE);
							} else {
								textEmpty.setVisibility(View.GONE);
							}

							setProgress(false);
						}
					}.execute(string);

				} catch (IOException e) {
					// A failed body read skips parsing entirely and only clears the spinner.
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
