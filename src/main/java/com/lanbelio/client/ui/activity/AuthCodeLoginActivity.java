/*
 * Login screen where the user enters a 16-character activation code, which the NumberFormat
 * watcher shows in dash-separated groups of four. doLogin checks the network, strips the dashes,
 * checks the length and shows a loading dialog. It then calls LoginHelper.login, first running
 * initMobile when GlobalConstants holds no init result. On success it either opens
 * LoginNextActivity or hands the result to doLoginResult. A LoginEvent posted on EventBus closes
 * the screen, and mobile/verifyCode returned by PhoneLoginActivity are kept so they can be passed
 * back when that screen is opened again.
 */
package com.lanbelio.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanbelio.client.R;
import com.lanbelio.client.api.result.InitResult;
import com.lanbelio.client.event.LoginEvent;
import com.lanbelio.client.ui.base.BaseActivity;
import com.lanbelio.client.util.AppUtils;
import com.lanbelio.client.util.DialogHelper;
import com.lanbelio.client.util.GlobalConstants;
import com.lanbelio.client.util.LoginHelper;
import com.lanbelio.client.util.ShowUtils;
import com.lanbelio.client.util.SystemInfoUtil;
import com.lanbelio.client.util.TCAgentPointCountUtil;
import com.lanbelio.client.widget.AlertDialog;
import com.lanbelio.client.widget.ConfirmDialog;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

/**
 * Every view listener is wired in showLogin, which onCreate calls once after reading the contact
 * phone.
 */
public class AuthCodeLoginActivity extends BaseActivity {

    @Bind(R.id.layout)
    RelativeLayout layout;
    @Bind(R.id.phone)
    TextView phoneTV;
    @Bind(R.id.authorizationCode)
    EditText authorizationCodeET;
    @Bind(R.id.btn)
    View btnV;
    @Bind(R.id.loginFrame)
    View loginFrameV;

    @Bind(R.id.apply)
    TextView apply;
    @Bind(R.id.phone_login)
    TextView phoneLogin;

    @Bind(R.id.back)
    TextView back;

    /**
     * Dash-stripped code from the last doLogin call; the async login callbacks read this field
     * rather than the text box.
     */
    private String authorizationCode;
    private String mobile = "";//用来存储正在使用的手机号码码
    /**
     * Filled from onActivityResult together with mobile and passed to PhoneLoginActivity on the
     * next tap, so both start empty rather than null.
     */
    private String verifyCode = "";
    private String phone;
    /**
     * Kept so showLogin can remove the previous watcher before adding a new one.
     */
    private NumberFormat numberFormat;

    public static void start(Activity context) {
        Intent intent = new Intent(context, AuthCodeLoginActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_slide_left, R.anim.activity_out_slide_left);
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the current task, so this screen becomes its only
     * activity.
     */
    public static void startClearTop(Activity context) {
        Intent intent = new Intent(context, AuthCodeLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_slide_left, R.anim.activity_out_slide_left);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; registration is needed for onEventMainThread to
        // receive LoginEvent.
        EventBus.getDefault().register(this);

        //获取联系电话
        if (GlobalConstants.getInitResult() == null) {
            // With no init result yet, the fetch is only started and phone stays empty, so
            // showLogin leaves the contact label unset.
            LoginHelper.getInstance().initMobile();
            phone = "";
        } else {
            phone = GlobalConstants.getInitResult().phone;
        }

        showLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes this screen whenever a LoginEvent is posted on the main thread, including one from a
     * screen opened after it.
     */
    public void onEventMainThread(LoginEvent event) {
        finish();
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_login;
    }

    /**
     * Back goes through finishActivity so the closing animation matches the slide-right
     * transition.
     */
    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        finish();
        // Must follow finish() to replace the default exit animation.
        overridePendingTransition(R.anim.activity_in_slide_right, R.anim.activity_out_slide_right);
    }

    /**
     * 输入激活码，调用login接口登陆；尚未初始化时先调用init接口
     */
    private void doLogin() {
        // Checked before anything else, so with no network the activation event is not counted and
        // no request is sent.
        if (!SystemInfoUtil.isNetworkAvailable()) {
            new AlertDialog(this)
                    .builder()
                    .setMsg("网络连接失败，请跳转【设置】连接网络后重新打开程序。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .show();
            return;
        }
        TCAgentPointCountUtil.count("dl_jihuo");
        // An empty box gives null, which checkAuthorizationCode rejects with the "enter a code"
        // toast.
        if (TextUtils.isEmpty(authorizationCodeET.getText())) {
            authorizationCode = null;
        } else {
            // The box shows the formatted text, e.g. "ABCD-EFGH-IJKL-MNOP"; removing the dashes
            // leaves the 16 characters that checkAuthorizationCode expects.
            authorizationCode = authorizationCodeET.getText().toString().replaceAll("-", "");
        }
        // Invalid input only hides the keyboard; no loading dialog is shown, so there is none to
        // dismiss.
        if (!checkAuthorizationCode(authorizationCode)) {
            hideInputMode();
            return;
        }
        // Dismissed in every onError and onNext below; onCompleted leaves it alone.
        DialogHelper.showLoadingDialog(AuthCodeLoginActivity.this);

        // Without an init result, login is nested inside the initMobile subscriber so it runs only
        // after initMobile emits. The success path then reads GlobalConstants.getInitResult()
        // again.
        if (GlobalConstants.getInitResult() == null) {
            addSubscription(LoginHelper.getInstance().initMobile(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ShowUtils.toast(getString(R.string.msg_error));
                    DialogHelper.dismissLoadingDialog();
                }

                @Override
                public void onNext(Object o) {

                    // Same result handling as the branch that already has an init result; change
                    // both together.
                    addSubscription(LoginHelper.getInstance().login(authorizationCode, null, new Subscriber<InitResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ShowUtils.toast(getString(R.string.msg_error));
                            DialogHelper.dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(InitResult result) {
                            DialogHelper.dismissLoadingDialog();
                            if (result == null) {
                                ShowUtils.toast("激活失败");
                            } else if (result.status == 0) {
                                // A success with no user or no username means setup is not
                                // finished. The user is copied onto the stored init result, which
                                // is saved with the code, and LoginNextActivity continues the
                                // flow; otherwise doLoginResult completes the login.
                                if (result.user == null || TextUtils.isEmpty(result.user.username)) {
                                    InitResult loginFirst = GlobalConstants.getInitResult();
                                    loginFirst.user = result.user;
                                    GlobalConstants.saveLogin(loginFirst, authorizationCode);
                                    LoginNextActivity.start(AuthCodeLoginActivity.this, authorizationCode, "", 0, true);

                                } else {
                                    LoginHelper.getInstance().doLoginResult(AuthCodeLoginActivity.this, result, authorizationCode);
                                }

                            } else {
                                // A non-zero status shows the server message and keeps any contact
                                // phone it returns in phone.
                                if (!TextUtils.isEmpty(result.phone)) {
                                    phone = result.phone;
                                }
                                ShowUtils.toast(result.msg);
                            }
                        }
                    }));
                }
            }));
        } else {
            // Init result already present, so login is called directly with the same branching as
            // the nested case.
            addSubscription(LoginHelper.getInstance().login(authorizationCode, null, new Subscriber<InitResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    ShowUtils.toast(getString(R.string.msg_error));
                    DialogHelper.dismissLoadingDialog();
                }

                @Override
                public void onNext(InitResult result) {
                    DialogHelper.dismissLoadingDialog();
                    if (result == null) {
                        ShowUtils.toast("激活失败");
                    } else if (result.status == 0) {
                        if (result.user == null || TextUtils.isEmpty(result.user.username)) {
                            InitResult loginFirst = GlobalConstants.getInitResult();
                            loginFirst.user = result.user;
                            GlobalConstants.saveLogin(loginFirst, authorizationCode);
                            LoginNextActivity.start(AuthCodeLoginActivity.this, authorizationCode, "", 0, true);

                        } else {
                            LoginHelper.getInstance().doLoginResult(AuthCodeLoginActivity.this, result, authorizationCode);
                        }

                    } else {
                        if (!TextUtils.isEmpty(result.phone)) {
                            phone = result.phone;
                        }
                        ShowUtils.toast(result.msg);
                    }

                }
            }));
        }
        // Runs as soon as the requests are subscribed, without waiting for a response.
        hideInputMode();
    }


    private void showLogin() {
        if (GlobalConstants.getInitResult() != null && GlobalConstants.getInitResult().showcontact) {
        }

        // Removing first keeps repeated calls from stacking watchers that would each reformat the
        // text.
        authorizationCodeET.removeTextChangedListener(numberFormat);
        numberFormat = new NumberFormat(authorizationCodeET);
        authorizationCodeET.addTextChangedListener(numberFormat);
        loginFrameV.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(phone))
            phoneTV.setText("申请激活码，请联系\n" + phone);

        // Clearing runs through the new watcher; formatText("") returns "", so no reformat
        // happens.
        authorizationCodeET.setText(null);
        btnV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        // Returning true for every action consumes all editor actions, but only DONE starts a
        // login.
        authorizationCodeET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                }
                return true;
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请激活码
                TCAgentPointCountUtil.count("dl_sqjhm");
                // showApplyDialog reads GlobalConstants.getInitResult().phone directly, so the
                // init result is fetched first when it is missing.
                if (GlobalConstants.getInitResult() == null) {
                    DialogHelper.showLoadingDialog(AuthCodeLoginActivity.this);

                    addSubscription(LoginHelper.getInstance().initMobile(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ShowUtils.toast(getString(R.string.msg_error));
                            DialogHelper.dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(Object o) {
                            DialogHelper.dismissLoadingDialog();
                            showApplyDialog();
                        }
                    }));
                } else {
                    showApplyDialog();
                }
            }
        });
        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择手机
                TCAgentPointCountUtil.count("dl_xzsjh");
                // Passes whatever mobile and verifyCode were last returned through
                // onActivityResult, or empty strings.
                PhoneLoginActivity.start(AuthCodeLoginActivity.this, false, mobile, verifyCode);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMode();
            }
        });
        // For this user type the apply, phone-login and contact views are hidden, leaving only
        // code entry.
        if (GlobalConstants.userType.equals("11")) {
            apply.setVisibility(View.GONE);
            phoneLogin.setVisibility(View.GONE);
            phoneTV.setVisibility(View.GONE);
        }
    }

    private void showApplyDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        // Assumes the init result is present; the apply handler only calls this once it is.
        confirmDialog.setMessage(GlobalConstants.getInitResult().phone);
        confirmDialog.setPositiveButton("取消", new ConfirmDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeButton("呼叫", new ConfirmDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Dialing is skipped silently unless the stored phone exists and matches
                // Patterns.PHONE.
                if (GlobalConstants.getInitResult() == null || TextUtils.isEmpty(GlobalConstants.getInitResult().phone) || !Patterns.PHONE.matcher(GlobalConstants.getInitResult().phone).matches())
                    return;
                if (!AppUtils.isTelephonyEnabled(AuthCodeLoginActivity.this)) {
                    ShowUtils.toast("当前设备不支持拨打电话");
                    return;
                }
                try {
                    // ACTION_DIAL opens the dialer with the number filled in, without placing the
                    // call; dashes are removed from the tel: URI. Failures to start it are shown
                    // as the same "cannot call" toast.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + GlobalConstants.getInitResult().phone.replaceAll("-","")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ShowUtils.toast("当前设备不支持拨打电话");
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair updates the stored mobile and verify code; a
        // missing Intent resets both to empty.
        if (requestCode == 100 && resultCode == 101) {
            if (data != null) {
                mobile = data.getStringExtra("mobile");
                verifyCode = data.getStringExtra("verifyCode");
            } else {
                mobile = "";
                verifyCode = "";
            }
        }
    }

    /**
     * 检测（激活码）
     */
    private boolean checkAuthorizationCode(String authorizationCode) {
        // Takes the dash-stripped code. Null or empty and any length other than 16 each get their
        // own toast and return false.
        if (TextUtils.isEmpty(authorizationCode)) {
            ShowUtils.toast("请输入激活码");
            return false;
        } else if (authorizationCode.length() != 16) {
            ShowUtils.toast("请输入正确的激活码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Formats the text as groups of four separated by dashes, for at most 19 characters (16 plus 3
     * dashes). onTextChanged records where and how much was inserted, and afterTextChanged uses it
     * to reformat and place the cursor.
     */
    class NumberFormat implements TextWatcher {

        private char[] numberChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        /**
         * mStart is where the change began and mCount the number of inserted characters, so 0
         * means a deletion.
         */
        int mStart;
        int mCount;
        String beforeStr;

        protected EditText editText;

        public NumberFormat(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeStr = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only recorded here, because the Editable must not be changed until afterTextChanged.
            mCount = count;
            mStart = start;
        }

        @Override
        public void afterTextChanged(Editable s) {


            // A deletion at 4, 9 or 14, where a dash sat, also removes the character before it.
            // Otherwise reformatting would put the dash back and the backspace would seem to do
            // nothing.
            if (mStart >= 4 && (mStart - 4) % 5 == 0 && mCount == 0) {
                s.replace(mStart - 1, mStart, "");
            }

            // Reformatting is idempotent, so the nested watcher call caused by setText sees result
            // equal to the text and stops there.
            final String result = formatText(s.toString(), 19);
            if (!result.equals(s.toString())) {
                int index;
                if (mCount == 0) {
                    index = editText.getSelectionStart();
                } else {
                    //在分隔线位置输入时，光标需要后移越过插入的"-"
                    index = editText.getSelectionStart();
                    // While typing or pasting, the cursor goes after the same number of code
                    // characters in the result, so it passes every dash that reformatting inserts.
                    // Example: typing "D" after "ABC" gives 4 characters, so the cursor goes to 5,
                    // after the dash of "ABCD-".
                    int chars = s.subSequence(0, index).toString().replace("-", "").length();
                    index = chars + chars / 4;
                }
                editText.setText(result);
                // The cursor is capped at both the new text length and 19.
                editText.setSelection(Math.min(result.length(), index) > 19 ? 19 : Math.min(result.length(), index));
            }

        }

        private boolean isLastNumber(Editable s) {
            char c = s.charAt(s.length() - 1);
            for (int i = 0; i < numberChars.length; i++) {
                if (c == numberChars[i] || c == '-') {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes every dash, then inserts one at 4, 9 and 14 while the position is below length.
         * Example: 16 characters grow to 17, 18 and 19. A fourth dash would go at 19, which is not
         * below 19, so the result is "XXXX-XXXX-XXXX-XXXX".
         */
        private String formatText(String text, int length) {

            StringBuffer buffer = new StringBuffer(text.replace("-", ""));

            try {
                if (buffer.length() >= 4) {
                    // The bound is recomputed from the growing buffer each pass, so each inserted
                    // dash can allow one more insertion; the i*5+4 < length test is what stops
                    // further dashes. Exactly four characters give "ABCD-", with a trailing dash.
                    for (int i = 0; i < ((buffer.length() - 4) / 5 + 1); i++) {
                        if (i * 5 + 4 < length)
                            buffer.insert(i * 5 + 4, "-");
                    }
                }

            } catch (Exception e) {

            }
            return buffer.toString();
        }
    }
}
