package com.lanbelio.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanbelio.client.MainApplication;
import com.lanbelio.client.api.result.InitResult;

/**
 * The server's init result and the saved login, kept in SharedPreferences across starts.
 */
public class GlobalConstants {
    private static final String PREFS = "login";
    private static final Gson gson = new Gson();

    /** usertype of the saved login's user; "" when there is none. */
    public static String userType = "";
    private static InitResult initResult;

    /**
     * Restores the saved login; saveLogin keeps it with its activation code, account or mobile.
     */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        setInitResult(gson.fromJson(prefs.getString("result", null), InitResult.class));
    }

    public static InitResult getInitResult() {
        return initResult;
    }

    public static void setInitResult(InitResult result) {
        initResult = result;
        userType = result != null && result.user != null && result.user.usertype != null ? result.user.usertype : "";
    }

    public static void saveLogin(InitResult result, String loginCode) {
        setInitResult(result);
        MainApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("code", loginCode)
                .putString("result", gson.toJson(result))
                .apply();
    }
}
