package com.lanbelio.client.api;

import com.lanbelio.client.MainApplication;
import com.lanbelio.client.R;
import com.lanbelio.client.api.result.InitResult;
import com.lanbelio.client.api.result.ProvinceCityResult;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The app's server, at the address that the string api_base_url holds.
 */
public interface Api {

    static Api getInstance() {
        return Holder.INSTANCE;
    }

    @GET("init")
    Observable<InitResult> init();

    /** verifyCode is null for an activation code and the SMS code for a mobile. */
    @GET("login")
    Observable<InitResult> login(@Query("code") String code, @Query("verifyCode") String verifyCode);

    @GET("loginEx")
    Observable<InitResult> loginEx(@Query("number") String number, @Query("password") String password);

    @GET("sendCode")
    Observable<InitResult> sendCode(@Query("mobile") String mobile);

    /** Stores the username of the user that logged in with code (activation code, account or mobile). */
    @GET("setUsername")
    Observable<InitResult> setUsername(@Query("code") String code, @Query("username") String username);

    @GET("area")
    Observable<ProvinceCityResult> getProvinceCity(@Query("method") String method);

    @GET("area")
    Observable<ProvinceCityResult> getProvinceCity(@Query("method") String method, @Query("code") String code);

    class Holder {
        static final Api INSTANCE = new Retrofit.Builder()
                .baseUrl(MainApplication.getContext().getString(R.string.api_base_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }
}
