package com.evmevio.anna.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evmevio.anna.App;
import com.evmevio.anna.R;
import com.evmevio.anna.classes.FileUtil;
import com.evmevio.anna.classes.VkUtil;
import com.evmevio.anna.data.Download;
import com.evmevio.anna.data.Track;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadService extends Service {

    private NotificationManager notificationManager;

    /**
     * Whole megabytes of the download in progress. It is a service field, so every task writes to
     * it.
     */
    private int totalFileSize;

    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Supplies the "vk_user" and "cookie" values read for the reload request in initDownload.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Channel id used on Android O and later; the channel itself is created once per service
     * instance in onPreExecute.
     */
    private static final String channelId = "vkmusic_channel";
    private static final String channelName = "Channel VKMUSIC";
    private NotificationChannel mChannel;

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The intent must carry a Track under "track". START_REDELIVER_INTENT makes the system
        // redeliver this intent, and so restart the download, if the service is killed before the
        // download has ended and stopped it with this startId.
        initDownload((Track) intent.getSerializableExtra("track"), startId);
        return START_REDELIVER_INTENT;
    }

    private void initDownload(final Track item, final int startId) {
        if (!TextUtils.isEmpty(item.getUrlAudio()) && item.getUrlAudio().contains("http://") || (!TextUtils.isEmpty(item.getUrlAudio()) && item.getUrlAudio().contains("https://"))) {
            new DownloadTask(this, item, startId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (!TextUtils.isEmpty(item.getUrlAudio())) {
                final String vk_user = preferences.getString("vk_user", "");
                final String cookie = preferences.getString("cookie", "");
                Map<String, String> map = new HashMap<>();
                map.put("act", "reload_audio");
                map.put("al", "1");
                map.put("ids", item.getUrlAudio());
                Log.e("tr", "resp item " + map);
                // The request runs asynchronously. Its callback starts the task later with the
                // same startId, so the task's stopSelf still matches this command.
                App.getRetrofitApi().alAudio(cookie, map).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String responseString = response.body().string();
                            Log.e("tr", "resp item " + responseString);
                            // The body is split on the marker and its second part is parsed as a
                            // JSON array. The URL is then taken from index 2 of the first inner
                            // array; if that string lacks "extra=", no download starts and no
                            // toast is shown.
                            String[] response_array = responseString.split("<!><!json>");
                            if (response_array.length > 0) {
                                JSONArray jsonArray = new JSONArray(response_array[1]);
                                if (jsonArray.getJSONArray(0).getString(2).contains("extra=")) {
                                    // vk_user is parsed as an int for VkUtil.decode. A non-numeric
                                    // value throws and lands in the catch below, which shows the
                                    // error toast.
                                    item.setUrlAudio(VkUtil.decode(jsonArray.getJSONArray(0).getString(2), Integer.parseInt(vk_user)));
                                    new DownloadTask(DownloadService.this, item, startId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Toast.makeText(DownloadService.this, "Ошибка загрузки", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(DownloadService.this, "Ошибка загрузки", Toast.LENGTH_SHORT).show();

                    }
                });

            } else {
                Toast.makeText(this, "Ошибка загрузки", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Downloads one track. onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a pool thread. The track id serves as the notification id, so each track
     * gets its own notification.
     */
    public class DownloadTask extends AsyncTask<Void, Download, Boolean> {

        private Track item;
        File file;
        private Context context;
        private int startId;

        private NotificationCompat.Builder builder;

        public DownloadTask(Context context, Track item, int startId) {
            this.item = item;
            this.context = context;
            this.startId = startId;
            // The target file is chosen at construction, before any bytes arrive, from the track
            // name and "mp3".
            this.file = FileUtil.getFile(DownloadService.this, item.getName(), "mp3");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            RemoteViews view = new RemoteViews(getPackageName(), R.layout.item_notification_download);
            view.setOnClickPendingIntent(R.id.button_close, PendingIntent.getBroadcast(context, 0, new Intent(context, AudioServiceNotificationReceiver.class).setAction("VK.CLOSE"), PendingIntent.FLAG_CANCEL_CURRENT));
            view.setTextViewText(R.id.item_title, item.getName() + " " + item.getArtist());

            // Notification channels exist only from Android O. The channel is created once, with
            // sound, vibration and lights off, and the builder below posts to it by id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mChannel == null) {
                    mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    mChannel.enableVibration(false);
                    mChannel.setVibrationPattern(null);

                    mChannel.enableLights(false);
                    mChannel.setSound(null, null);
                    notificationManager.createNotificationChannel(mChannel);
                }

            }
            builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.ic_file_download_white_24dp);
            builder.setContentTitle(item.getName() + " - " + item.getArtist());
            builder.setContentText("Загрузка...");
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            // Keeps the repeated progress notify calls from alerting the user again.
            builder.setOnlyAlertOnce(true);
            builder.setSound(null);
            builder.setVibrate(null);
            Notification notification = builder.build();
            // sendNotification, onDownloadComplete and onPostExecute all update or cancel this
            // same id.
            notificationManager.notify(item.getId(), notification);
            Toast.makeText(context, "Загрузка началась", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            InputStream in = null;
            OutputStream output = null;
            try {
                URL url = new URL(item.getUrlAudio());
                URLConnection connection = url.openConnection();
                connection.connect();

                // Can be -1 when the server sends no length; the size then shows as 0 MB.
                int fileLength = connection.getContentLength();

                in = new BufferedInputStream(connection.getInputStream(), 8192);

                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                long startTime = System.currentTimeMillis();

                int timeCount = 1;
                while ((count = in.read(data)) != -1) {
                    total += count;
                    // Whole megabytes by truncation: 5242880 bytes gives 5, and 3000000 gives 2.
                    totalFileSize = (int) (fileLength / Math.pow(1024, 2));
                    // Rounded rather than truncated, unlike the total: 2621440 bytes is 2.5, which
                    // rounds to 3.
                    double current = Math.round(total / (Math.pow(1024, 2)));

                    // For example, 2621440 bytes read of 5242880 gives 50. An unknown length gives 0.
                    int progress = fileLength > 0 ? (int) ((total * 100) / fileLength) : 0;

                    // The thresholds are 1000, 2000, 3000 ms and so on after the start, each
                    // passed once. The Download built on any other read is thrown away.
                    long currentTime = System.currentTimeMillis() - startTime;

                    Download download = new Download();
                    download.setTotalFileSize(totalFileSize);

                    // обновляем уведомление не чаще раза в секунду
                    if (currentTime > 1000 * timeCount) {

                        download.setCurrentFileSize((int) current);
                        download.setProgress(progress);
                        sendNotification(download, item, builder);
                        timeCount++;
                    }

                    // Written after the progress check, so a reported figure can include bytes
                    // read but not yet written.
                    output.write(data, 0, count);
                }
                output.flush();

                output.close();
                in.close();
                // Runs on the background thread, so the database write in onDownloadComplete
                // happens off the main thread.
                onDownloadComplete(item, file);

                return true;
            } catch (IOException e) {

                e.printStackTrace();
                // A false result makes onPostExecute cancel the notification and show the error
                // toast.
                return false;
            } finally {
                // Closes the streams if the try ended early. After a normal finish this second
                // close of the same streams has no further effect.
                try {
                    if (output != null) output.close();
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A failed download removes its notification and says so. Either way the service stops
         * once no later download has been started.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                notificationManager.cancel(item.getId());
                Toast.makeText(context, "Ошибка загрузки", Toast.LENGTH_SHORT).show();
            }
            stopSelf(startId);
        }
    }

    /**
     * Broadcasts the progress, then redraws the same notification with a 0-100 bar and the
     * megabyte counts.
     */
    private void sendNotification(Download download, Track item, NotificationCompat.Builder builder) {

        sendIntent(download);

        builder.setProgress(100, download.getProgress(), false);
        builder.setContentText("Загрузка " + download.getCurrentFileSize() + "/" + download.getTotalFileSize() + " MB");
        notificationManager.notify(item.getId(), builder.build());
    }

    /**
     * Sent as a system broadcast with the action "message_progress" and the Download under
     * "download", so any receiver registered for that action gets it.
     */
    private void sendIntent(Download download) {

        Intent intent = new Intent("message_progress");
        intent.putExtra("download", download);
        sendBroadcast(intent);
    }

    /**
     * Copies the track with its saved path and saved flag set. A track with a non-zero playlist id
     * is updated in place, and any other is inserted. The final broadcast carries progress 100 and
     * leaves the sizes unset.
     */
    private void onDownloadComplete(Track item, File file) {

        Download download = new Download();


        Track track = new Track();
        track.setId(item.getId());
        track.setTrackId(item.getTrackId());
        track.setArtist(item.getArtist());
        track.setName(item.getName());
        track.setDuration(item.getDuration());
        track.setUserId(item.getUserId());
        track.setUrlAudio(item.getUrlAudio());
        track.setUrlImage(item.getUrlImage());
        track.setSavedPath(file.getAbsolutePath());
        track.setPlaylist_id(item.getPlaylist_id());
        track.setSaved(true);


        if (item.getPlaylist_id() != 0) {
            App.getInstance().getDatabase().getTrackDao().bulkUpdate(track);
        } else {
            App.getInstance().getDatabase().getTrackDao().bulkInsert(track);
        }

        download.setProgress(100);
        sendIntent(download);

        notificationManager.cancel(item.getId());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        notificationManager.cancel(0);
    }

}
