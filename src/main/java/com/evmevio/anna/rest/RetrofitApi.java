package com.evmevio.anna.rest;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit endpoints. Most return the page body as a String. alAudio and the playlist call return
 * ResponseBody, so the caller reads and closes the body itself.
 */
public interface RetrofitApi {
    /**
     * {user} is appended right after "/audios" with no slash, so the value passed as name must
     * supply any separator itself.
     */
    @FormUrlEncoded
    @POST("/audios{user}")
    Call<String> audios(@Path("user") String name,@Field("cookie") String cookie,@Field("offset") int offset);

    @FormUrlEncoded
    @POST("/audios{user}")
    Call<String> audios(@Path("user") String name,@Field("cookie") String cookie,@Field("offset") int offset,@Field("_ajax") int ajax);

    @GET
    Call<String> getSearchAudio( @Url String url,  @Header("cookie") String cookie);


    @GET ("/audio")
    Call<String> audio(@Header("cookie") String cookie, @Query("offset") int offset);

    @GET ("/audio")
    Call<String> audio(@Header("cookie") String cookie);

    @GET ("/audio")
    Call<String> playList(@Header("cookie") String cookie, @Query("act") String act);

    /**
     * A path with no leading slash resolves against the base URL's path, while "/audio" resolves
     * against the host root.
     */
    @POST ("al_audio.php")
    @FormUrlEncoded
    Call<ResponseBody> alAudio(@Header("Cookie") String cookie, @FieldMap Map<String, String> map);

    @GET ("audio?section=playlists")
    Call<ResponseBody> playList(@Header("Cookie") String cookie);


    /**
     * Sends fixed browser-style Accept, language and mobile User-Agent headers, and no cookie,
     * unlike the overload above.
     */
    @GET
    @Headers({"accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8","accept-language: ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4","User-Agent: Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1"})
    Call<String> getSearchAudio(@Url String url);
    
}
