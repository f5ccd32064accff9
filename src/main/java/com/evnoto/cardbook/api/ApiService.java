/*
 * Declares the Retrofit endpoints that Api.getApiService implements on top of Api.HOST. Each call
 * takes its path through @Url, typically from Api.getUrl, so the sign query travels with the
 * address. Form fields go in as url-encoded POST parameters. Each Observable sends its request
 * only when subscribed.
 */
package com.evnoto.cardbook.api;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * user
     */
    @FormUrlEncoded
    @POST
    Observable<String> user_do_login(@Url String url, @Field("phone") String phone, @Field("code") String code, @Field("unionid") String unionid, @Field("nickname") String nickname, @Field("portrait") String portrait);

    @FormUrlEncoded
    @POST
    Observable<String> user_wx_login(@Url String url, @Field("unionid") String unionid);

    @FormUrlEncoded
    @POST
    Observable<String> send_sms(@Url String url, @Field("phone") String phone);

    @FormUrlEncoded
    @POST
    Observable<String> files_upload(@Url String url, @Field("file_contents") String file_contents);

    @FormUrlEncoded
    @POST
    Observable<String> user_get_user_data(@Url String url, @Field("app_user_id") String app_user_id);

    /**
     * news
     */
    @FormUrlEncoded
    @POST
    Observable<String> news_get_category_list(@Url String url, @Field("id") String id, @Field("app_user_id") String app_user_id);

    @FormUrlEncoded
    @POST
    Observable<String> news_get_news_list(@Url String url, @Field("category_id") String category_id, @Field("page_no") String page_no, @Field("page_size") String page_size, @Field("app_user_id") String app_user_id);

    @FormUrlEncoded
    @POST
    Observable<String> news_get_parent_category_list(@Url String url, @Field("app_user_id") String app_user_id);

    @GET
    @Streaming
    Observable<ResponseBody> downLoadFile(@Url String fileUrl);

    /**
     * Sends a single prepared multipart part and returns the raw response body instead of a
     * string.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @Part MultipartBody.Part part);
}
