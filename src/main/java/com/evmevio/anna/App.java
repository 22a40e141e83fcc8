/*
 * Application object that builds the app's shared services once per process and exposes them
 * through static accessors. onCreate builds the Room database, activates analytics, then creates
 * the HTTP cache, OkHttp client, Retrofit and its API interface in that order, and configures the
 * image loader. Last, it installs a crash handler that logs and then chains to the previous
 * default handler. It also holds shared UI state: the ad flag, the activity that ads are shown on,
 * a click counter and a lazily created player helper.
 */
package com.evmevio.anna;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.appodeal.ads.Appodeal;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.classes.PlayerHelper;
import com.evmevio.anna.database.AppDatabase;
import com.evmevio.anna.rest.RetrofitApi;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class App extends MultiDexApplication {
    private final String BASE_URL = "https://vk.com";
    /**
     * These are static and filled only by onCreate, so getRetrofitApi returns null before the
     * application has been created.
     */
    private static Cache mCache;
    private static OkHttpClient mOkHttpClient;
    private static Retrofit mRetrofit;
    private static RetrofitApi mRetrofitApi;

    private AppDatabase database;
    private PlayerHelper playerHelper;
    private boolean showReklama, stop;
    public static App instance;
    private TrackActivity activity;
    private int start;
    private int click;
    private SharedPreferences preferences;

    public PlayerHelper getPlayerHelper() {
        return playerHelper;
    }

    public boolean isShowReklama() {
        return showReklama;
    }

    public void setShowReklama(boolean showReklama) {
        this.showReklama = showReklama;
    }

    /**
     * Does nothing unless setShowReklama(true) was called, and shows the interstitial on the
     * activity last passed to initAd.
     */
    public void showAd() {
        if (isShowReklama()) {
            Log.e("tr", "show add");
            Appodeal.show(activity, Appodeal.INTERSTITIAL);
        }
    }

    public void initAd(TrackActivity activity) {
        this.activity = activity;
    }

    /**
     * Fires on every tenth call: counts 10, 20 and 30 report the analytics event named 10 and then
     * call showAd, which still checks the ad flag.
     */
    public void setClick() {
        boolean isClick = false;
        click++;
        if (click % 10 == 0)
            isClick = true;

        if (click > 0 && isClick) {
            YandexMetrica.reportEvent("10");
            showAd();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        instance = this;
        // Queries may run synchronously on the UI thread. On a schema version change with no
        // migration, Room drops and recreates the tables, so stored data is lost.
        database = Room.databaseBuilder(this, AppDatabase.class, "database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();

        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), config);

        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this);


        // Order matters: the client reads mCache, Retrofit reads mOkHttpClient and the API is
        // created from mRetrofit, so reordering these calls leaves a dependency null.
        provideHttpCache();
        provideOkhttpClient();
        provideRetrofit();
        provideRetrofitApi();

        initImageLoader(this);
        // The previous default handler was already captured in mAndroidCrashHandler when this
        // object was constructed, so crashes still reach it.
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
    }


    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public static App getInstance() {
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    /**
     * Creates the helper only once, and later calls keep the first one even when they pass a
     * different context.
     */
    public void initPlayer(Context context) {
        if (playerHelper == null)
            playerHelper = new PlayerHelper(context);
    }

    /**
     * RGB_565 decodes at 2 bytes per pixel instead of 4, and the track icon shows while loading,
     * for empty URIs and on failure.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading()
                .showImageForEmptyUri(R.drawable.ic_audiotrack)
                .showImageOnFail(R.drawable.ic_audiotrack)
                .showImageOnLoading(R.drawable.ic_audiotrack)
                .showStubImage(R.drawable.ic_audiotrack)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The disk cache holds 50 * 1024 * 1024 = 52,428,800 bytes under MD5 file names, and LIFO
        // loads the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(config);
    }

    private void provideHttpCache() {
        // Responses are cached in the app cache directory, up to 10 * 1024 * 1024 = 10,485,760
        // bytes.
        mCache = new Cache(getApplicationContext().getCacheDir(), 10 * 1024 * 1024);
    }

    private void provideOkhttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(mCache);
        // The "anna.server" setting (e.g. http://127.0.0.1:8089) sends every request to that
        // server, keeping path and query. It is read per request; unset, nothing changes.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // HttpUrl.parse returns null for a malformed value too, so only a valid http or
                // https URL triggers the rewrite.
                HttpUrl server = HttpUrl.parse(System.getProperty("anna.server", ""));
                if (server != null) {
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
                }
                return chain.proceed(request);
            }
        });
        mOkHttpClient = builder.build();
    }

    private void provideRetrofit() {
        // The scalars converter turns response bodies into String or primitive types, so API
        // methods get raw text.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(mOkHttpClient)
                .build();
    }

    private static void provideRetrofitApi() {
        mRetrofitApi = mRetrofit.create(RetrofitApi.class);
    }

    public static RetrofitApi getRetrofitApi() {
        return mRetrofitApi;
    }

    /**
     * Initialised at construction, before onCreate replaces the default handler, so it holds the
     * handler that was in place before.
     */
    Thread.UncaughtExceptionHandler mAndroidCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

    private final Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {


            // The finally block forwards the crash to the previous handler even if logging throws,
            // which keeps the normal crash behaviour.
            try {
                Log.e("tr", "thread " + thread.getName());
                Log.e("tr", "thread " + ex.getMessage());

            } finally {
                if (mAndroidCrashHandler != null) {
                    mAndroidCrashHandler.uncaughtException(thread, ex);
                }
            }
        }
    };
}
