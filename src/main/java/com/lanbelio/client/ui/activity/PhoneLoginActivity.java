/*
 * Logs in with a mobile number and an SMS code. One button asks the server to send the code, and
 * another sends the mobile and code to LoginHelper.login. A successful answer with a username
 * completes the login through doLoginResult. A successful answer without a username saves the
 * login and opens LoginNextActivity to ask for one. Leaving by back hands the typed text to the
 * opener, and any LoginEvent closes the screen.
 */
package com.lanbelio.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanbelio.client.R;
import com.lanbelio.client.api.result.InitResult;
import com.lanbelio.client.event.LoginEvent;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.util.DialogHelper;
import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.util.LoginHelper;
import com.lanbelio.client.util.ShowUtils;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

/**
 * Login with a mobile and the verification code the server sends to it. Going back hands the
 * mobile and code as typed to the opener (request 100, result 101).
 */
public class PhoneLoginActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in BaseActivity.onCreate. They are therefore
     * usable right after super.onCreate returns.
     */
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.mobile)
    EditText mobileET;
    @Bind(R.id.verifyCode)
    EditText verifyCodeET;
    @Bind(R.id.send_code)
    View sendCodeV;
    @Bind(R.id.btn)
    View btnV;
    @Bind(R.id.layout)
    RelativeLayout layout;

    /**
     * Nothing says what the boolean changes; it changes nothing.
     */
    public static void start(Activity context, boolean unused, String mobile, String verifyCode) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("verifyCode", verifyCode);
        // Request code 100 matches the result code 101 set in finishActivity, and the opener reads
        // the mobile and code back from the result.
        context.startActivityForResult(intent, 100);
        context.overridePendingTransition(R.anim.activity_in_slide_left, R.anim.activity_out_slide_left);
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Restores the mobile and code that the opener passed in, which are the text returned by
        // an earlier visit.
        mobileET.setText(getIntent().getStringExtra("mobile"));
        verifyCodeET.setText(getIntent().getStringExtra("verifyCode"));
        sendCodeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        btnV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // A tap on the background hides the keyboard.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent event) {
        finish();
    }

    /**
     * System back goes through finishActivity as well. Both ways out therefore return result 101
     * with the current text.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        Intent data = new Intent();
        // Both texts are returned exactly as typed, untrimmed and possibly empty.
        data.putExtra("mobile", mobileET.getText().toString());
        data.putExtra("verifyCode", verifyCodeET.getText().toString());
        setResult(101, data);
        finish();
        // The slide-right animation reverses the slide-left one used by start.
        overridePendingTransition(R.anim.activity_in_slide_right, R.anim.activity_out_slide_right);
    }

    private void sendCode() {
        // Only emptiness is checked; the mobile is sent as typed, without trimming or a format
        // check.
        final String mobile = mobileET.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ShowUtils.toast("请输入手机号");
            return;
        }
        addSubscription(LoginHelper.getInstance().sendCode(mobile, new Subscriber<InitResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ShowUtils.toast(getString(R.string.msg_error));
            }

            @Override
            public void onNext(InitResult result) {
                // Status 0 shows a confirmation; any other status shows the server's msg.
                ShowUtils.toast(result.status == 0 ? "验证码已发送" : result.msg);
            }
        }));
    }

    private void doLogin() {
        final String mobile = mobileET.getText().toString();
        String verifyCode = verifyCodeET.getText().toString();
        // The mobile is checked before the code, so with both fields empty only the mobile prompt
        // appears.
        if (TextUtils.isEmpty(mobile)) {
            ShowUtils.toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ShowUtils.toast("请输入验证码");
            return;
        }
        // Both callbacks dismiss the loading dialog, so it closes on success and on error alike.
        DialogHelper.showLoadingDialog(this);
        addSubscription(LoginHelper.getInstance().login(mobile, verifyCode, new Subscriber<InitResult>() {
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
                // Branches in order: no result, a non-zero status, status 0 without a username,
                // and a full login.
                if (result == null) {
                    ShowUtils.toast("登录失败");
                } else if (result.status != 0) {
                    ShowUtils.toast(result.msg);
                } else if (result.user == null || TextUtils.isEmpty(result.user.username)) {
                    // Setup is not finished: LoginNextActivity asks for the username.
                    GlobalConstants.saveLogin(result, mobile);
                    // The mobile serves as the login code and the name field starts empty. This
                    // screen stays open underneath until a LoginEvent closes it.
                    LoginNextActivity.start(PhoneLoginActivity.this, mobile, "", 0, true);
                } else {
                    LoginHelper.getInstance().doLoginResult(PhoneLoginActivity.this, result, mobile);
                }
            }
        }));
        // Hides the keyboard as soon as the request starts.
        hideInputMode();
    }
}
