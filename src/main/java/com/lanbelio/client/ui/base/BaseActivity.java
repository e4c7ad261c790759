/*
 * Base for the app's screens. onCreate sets the layout that subclasses name in provideLayout and
 * binds @Bind fields with ButterKnife, so subclasses can use views right after super.onCreate. Rx
 * subscriptions passed to addSubscription are collected and all unsubscribed in onDestroy.
 * hideInputMode and setTabBar are helpers shared by subclasses.
 */
package com.lanbelio.client.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanbelio.client.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: shows provideLayout(), binds its views with ButterKnife and unsubscribes
 * what addSubscription was given when the screen is destroyed.
 */
public abstract class BaseActivity extends Activity {
    protected Context mContext;
    /**
     * Holds every subscription a screen starts, so that in-flight requests stop delivering to
     * views of a destroyed screen.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected abstract int provideLayout();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The content must be set before ButterKnife.bind, because binding looks the views up in
        // it.
        setContentView(provideLayout());
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing happens before super.onDestroy. After this, RxJava unsubscribes any
        // subscription added to the composite at once.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void hideInputMode() {
        // With no focused view there is no window token to use, so nothing is done.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Fills the title bar of the layout; a null left click finishes the screen.
     */
    protected void setTabBar(String left, View.OnClickListener leftClick, String title, String right, View.OnClickListener rightClick) {
        // The layout must contain tab_left, tab_title and tab_right for this to work.
        TextView leftView = (TextView) findViewById(R.id.tab_left);
        leftView.setText(left);
        leftView.setOnClickListener(leftClick != null ? leftClick : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tab_title)).setText(title);
        TextView rightView = (TextView) findViewById(R.id.tab_right);
        rightView.setText(right);
        // rightClick is passed on as given, including null.
        rightView.setOnClickListener(rightClick);
    }
}
