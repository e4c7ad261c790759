/*
 * Password login screen: the user enters an account and a password, then taps the button or
 * presses Done, which validates both and sends them through LoginHelper. When no init result is
 * stored yet, initMobile is requested first and the login request is issued from its onNext;
 * otherwise the login request goes out directly. A successful result whose user has a username is
 * handed to LoginHelper.doLoginResult. One without a username is merged into the stored init
 * result and continues in LoginNextActivity. The screen closes when a LoginEvent is posted on the
 * EventBus, and the apply link opens a dialog for calling the phone number held in the init
 * result.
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

public class PasswordLoginActivity
        extends BaseActivity
{
    
    /**
     * These fields are assigned by PasswordLoginActivity$$ViewBinder from the same package, so
     * they cannot be private.
     */
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.number)
    EditText numberET;
    @Bind(R.id.password)
    EditText passwordET;
    @Bind(R.id.btn)
    View btnV;
    @Bind(R.id.loginFrame)
    View loginFrameV;
    @Bind(R.id.apply)
    TextView apply;
    @Bind(R.id.layout)
    RelativeLayout layout;
    
    /**
     * Set by doLogin and read again by the login callbacks when the response arrives. number has
     * every '-' removed, and either field is null when its box is empty.
     */
    private String number;
    private String password;
    
    /**
     * Filled from an activity result with request code 100 and result code 101, and reset to empty
     * when that result carries no data.
     */
    private String mobile = "";
    private String verifyCode = "";
    
    /**
     * Opens the screen on top of the caller. overridePendingTransition is called on the caller
     * right after startActivity so that the slide-left animation replaces the default.
     */
    public static void start(Activity context){
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_slide_left, R.anim.activity_out_slide_left);
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK removes the activities already in the
     * target task, so this screen becomes the only one and back leaves the task.
     */
    public static void startClearTop(Activity context){
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_slide_left, R.anim.activity_out_slide_left);
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps this screen subscribed for its
        // whole life, so a LoginEvent posted from another screen still reaches it.
        EventBus.getDefault().register(this);
        // showLogin attaches every click and editor listener, so it needs the views already bound.
        showLogin();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. Any posted
     * LoginEvent closes this screen.
     */
    public void onEventMainThread(LoginEvent event){
        finish();
    }
    
    @Override
    protected int provideLayout() {
        return R.layout.activity_login_password;
    }
    
    @Override
    public void onBackPressed() {
        // Back goes through finishActivity so that leaving uses the slide-right animation instead
        // of the default.
        finishActivity();
    }
    
    private void finishActivity(){
        finish();
        // overridePendingTransition must follow finish to replace the exit animation. Slide-right
        // mirrors the slide-left used by start.
        overridePendingTransition(R.anim.activity_in_slide_right, R.anim.activity_out_slide_right);
    }
    
    /**
     * Validates the input and starts the login request chain. It is called from the button and
     * from the Done action on the number field.
     */
    private void doLogin(){
        // Without a network nothing is counted or sent. The dialog offers the system Settings
        // screen, and the early return also skips hideInputMode.
        if(!SystemInfoUtil.isNetworkAvailable()){
            new AlertDialog(this).builder()
                    .setMsg("网络连接失败，请跳转【设置】连接网络后重新打开程序。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    }).show();
            return;
        }

        // Counted on every attempt that passes the network check, even when validation then fails.
        TCAgentPointCountUtil.count("dl_jihuo");

        // Dashes are stripped, so a value shown as "1234-5678" is sent as "12345678". An empty
        // field becomes null, which checkNumber rejects.
        if(TextUtils.isEmpty(numberET.getText())) {
            number = null;
        }else {
            number = numberET.getText().toString().replaceAll("-", "");
        }
        if(TextUtils.isEmpty(passwordET.getText())) {
            password = null;
        }else {
            password = passwordET.getText().toString();
        }
        // && stops at the first failed check, so only one toast appears: a missing account hides
        // the missing-password message.
        if(checkNumber(number) && checkPassword(password))

        {
            // The loading dialog is dismissed in each onError and onNext of the chain, but not in
            // onCompleted.
            DialogHelper.showLoadingDialog(this);

            // With no stored init result, initMobile runs first and login is issued only from its
            // onNext, so the two requests run one after the other. If initMobile fails, login is
            // never sent.
            if(GlobalConstants.getInitResult() == null){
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
                        addSubscription(LoginHelper.getInstance().loginEx(number, password, new Subscriber<InitResult>() {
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

                                // A null result gives a generic failure toast. Only status 0 takes
                                // the login path; any other status shows result.msg.
                                if (result == null) {
                                    ShowUtils.toast("登录失败");
                                    return;
                                }
                                if (result.status == 0) {
                                    // A user with a non-empty username completes through
                                    // doLoginResult. Otherwise the returned user, which may be
                                    // null, is written into the stored init result, saved with the
                                    // number, and LoginNextActivity is opened to continue.
                                    if(result.user!=null && !TextUtils.isEmpty(result.user.username)) {
                                        LoginHelper.getInstance().doLoginResult(PasswordLoginActivity.this, result, number);
                                    }else{
                                        InitResult loginFirst=GlobalConstants.getInitResult();
                                        loginFirst.user=result.user;
                                        GlobalConstants.saveLogin(loginFirst, number);
                                        LoginNextActivity.start(PasswordLoginActivity.this, number, "", 0, true);
                                    }
                                } else {
                                    ShowUtils.toast(result.msg);
                                }
                            }
                        }));
                    }
                }));
            }else{
                // Same result handling as the nested login callback above, for the case where an
                // init result already existed before the request.
                addSubscription(LoginHelper.getInstance().loginEx(number, password, new Subscriber<InitResult>() {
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
                            ShowUtils.toast("登录失败");
                            return;
                        }
                        if (result.status == 0) {
                            if(result.user!=null && !TextUtils.isEmpty(result.user.username)) {
                                LoginHelper.getInstance().doLoginResult(PasswordLoginActivity.this, result, number);
                            }else{
                                // getInitResult was checked non-null before this request was sent.
                                // loginFirst is that stored object, updated in place with the
                                // returned user and saved with the number.
                                InitResult loginFirst=GlobalConstants.getInitResult();
                                loginFirst.user=result.user;
                                GlobalConstants.saveLogin(loginFirst, number);
                                LoginNextActivity.start(PasswordLoginActivity.this, number, "", 0, true);
                            }
                        } else {
                            ShowUtils.toast(result.msg);
                        }
                    }
                }));
            }
        }

        // Runs as soon as the request is sent or validation fails, not after the response, so the
        // keyboard closes right away.
        hideInputMode();
    }
    
    /**
     * Shows the login frame, clears the number field and wires every listener. It is called once,
     * from onCreate.
     */
    private void showLogin(){
        if(GlobalConstants.getInitResult() != null && GlobalConstants.getInitResult().showcontact){
        }
        loginFrameV.setVisibility(View.VISIBLE);
        numberET.setText(null);
        btnV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        numberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action logs in, but returning true consumes every editor action on
                // this field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                }
                return true;
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The apply link first makes sure an init result exists, because showApplyDialog
                // reads its phone number without a null check.
                TCAgentPointCountUtil.count("dl_sqjhm");

                if(GlobalConstants.getInitResult() == null){
                    DialogHelper.showLoadingDialog(PasswordLoginActivity.this);
                    // If initMobile fails, no dialog opens. If it succeeds, the loading dialog
                    // closes before the apply dialog opens.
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
                }else{
                    showApplyDialog();
                }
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

        // A userType of "11" hides the apply link, and any other value leaves it visible. equals
        // is called on userType, so userType must not be null here.
        if(GlobalConstants.userType.equals("11")){
            apply.setVisibility(View.GONE);
        }

    }
    
    /**
     * Shows the phone number from the stored init result and lets the user dial it. Callers must
     * make sure the init result is non-null first.
     */
    private void showApplyDialog(){
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(GlobalConstants.getInitResult().phone);
        // The positive button is the cancel action and only dismisses the dialog. The negative
        // button is the one that dials.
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
                // Dialing needs a non-empty phone that matches Patterns.PHONE and a device with
                // telephony. A number that fails the pattern closes the dialog with no message.
                if(GlobalConstants.getInitResult()!=null) {
                    // 呼叫
                    if(!TextUtils.isEmpty(GlobalConstants.getInitResult().phone)) {
                        if(Patterns.PHONE.matcher(GlobalConstants.getInitResult().phone).matches()){
                            if(AppUtils.isTelephonyEnabled(PasswordLoginActivity.this)) {
                                try {
                                    // ACTION_DIAL opens the dialer with the number filled in
                                    // rather than placing the call. Dashes are removed, so
                                    // "400-123" becomes tel:400123. Any exception from
                                    // startActivity shows the same unsupported-device toast as a
                                    // device without telephony.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + GlobalConstants.getInitResult().phone.replaceAll("-", "")));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    ShowUtils.toast("当前设备不支持拨打电话");
                                }
                            }else{
                                ShowUtils.toast("当前设备不支持拨打电话");
                            }
                        }
                    }
                }
            }
        });
        confirmDialog.show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 101 is handled. A null data Intent resets both
        // values to empty strings.
        if(requestCode == 100 && resultCode == 101){
            if(data != null){
                mobile = data.getStringExtra("mobile");

                verifyCode = data.getStringExtra("verifyCode");
            }else{
                mobile = "";
                verifyCode = "";
            }
        }
    }
    
    /**
     * Returns false and shows a toast for null or empty input. Any non-empty account passes, with
     * no format check.
     */
    private boolean checkNumber(String number){
        if(TextUtils.isEmpty(number)){
            ShowUtils.toast("请输入账号");
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkNumber, applied to the password. Its content is not otherwise checked.
     */
    private boolean checkPassword(String password){
        if(TextUtils.isEmpty(password)){
            ShowUtils.toast("请输入密码");
            return false;
        }
        return true;
    }

    private NumberFormat numberFormat;
    /**
     * TextWatcher that shows digits in groups of four separated by '-'. beforeTextChanged saves
     * the old text, and onTextChanged records where the change started and how many characters
     * were inserted. afterTextChanged uses those values to reformat and place the cursor; a count
     * of zero means a deletion.
     */
    class NumberFormat implements TextWatcher {
        
        protected EditText editText;
        private char[] numberChars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9' };
        String beforeStr;
        /**
         * Start index and inserted count of the latest change. They are set in onTextChanged and
         * read in afterTextChanged.
         */
        int mStart;
        int mCount;
        
        public NumberFormat(EditText editText) {
            this.editText = editText;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeStr = s.toString();
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mCount = count;
            mStart = start;
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            // A deletion at a dash position (4, 9, 14…) also removes the character before it. For
            // example, backspacing the dash in "1234-5" leaves "1235" before reformatting.
            if(mStart >= 4){
                if((mStart - 4)%5 == 0){
                    if(mCount == 0){
                        s.replace(mStart-1, mStart, "");
                    }
                }
            }
            // 19 leaves room for dashes at 4, 9 and 14. formatText inserts only below this index,
            // and the cursor is clamped to it.
            int maxLength = 19;
            String newStr = formatText(s.toString(), maxLength);
            // Text is replaced only when formatting changes it. When setText runs the watcher
            // again, the already formatted text matches, which stops the loop.
            if (!newStr.equals(s.toString()) ) {
                int index = 0;
                if(mCount == 0){
                    index = editText.getSelectionStart();
                }else{
                    index = editText.getSelectionStart();
                    // On an insertion the cursor steps past any dash that formatting adds.
                    // Example: after typing the fourth digit of "1234" the cursor is at 4, (4-4)%5
                    // is 0, so it moves to 5, after the new "1234-".
                    if(index >= 5) {
                        if (index % 5 == 0) {
                            if(s.toString().charAt(index-1) != '-') {
                                index += 1;
                            }
                        }
                    }
                    if(index >= 4){
                        if ((index - 4) % 5 == 0){
                            index += 1;
                        }
                    }
                }
                editText.setText(newStr);
                // Clamping to the new text length and to maxLength keeps setSelection inside the
                // text.
                int newLength = Math.min(newStr.length(), index);
                editText.setSelection(newLength > maxLength ? maxLength : newLength);
            }
        }
        
        /**
         * True when the last character is a digit or '-'. s must be non-empty, or charAt(-1)
         * throws.
         */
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
         * Removes every '-' and reinserts one at 4, 9 and 14. The loop bound is recomputed as the
         * buffer grows: "123456789" gets a dash at 4, then one at 9, giving "1234-5678-9", and
         * "1234" becomes "1234-".
         */
        private String formatText(String string, int maxLength) {
            StringBuffer stringBuffer = new StringBuffer(string.replace("-",""));
            try {
                // 每四个字符后插入分隔符
                if (stringBuffer.length() >= 4) {
                    for (int i = 0; i < (stringBuffer.length() - 4) / 5 + 1; i++) {
                        if ((i * 5 + 4) < maxLength)
                            stringBuffer.insert((i * 5 + 4), "-");
                    }
                }
            }catch (Exception e){

            }
            return stringBuffer.toString();
        }
    }
}
