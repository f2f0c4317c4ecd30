/*
 * Lazily builds one Retrofit-backed ApiService that every caller of getApiService shares, and
 * returns the same instance on later calls. The OkHttp client under it sets long timeouts and adds
 * a logging interceptor. The interceptor's detail depends on DebugChecker.isDebuggable(). Gson
 * converts request and response bodies, and the RxJava 2 adapter lets ApiService methods return
 * RxJava 2 types.
 */
package com.alreto.util;

import com.alreto.api.ApiService;
import com.alreto.util.log.DebugChecker;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Stays null until the first getApiService call builds it, then holds that instance for the
     * life of the process.
     */
    private static ApiService apiService;

    private static final int CONNECT_TIMEOUT_SECONDS = 60;
    private static final int WRITE_TIMEOUT_SECONDS = 60;
    /**
     * Reads may wait longer than connects or writes: 100 seconds against 60.
     */
    private static final int READ_TIMEOUT_SECONDS = 100;

    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                // This second check runs inside the class lock, so two threads that both passed
                // the outer check cannot build two clients; only the first to enter builds.
                if (apiService == null) {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    // 只有可调试的版本才把请求和响应的内容写进日志
                    interceptor.setLevel(DebugChecker.isDebuggable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

                    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
                    okHttpClientBuilder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                            .addInterceptor(interceptor);

                    apiService = new Retrofit.Builder()
                            // 系统属性 alreto.api.url 可指向替代的后台, 默认正式地址
                            .baseUrl(System.getProperty("alreto.api.url", "http://api.shop.example/"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClientBuilder.build())
                            .build()
                            .create(ApiService.class);
                }
            }
        }

        return apiService;
    }


}
