/*
 * Builds a Retrofit ApiService that speaks Gson and RxJava 2. Every request passes an OkHttp
 * interceptor that swaps its scheme, host and port for those of the given server.
 */
package com.dortera.lib.service;

import com.dortera.lib.gsonFactory.GsonConverterFactory;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the ApiService. Its URLs name a placeholder host, so an interceptor sends every call to
 * the server given here instead.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static ApiService create(String server) {
        // HttpUrl.get throws IllegalArgumentException if server is not a valid http or https URL.
        final HttpUrl base = HttpUrl.get(server);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            // Only scheme, host and port change; path and query stay as the ApiService method
            // gives them. If server names no port, port() returns the scheme's default, such as 80
            // for http.
            HttpUrl url = request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
        // The base URL is also given to Retrofit; the interceptor redirects calls whose URLs name
        // another host.
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
