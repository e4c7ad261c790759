package com.lanbelio.client.util;

import android.app.Activity;

import com.lanbelio.client.api.Api;
import com.lanbelio.client.api.result.InitResult;
import com.lanbelio.client.event.LoginEvent;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The server calls of the login screens, each run on an io thread and delivered on the main thread.
 */
public class LoginHelper {
    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    /**
     * Fetches the init result (contact phone) into GlobalConstants.
     */
    public void initMobile() {
        initMobile(new Subscriber<InitResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(InitResult result) {
            }
        });
    }

    /**
     * Fetches the init result into GlobalConstants, then hands it to subscriber.
     */
    public Subscription initMobile(Subscriber<? super InitResult> subscriber) {
        return onMain(Api.getInstance().init().doOnNext(new Action1<InitResult>() {
            @Override
            public void call(InitResult result) {
                GlobalConstants.setInitResult(result);
            }
        }), subscriber);
    }

    /**
     * Logs in with an activation code (verifyCode null) or with a mobile and its SMS code.
     */
    public Subscription login(String code, String verifyCode, Subscriber<InitResult> subscriber) {
        return onMain(Api.getInstance().login(code, verifyCode), subscriber);
    }

    public Subscription loginEx(String number, String password, Subscriber<InitResult> subscriber) {
        return onMain(Api.getInstance().loginEx(number, password), subscriber);
    }

    public Subscription sendCode(String mobile, Subscriber<InitResult> subscriber) {
        return onMain(Api.getInstance().sendCode(mobile), subscriber);
    }

    public Subscription setUsername(String code, String username, Subscriber<InitResult> subscriber) {
        return onMain(Api.getInstance().setUsername(code, username), subscriber);
    }

    /**
     * Completes a login whose user has a username: saves it with its code, points the push alias
     * and tags at the user and closes the login screens.
     */
    public void doLoginResult(Activity activity, InitResult result, String code) {
        GlobalConstants.saveLogin(result, code);
        Commons.setAliasAndTags();
        EventBus.getDefault().post(new LoginEvent());
    }

    private static <T> Subscription onMain(Observable<T> observable, Subscriber<? super T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
