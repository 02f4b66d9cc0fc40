/*
 * Builds one Retrofit instance the first time getInstance is called and hands out service proxies
 * through create. Every request passes the user agent interceptor and then a lambda interceptor
 * that stamps the RequestHeaders values onto it. Those values are read again on each request, so a
 * later login or push id is sent without rebuilding the client. Each response body goes through
 * CodeCheckingConverterFactory, so a service only emits bodies whose code is SUCCESS, and anything
 * else reaches the subscriber as an ApiException.
 */
package com.pelvetix.mobile.tmc.api.net;

import com.google.gson.Gson;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.api.net.error.ApiException;
import com.pelvetix.mobile.tmc.api.net.useragent.UserAgentInterceptor;
import com.pelvetix.mobile.tmc.app.TmcApplication;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit over one OkHttp client for the whole app. The base URL is the api_base_url string.
 */
public class ApiClient {

    /**
     * Created on the first getInstance call and kept for the whole process; the synchronized
     * accessor keeps two threads from building two clients.
     */
    private static ApiClient instance;

    private final Retrofit retrofit;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(chain -> {
                    // header() replaces any value of the same name already on the request, so a
                    // service method cannot send its own value for these seven headers.
                    Request request = chain.request().newBuilder()
                            .header("uid", RequestHeaders.getUserId())
                            .header("token", RequestHeaders.getToken())
                            .header("platform", RequestHeaders.getPlatform())
                            .header("deviceId", RequestHeaders.getDeviceId())
                            .header("pushId", RequestHeaders.getPushId())
                            .header("language", RequestHeaders.getLanguage())
                            .header("version", RequestHeaders.getVersionName())
                            .build();
                    return chain.proceed(request);
                })
                .build();
        // The base URL comes from a string resource, so the TmcApplication instance must exist
        // before the first getInstance call.
        retrofit = new Retrofit.Builder()
                .baseUrl(TmcApplication.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(new CodeCheckingConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Turns an answer whose "code" is not ApiException.SUCCESS into an ApiException; otherwise
     * gives RawBody the whole text and parses any other type with Gson.
     */
    private static class CodeCheckingConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The same converter is returned for every declared type. It reads the body once with
            // string(), which consumes it, and works only from that text afterwards.
            return (Converter<ResponseBody, Object>) value -> {
                String body = value.string();
                try {
                    JSONObject json = new JSONObject(body);
                    // A missing code becomes -1, which is not SUCCESS, so such an answer fails
                    // too; an answer with code 401 and msg expired becomes ApiException(401,
                    // expired, whole body).
                    int code = json.optInt("code", -1);
                    if (code != ApiException.SUCCESS) {
                        throw new ApiException(code, json.optString("msg"), body);
                    }
                } catch (org.json.JSONException e) {
                    // A body that is not a JSON object, such as an HTML error page, fails with
                    // code -1 and the parser's message.
                    throw new ApiException(-1, e.getMessage(), body);
                }
                // This line is reached only after the code check passes. RawBody keeps the text as
                // is, and any other type is parsed by Gson from the whole answer, not from its
                // data part.
                return type == RawBody.class ? new RawBody(body) : gson.fromJson(body, type);
            };
        }
    }
}
