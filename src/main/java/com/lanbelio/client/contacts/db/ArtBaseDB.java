package com.lanbelio.client.contacts.db;

import android.content.Context;

import com.lanbelio.client.BuildConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ArtBaseDB {

    /**
     * Makes the app's Realm, at schema version BuildConfig.dbversion, the default one.
     */
    public static void initRealm(Context context) {
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(BuildConfig.dbversion)
                .build());
    }
}
