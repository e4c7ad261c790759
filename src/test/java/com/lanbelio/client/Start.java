/*
 * The README's start, not one of the tests: runs the backend stand-in, boots the app under
 * Robolectric (its host here) from the manifest, shows the launcher activity that the
 * PackageManager resolves, and prints the texts on its screen.
 */
package com.lanbelio.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = Backend.start(TestSupport.port());
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println(app.getClass().getSimpleName() + " started; " + activity.getClass().getSimpleName() + " shows:");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0 || text.getHint() != null) {
                System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
