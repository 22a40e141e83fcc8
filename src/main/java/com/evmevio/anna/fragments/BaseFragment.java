package com.evmevio.anna.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evmevio.anna.activity.TrackActivity;

/**
 * Base for the tabs of TrackActivity. The fields are filled in onActivityCreated, so subclasses
 * call super first and then use them.
 */
public class BaseFragment extends Fragment {
    public TrackActivity activity;
    public SharedPreferences preferences;
    public String cookie;
    public String vk_user;
    public String vk_token;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TrackActivity) getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        cookie = preferences.getString("cookie", null);
        vk_user = preferences.getString("vk_user", null);
        vk_token = preferences.getString("vk_token", null);
    }

    /**
     * Called by TrackActivity after a download or a delete; tabs that show stored tracks reload.
     */
    public void notifyAdapter() {
    }
}
