/*
 * Runs over the HTML of a playlists page, passed as the first argument, off the main thread. It
 * builds one PlayListVk for each matching link, holding the owner id, the playlist id, the access
 * hash and the link text, in page order. The list is the task's result.
 */
package com.evmevio.anna.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evmevio.anna.data.PlayListVk;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the account's playlists page off the main thread. Each playlist is a link whose href
 * holds "act=audio_playlist<owner>_<id>" and "access_hash=<hash>", and whose text is the name.
 */
public class TaskVkPlayList extends AsyncTask<String, Void, List<PlayListVk>> {

    /**
     * Group 1 is the owner id, which may be negative, and group 2 is the playlist id. For example,
     * "act=audio_playlist-5_12" gives owner "-5" and id "12". find() lets the match sit anywhere
     * in the href.
     */
    private static final Pattern PLAYLIST = Pattern.compile("act=audio_playlist(-?\\d+)_(\\d+)");
    private static final Pattern HASH = Pattern.compile("access_hash=(\\w+)");

    private Context context;

    public TaskVkPlayList(Context context) {
        this.context = context;
    }

    @Override
    protected List<PlayListVk> doInBackground(String... strings) {
        List<PlayListVk> list = new ArrayList<>();
        // Only strings[0] is read. The CSS selector keeps links whose href contains the action
        // text, and the regex below drops those lacking the owner_id pattern.
        for (Element link : Jsoup.parse(strings[0]).select("a[href*=act=audio_playlist]")) {
            Matcher playlist = PLAYLIST.matcher(link.attr("href"));
            Matcher hash = HASH.matcher(link.attr("href"));
            if (playlist.find()) {
                PlayListVk playListVk = new PlayListVk();
                playListVk.setOwner_id(playlist.group(1));
                playListVk.setId(playlist.group(2));
                // A link without access_hash still yields a playlist, with an empty string as its
                // hash.
                playListVk.setAccess_hash(hash.find() ? hash.group(1) : "");
                playListVk.setName(link.text());
                list.add(playListVk);
            }
        }
        return list;
    }
}
