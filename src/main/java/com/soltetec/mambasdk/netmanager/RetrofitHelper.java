/*
 * Hands out one cached Retrofit API object for the server address. The address is read from DpsUrl
 * on every getServer call, and the object is rebuilt only when that address changes.
 */
package com.soltetec.mambasdk.netmanager;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.model.DpsSystemsModel;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The mamba server's API at DpsUrl.debug when the SDK runs in debug, else at DpsUrl.base.
 */
public class RetrofitHelper {
    private static RetrofitHelper instance;
    /**
     * One OkHttpClient is shared by every rebuilt Retrofit, so its connections carry over across
     * rebuilds.
     */
    private final OkHttpClient client = new OkHttpClient();
    private String baseUrl;
    private RetrofitApi server;

    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    /**
     * Built again whenever the base address has changed since the last call.
     */
    public synchronized RetrofitApi getServer() {
        DpsSystemsModel systemsModel = SolteTecCore.getInstance().getSystemsModel();
        // Before SolteTecCore has a systems model, the live address is used.
        String url = systemsModel != null && systemsModel.isDebug() ? DpsUrl.debug : DpsUrl.base;
        // For example, turning debug on switches url from DpsUrl.base to DpsUrl.debug, and the
        // next call rebuilds; ExampleGame sets both to the same address, so no rebuild happens
        // there. Retrofit accepts only a base URL that ends in "/".
        if (server == null || !url.equals(baseUrl)) {
            baseUrl = url;
            server = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitApi.class);
        }
        return server;
    }
}
