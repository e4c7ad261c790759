package com.lanbelio.client.util;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanbelio.client.MainApplication;
import com.lanbelio.client.api.result.InitResult;

import java.util.HashSet;
import java.util.Set;

public class Commons {

    /**
     * Points the push alias at the saved user's username and its tag at the user type; without a
     * saved user both are cleared.
     */
    public static void setAliasAndTags() {
        InitResult result = GlobalConstants.getInitResult();
        String alias = result != null && result.user != null && result.user.username != null ? result.user.username : "";
        Set<String> tags = new HashSet<>();
        if (!TextUtils.isEmpty(GlobalConstants.userType)) {
            tags.add(GlobalConstants.userType);
        }
        JPushInterface.setAliasAndTags(MainApplication.getContext(), alias, tags);
    }
}
