/*
 * Declares one Retrofit call. doPost sends a fastjson JSONObject as the POST body to a URL chosen
 * per call and emits the response as a BaseModel.
 */
package com.soltetec.mambasdk.netmanager;

import com.alibaba.fastjson.JSONObject;
import com.soltetec.mambasdk.model.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RetrofitApi {

    @POST
    Observable<BaseModel> doPost(@Url String path,
                                  @Body() JSONObject o);

}
