/*
 * Checks TrackDao and PlayListDao against the app's own database, reached through App's singleton,
 * which Robolectric creates. The tests cover which insert replaces a row and which ignores a
 * clash, that track updates and deletes find rows by trackId, what each query filters on, and that
 * lists come highest id first. The size and order assertions rely on each test starting with empty
 * tables.
 */
package com.evmevio.anna;

import com.evmevio.anna.data.PlayList;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.database.PlayListDao;
import com.evmevio.anna.database.TrackDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The TrackDao and PlayListDao rules the jobs rest on, through App's own database.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Builds a Track with every column set, so each case can state its whole row inline.
     */
    private static Track track(String trackId, int id, String name, String artist, boolean saved, int playlist) {
        Track track = new Track();
        track.setTrackId(trackId);
        track.setId(id);
        track.setName(name);
        track.setArtist(artist);
        track.setSaved(saved);
        track.setPlaylist_id(playlist);
        return track;
    }

    /**
     * Reduces tracks to their trackIds in list order, so a single assertion checks both membership
     * and ordering.
     */
    private static List<String> ids(List<Track> tracks) {
        List<String> ids = new ArrayList<>();
        for (Track track : tracks) {
            ids.add(track.getTrackId());
        }
        return ids;
    }

    @Test
    public void insertsReplaceOrIgnoreAndWritesAreKeyedByTrackId() {
        TrackDao dao = App.getInstance().getDatabase().getTrackDao();
        dao.bulkInsert(track("a", 1, "Группа крови", "Кино", false, 0));
        // Same trackId with saved now true. The assertion expects this second bulkInsert to
        // replace the first row.
        dao.bulkInsert(track("a", 1, "Группа крови", "Кино", true, 0));
        assertTrue(dao.getAll().get(0).isSaved());

        // bulkInsertPlayList is expected to ignore the clashing trackId "a", which keeps its first
        // name, while still adding "b". That leaves 2 rows.
        dao.bulkInsertPlayList(track("a", 1, "Другое", "Кино", false, 3), track("b", 2, "Кукушка", "Кино", false, 3));
        assertEquals("Группа крови", dao.getTrack(1).getName());
        assertEquals(2, dao.getAll().size());

        // Same trackId "b" but id 5. After bulkUpdate the row is found under id 5 and no longer
        // under id 2, so the row is matched by trackId and its id is rewritten.
        Track update = track("b", 5, "Кукушка", "Кино", true, 3);
        update.setSavedPath("/x/Кукушка.mp3");
        dao.bulkUpdate(update);
        assertEquals("/x/Кукушка.mp3", dao.getTrack(5).getSavedPath());
        assertNull(dao.getTrack(2));

        // delete matches trackId alone, whatever the other fields say
        dao.delete(track("a", 99, "?", "?", false, 0));
        assertEquals(List.of("b"), ids(dao.getAll()));
    }

    @Test
    public void queriesFilterAndOrderByIdDescending() {
        TrackDao dao = App.getInstance().getDatabase().getTrackDao();
        dao.bulkInsert(track("a", 1, "Группа крови", "Кино", true, 0),
                track("b", 3, "Кукушка", "Кино", false, 2),
                track("c", 2, "Беспечный ангел", "Ария", true, 2));

        // Ordered by id descending: ids 3, 2 and 1 belong to b, c and a.
        assertEquals(List.of("b", "c", "a"), ids(dao.getAll()));
        assertEquals(List.of("c", "a"), ids(dao.getSaved(true)));
        // Playlist 2 holds b (id 3) and c (id 2), again with the highest id first.
        assertEquals(List.of("b", "c"), ids(dao.getPlayList(2)));
        assertEquals("a", dao.getTrack("Группа крови", true).getTrackId());
        // getTrack by name also filters on saved, so asking for the unsaved copy of a saved track
        // returns null.
        assertNull(dao.getTrack("Группа крови", false));
        // LIKE on name or artist, with the caller's wildcards
        assertEquals(List.of("b", "a"), ids(dao.getSearch("%Кино%")));
        assertEquals(List.of("c"), ids(dao.getSearch("%ангел")));
        // Without wildcards the pattern must equal the whole name or artist, so a partial word
        // matches nothing.
        assertEquals(List.of(), ids(dao.getSearch("ангел")));
    }

    @Test
    public void playListsAreListedNewestFirstAndDeletedById() {
        PlayListDao dao = App.getInstance().getDatabase().getPlayListDao();
        PlayList first = new PlayList();
        first.setId(1);
        first.setName("В дорогу");
        PlayList second = new PlayList();
        second.setId(2);
        second.setName("Дома");
        dao.bulkInsert(first, second);
        // The list's toString prints the names, and shows id 2 ahead of id 1.
        assertEquals("[Дома, В дорогу]", dao.getAll().toString());

        first.setName("В машину");
        // Inserting id 1 again replaces its name. delete(second) then removes id 2, leaving one
        // row.
        dao.bulkInsert(first);
        dao.delete(second);
        assertEquals("[В машину]", dao.getAll().toString());
    }
}
