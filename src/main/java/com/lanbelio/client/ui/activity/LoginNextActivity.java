/*
 * Finishes a login whose user had no username yet by asking for one. It sends that name with the
 * login code through LoginHelper.setUsername and hands a successful answer to doLoginResult. The
 * screen also closes on any LoginEvent, for example one posted when the login completes.
 */
package com.lanbelio.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanbelio.client.R;
import com.lanbelio.client.api.result.InitResult;
import com.lanbelio.client.event.LoginEvent;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.util.DialogHelper;
import com.lanbelio.client.util.LoginHelper;
import com.lanbelio.client.util.ShowUtils;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

/**
 * Finishes the setup of a login that lacked a username: the server stores the name the user gives
 * for the code (activation code, account or mobile) and doLoginResult completes the login.
 */
public class LoginNextActivity extends BaseActivity {
    private EditText usernameET;
    /**
     * The login code, as passed to start. It is sent with the username and later handed to
     * doLoginResult.
     */
    private String code;

    /**
     * username fills the name field; nothing says what type and the boolean change: they change
     * nothing.
     */
    public static void start(Activity context, String code, String username, int type, boolean unused) {
        Intent intent = new Intent(context, LoginNextActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("username", username);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_slide_left, R.anim.activity_out_slide_left);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_login_next;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bounds the screen's EventBus
        // subscription to its lifetime.
        EventBus.getDefault().register(this);
        code = getIntent().getStringExtra("code");
        usernameET = (EditText) findViewById(R.id.username);
        // Prefills the name field with the username given to start, which may be empty.
        usernameET.setText(getIntent().getStringExtra("username"));
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With EventBus's onEventMainThread naming, this runs on the main thread whenever a LoginEvent
     * is posted, so finish is called on the UI thread.
     */
    public void onEventMainThread(LoginEvent event) {
        finish();
    }

    private void submit() {
        // The name is trimmed first, so input made only of spaces is rejected as empty.
        String username = usernameET.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ShowUtils.toast("请输入用户名");
            return;
        }
        // The loading dialog opened here is dismissed in both onError and onNext, so a failure
        // cannot leave it showing.
        DialogHelper.showLoadingDialog(this);
        addSubscription(LoginHelper.getInstance().setUsername(code, username, new Subscriber<InitResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ShowUtils.toast(getString(R.string.msg_error));
                DialogHelper.dismissLoadingDialog();
            }

            @Override
            public void onNext(InitResult result) {
                DialogHelper.dismissLoadingDialog();
                // Only status 0 counts as success. A non-zero status shows the server's msg, and a
                // null result shows a fixed message.
                if (result != null && result.status == 0) {
                    LoginHelper.getInstance().doLoginResult(LoginNextActivity.this, result, code);
                } else {
                    ShowUtils.toast(result == null ? "设置失败" : result.msg);
                }
            }
        }));
        // Hides the keyboard right after the request starts, without waiting for the answer.
        hideInputMode();
    }
}
