/*
 * Builds and cleans up folders and files under a folder named after the app at the root of
 * external storage, with one subfolder per playlist id and an optional temp subfolder inside it.
 * Every getFolder and getFile call first creates any missing folders and ignores a failed mkdirs,
 * so the returned path's parent exists only if that creation worked. writeResponseBodyToDisk
 * streams an OkHttp response body into a file and reports the outcome as a boolean instead of
 * throwing.
 */
package com.evmevio.anna.classes;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.evmevio.anna.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtil {

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only the mounted state counts, so storage mounted read-only returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete removes only empty directories; delete results are
        // not checked, so a failed child leaves its parent in place.
        if (fileOrDirectory.isDirectory()) {
            for (File child: fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Deletes only the direct files in "<app_name>/<id>/temp"; subfolders are left as they are.
     * A folder that cannot be made or listed, e.g. without storage permission, is left alone.
     */
    public static void deleteTempFiles(Context context, int id_playlist){
        File folder = getFolder(context, id_playlist+"/temp");
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file:files) {
            // The result is only logged, and the loop goes on after a failed delete.
            boolean b = file.delete();
            Log.e("tr","delete "+file.getName()+" "+b);
        }
    }

    public static File getFolder(Context context, String playlistId) {
        // playlistId may hold a sub-path such as "7/temp", which mkdirs creates as nested folders.
        File file_ = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), context.getResources().getString(R.string.app_name) + "/" + playlistId);
        if (!file_.exists()) {
            file_.mkdirs();
        }
        return file_;
    }

    public static File getFolder(Context context) {
        File file_;
        file_ = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), context.getResources().getString(R.string.app_name));
        if (!file_.exists()) {
            file_.mkdirs();
        }
        return file_;
    }

    @NonNull
    public static File getFile(Context context, String name, String ext) {
        return new File(getFolder(context), name + "." + ext);
    }

    @NonNull
    public static File getFile(Context context, String name, String ext, int playlistId) {
        // For name "song", ext "mp3" and playlistId 7 this gives <app_name>/7/song.mp3.
        return new File(getFolder(context, String.valueOf(playlistId)), name + "." + ext);
    }

    @NonNull
    public static File getTempFile(Context context, String name, String ext, int playlistId) {
        // The same call with this method gives <app_name>/7/temp/song.mp3, the folder that
        // deleteTempFiles empties.
        return new File(getFolder(context, playlistId+"/temp"), name + "." + ext);
    }

    public static boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the size is unknown, and it is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.e("tr","file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                e.printStackTrace();

                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Copies until the end of the stream in 1024-byte chunks and leaves both streams open for the
     * caller to close.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


}
