/*
 * Declares the endpoints that ApiClient turns into Retrofit proxies. Each call returns a cold
 * Observable that sends its request only when subscribed. The RawBody methods post form-encoded
 * fields and return the whole answer text, whose data part RawBody.getData reads. getHome has Gson
 * parse the whole answer into HomeData.
 */
package com.pelvetix.mobile.tmc.service;

import com.pelvetix.mobile.tmc.api.net.RawBody;
import com.pelvetix.mobile.tmc.repository.entity.HomeData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The travel API. Every call also carries the RequestHeaders values as headers.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("user/login")
    Observable<RawBody> loginByPassword(@Field("account") String account, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/loginByCode")
    Observable<RawBody> loginBySmsCode(@Field("account") String account, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/sendCode")
    Observable<RawBody> requestVerificationCode(@Field("account") String account);

    @FormUrlEncoded
    @POST("user/logout")
    Observable<RawBody> logout(@Field("token") String token);

    @FormUrlEncoded
    @POST("device/active")
    Observable<RawBody> activeDevice(@Field("osVersion") String osVersion, @Field("a") String a, @Field("b") String b);

    @GET("home")
    Observable<HomeData> getHome();
}
