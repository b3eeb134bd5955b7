package com.sydetra.utils.retrofit;

import com.sydetra.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    /**
     * Builds again whenever Constants.BASE_URL differs from the address of the last build, so a
     * changed BASE_URL takes effect on the next call.
     */
    public static Retrofit getClient() {
        String baseUrl = Constants.BASE_URL;
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
