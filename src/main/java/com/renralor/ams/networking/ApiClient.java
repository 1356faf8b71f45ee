package com.renralor.ams.networking;

import android.os.Handler;
import android.os.Looper;

import com.renralor.ams.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance that every screen creates its ApiInterface from. The server is
 * Constant.BASE_URL unless the system property "ams.base_url" names another, as the tests and the
 * start command do for the stand-in server on this machine.
 */
public class ApiClient {

    private static Retrofit retrofit;

    /**
     * synchronized so that two threads calling at once cannot each build a Retrofit. The first
     * call fixes the base URL, so the property must be set before it.
     */
    public static synchronized Retrofit getApiClient() {
        if (retrofit == null) {
            // Replies are delivered on the main thread, where the screens touch views and show
            // toasts, as Retrofit does on a phone.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("ams.base_url", Constant.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
