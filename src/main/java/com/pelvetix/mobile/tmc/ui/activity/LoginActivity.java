/*
 * A login screen that offers password login or SMS-code login, switched by a tab, and gated by
 * stored privacy consent and an agreement checkbox. onCreate reads the launch mode and sends an
 * already logged-in user straight home; otherwise it binds the views, turns the agreement titles
 * into links, wires the listeners and asks for privacy consent. Text watchers keep the login
 * button's enabled state in step with the inputs. A login tap runs attemptLogin, then
 * checkLoginInput, then login, which calls the endpoint for the selected tab, stores the uid and
 * token, and navigates according to loginType. The send-code button requests a code and starts a
 * 60-second countdown held in countDownTimer, which onDestroy cancels.
 */
package com.pelvetix.mobile.tmc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.pelvetix.mobile.tmc.R;
import com.pelvetix.mobile.tmc.api.net.ApiClient;
import com.pelvetix.mobile.tmc.api.net.EmptyObserver;
import com.pelvetix.mobile.tmc.api.net.RawBody;
import com.pelvetix.mobile.tmc.api.net.error.ApiException;
import com.pelvetix.mobile.tmc.api.net.error.ErrorHandler;
import com.pelvetix.mobile.tmc.app.SdkInitializer;
import com.pelvetix.mobile.tmc.app.TmcApplication;
import com.pelvetix.mobile.tmc.auth.AuthManager;
import com.pelvetix.mobile.tmc.repository.entity.StringPair;
import com.pelvetix.mobile.tmc.service.ApiService;
import com.pelvetix.mobile.tmc.ui.base.BaseActivity;
import com.pelvetix.mobile.tmc.ui.dialog.LoadingDialogHelper;
import com.pelvetix.mobile.tmc.ui.dialog.MessageDialog;
import com.pelvetix.mobile.tmc.ui.dialog.PolicyDialog;
import com.pelvetix.mobile.tmc.event.HomeRefreshEvent;
import com.pelvetix.mobile.tmc.ui.text.NoUnderlineSpan;
import com.pelvetix.mobile.tmc.util.ActiveReporter;
import com.pelvetix.mobile.tmc.util.AnalyticsUtil;
import com.pelvetix.mobile.tmc.util.AppLog;
import com.pelvetix.mobile.tmc.util.PrivacyUtil;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Launch mode, either LOGIN_ONLY or LOGIN_THROUGH_PERSONAL; readLoginType reads it and
     * onSaveInstanceState writes it back so it survives recreation, and it decides where
     * navigateAfterLogin goes.
     */
    private int loginType;

    private EditText accountInput;
    private ImageView clearButton;
    private EditText passwordInput;
    private EditText smsCodeInput;

    private AppCompatButton sendCodeButton;
    private TabLayout tabLayout;
    private AppCompatButton loginButton;

    private AppCompatCheckBox agreementCheckBox;
    /**
     * Holds the latest resend countdown; it is null until the first code is sent, and onDestroy
     * cancels it so its callbacks stop touching the button after the activity is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Must run after bindViews, because every listener here touches bound views; all three inputs
     * feed updateLoginButtonState, and the three clickable views share this activity's onClick.
     */
    private void initListeners(){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 means password login and any other position means SMS-code login;
                // checkLoginInput and login repeat the same position test, so the tab order must
                // stay in step with them.
                switchLoginMode(tab.getPosition());
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the account field has text, including after
                // onClick clears the field with setText(null), which fires this watcher again.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password and code watchers only re-evaluate the button; neither one touches
                // visibility.
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }
    /**
     * Colours and links the two bracketed titles inside the checkbox label taken from the layout,
     * so a tap on either title opens its agreement page in AndroidWebActivity.
     */
    private void initAgreementText() {
        String agreementText = agreementCheckBox.getText().toString();
        String serviceAgreementText = "《服务协议》";
        int serviceAgreementStartIndex = agreementText.lastIndexOf(serviceAgreementText);
        // Each bracketed title is six characters long, brackets included, so the span ends six
        // positions after its start; a title found at index 10 gets a span from 10 to 16, end
        // exclusive.
        int serviceAgreementEndIndex = serviceAgreementStartIndex + 6;

        String privacyPolicyText = "《隐私政策》";
        int privacyPolicyStartIndex = agreementText.lastIndexOf(privacyPolicyText);
        int privacyPolicyEndIndex = privacyPolicyStartIndex + 6;

        SpannableStringBuilder spannableString = new SpannableStringBuilder(agreementText);

        NoUnderlineSpan serviceSpan = new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                AndroidWebActivity.start(LoginActivity.this, "https://app.tmc-portal.example/html/module/cs/index.html#/detail?id=1332");
            }
        };

        NoUnderlineSpan privacySpan = new NoUnderlineSpan() {
            @Override
            public void onClick(View widget) {
                AndroidWebActivity.start(LoginActivity.this, "https://app.tmc-portal.example/html/module/cs/index.html#/detail?id=1331");
            }
        };

        spannableString.setSpan(serviceSpan, serviceAgreementStartIndex, serviceAgreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, privacyPolicyStartIndex, privacyPolicyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan serviceColorSpan = new ForegroundColorSpan(Color.parseColor("#FFF616"));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#FFF616"));
        spannableString.setSpan(serviceColorSpan, serviceAgreementStartIndex, serviceAgreementEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyColorSpan, privacyPolicyStartIndex, privacyPolicyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the clickable spans; without it a tap on a
        // title would only toggle the checkbox.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setText(spannableString);

        // Starts in password mode so the visible fields match tab position 0.
        switchLoginMode(0);
    }
    /**
     * Only toggles visibility; text typed into the now hidden field stays in place and still
     * counts in updateLoginButtonState.
     */
    private void switchLoginMode(int mode) {
        if (mode == 0) {
            // 密码登录模式，显示密码输入框，隐藏验证码输入框和发送验证码按钮
            passwordInput.setVisibility(View.VISIBLE);
            smsCodeInput.setVisibility(View.GONE);
            sendCodeButton.setVisibility(View.GONE);
        } else {
            // 验证码登录模式，隐藏密码输入框，显示验证码输入框和发送验证码按钮
            passwordInput.setVisibility(View.GONE);
            smsCodeInput.setVisibility(View.VISIBLE);
            sendCodeButton.setVisibility(View.VISIBLE);
        }
    }

    // 更新登录按钮的状态
    private void updateLoginButtonState() {
        String username = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String smsCode = smsCodeInput.getText().toString().trim();
        // The button is enabled when the trimmed account is non-empty and either the password or
        // the code is non-empty, whichever mode is shown. For example, an account with an empty
        // password and the code 1234 enables it even in password mode, and checkLoginInput then
        // checks only the field for the selected tab.
        if (!TextUtils.isEmpty(username) && (!TextUtils.isEmpty(password) || !TextUtils.isEmpty(smsCode))) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    // 校验登录输入
    private boolean checkLoginInput() {
        // Checks run in the order account, then the field for the selected tab, then the agreement
        // box; the first failure shows its toast or dialog and ends the method.
        if (TextUtils.isEmpty(accountInput.getText())) {
            Toast.makeText(this, R.string.phone_number_empty_error, Toast.LENGTH_SHORT).show();
            return false;
        }else {
            if (tabLayout.getSelectedTabPosition() == 0) {
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    Toast.makeText(this, R.string.password_empty_error, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(smsCodeInput.getText())) {
                    Toast.makeText(this, R.string.sms_code_empty_error, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // An unchecked agreement box brings up a dialog with the same two links instead of a
        // toast; the method still returns false, so attemptLogin does not start a second login.
        if (!agreementCheckBox.isChecked()){
            SpannableStringBuilder message = new SpannableStringBuilder("为保护您的个人信息安全，在登录前请你先阅读并同意《服务协议》和《隐私政策》");
            NoUnderlineSpan serviceSpan = new NoUnderlineSpan() {
                @Override
                public void onClick(View widget) {
                    AndroidWebActivity.start(LoginActivity.this, "https://app.tmc-portal.example/html/module/cs/index.html#/detail?id=1332");
                }
            };

            NoUnderlineSpan privacySpan = new NoUnderlineSpan() {
                @Override
                public void onClick(View widget) {
                    AndroidWebActivity.start(LoginActivity.this, "https://app.tmc-portal.example/html/module/cs/index.html#/detail?id=1331");
                }
            };

            // The ranges cover 《服务协议》 and 《隐私政策》 in the message.
            message.setSpan(serviceSpan, 24, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setSpan(privacySpan, 31, 37, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan serviceColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_login_agreement_title));
            ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.app_login_agreement_title));
            message.setSpan(serviceColorSpan, 24, 30, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setSpan(privacyColorSpan, 31, 37, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            MessageDialog dialog = MessageDialog.create(this);
            dialog.setMessageColor(getResources().getColor(android.R.color.darker_gray));
            dialog.showWithActions(
                    "请阅读并同意以下协议", message, "不同意", "同意", new MessageDialog.OnDualClickListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            // Agreeing ticks the box and calls login() directly; the inputs
                            // already passed the checks above, so checkLoginInput is not run
                            // again.
                            agreementCheckBox.setChecked(true);
                            login();
                        }
                    }
            );
            return false;
        }
        return true;
    }
    private void attemptLogin() {
        // The keyboard is hidden before any toast, dialog or request, whichever path follows.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
        // Without stored privacy consent nothing is validated or sent, and the consent dialog is
        // shown again instead.
        if (PrivacyUtil.isPrivacyAgreed()) {
            if (checkLoginInput()) {
                login();
            }
        } else {
            requestPrivacyConsent();
        }
    }

    // 发送验证码
    private void sendVerificationCode() {
        // Uses the same privacy gate as attemptLogin; asking for a code needs only the trimmed
        // account field.
        if (PrivacyUtil.isPrivacyAgreed()) {
            if (TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                Toast.makeText(this, R.string.phone_number_empty_error, Toast.LENGTH_SHORT).show();
            } else {
                ApiClient.getInstance().create(ApiService.class)
                        .requestVerificationCode(accountInput.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptyObserver<RawBody>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Cancelling the loading dialog disposes the subscription, so a
                                // late response neither dismisses anything nor starts the
                                // countdown.
                                LoadingDialogHelper.getInstance().show(LoginActivity.this, "获取验证码...", dialog -> disposable.dispose());
                            }

                            @Override
                            public void onNext(RawBody rawBody) {
                                LoadingDialogHelper.getInstance().dismiss();
                                // The countdown starts only after the request succeeds, so a
                                // failed request leaves the button enabled for another try.
                                startCountdown();
                            }

                            @Override
                            public void onError(Throwable e) {
                                LoadingDialogHelper.getInstance().dismiss();
                                e.printStackTrace();
                                // ErrorHandler turns the throwable into feedback for the user; no
                                // countdown is started on this path.
                                ErrorHandler.handle(LoginActivity.this, e);
                            }
                        });
            }
        } else {
            requestPrivacyConsent();
        }
    }

    /**
     * Creates an intent to start this activity.
     *
     * @param loginType Type of login.
     */
    public static Intent createIntent(Context context, int loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_ACTION, loginType);
        return intent;
    }

    /**
     * LOGIN_ONLY opens the home screen, and LOGIN_THROUGH_PERSONAL posts a refresh event on the
     * event bus and finishes this screen to go back; any other value leaves this screen open.
     */
    private void navigateAfterLogin() {
        // Handle post-login navigation.
        if (loginType == LOGIN_ONLY) {
            goToHome();
        } else if (loginType == LOGIN_THROUGH_PERSONAL) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new HomeRefreshEvent());
            finish();
        }
    }

    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in the
        // task, and finish() then removes this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void readLoginType(Bundle savedInstanceState) {
        // LOGIN_ONLY is the default whenever the extra or the saved value is absent.
        if (savedInstanceState == null) {
            // First launch, read from intent.
            loginType = getIntent().getIntExtra(EXTRA_ACTION, LOGIN_ONLY);
        } else {
            // Restore from saved instance state.
            loginType = savedInstanceState.getInt(EXTRA_ACTION, LOGIN_ONLY);
        }
    }

    private void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);
        clearButton = findViewById(R.id.iv_clear);
        smsCodeInput = findViewById(R.id.et_sms_code);
        sendCodeButton = findViewById(R.id.btn_send_code);
        loginButton = findViewById(R.id.btn_login);
        agreementCheckBox = findViewById(R.id.ccb_user_agreement);
    }

    /**
     * The two values loginType and createIntent accept.
     */
    public static final int LOGIN_ONLY = 0;
    public static final int LOGIN_THROUGH_PERSONAL = 1;
    /**
     * The same key serves both the intent extra and the saved-state bundle.
     */
    private static final String EXTRA_ACTION = "extra_action";

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever requested, and also when onCreate redirected home
        // before binding any views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read login type from intent or saved instance state.
        readLoginType(savedInstanceState);

        // Redirect to home if already logged in.
        if (TmcApplication.currentUser != null) {
            // A logged-in user goes straight to HomeActivity, and this screen finishes without
            // ever setting its layout, so no view field is bound on this path.
            goToHome();
        } else {
            // Set content view and bind views.
            setContentView(R.layout.activity_login);
            StatusBarUtil.setColor(this, Color.TRANSPARENT, 0);
            StatusBarUtil.setLightMode(this);
            bindViews();
            // Order matters: views must be bound before the label spans are built and before the
            // listeners are attached.
            initAgreementText();
            initListeners();

            // Consent is requested on every creation until it is given; once PrivacyUtil reports
            // agreement, the call shows nothing.
            requestPrivacyConsent();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_ACTION, loginType);
    }

    /**
     * The caller must already have passed checkLoginInput or the agreement dialog; the selected
     * tab picks the endpoint, which gets the trimmed account plus either the trimmed password or
     * the trimmed code.
     */
    private void login() {
        // Show loading dialog and perform login.
        (tabLayout.getSelectedTabPosition() == 0
                ? ApiClient.getInstance().create(ApiService.class)
                        .loginByPassword(accountInput.getText().toString().trim(),
                                passwordInput.getText().toString().trim())
                : ApiClient.getInstance().create(ApiService.class)
                        .loginBySmsCode(accountInput.getText().toString().trim(),
                                smsCodeInput.getText().toString().trim()))
                .map(new Function<RawBody, RawBody>() {
                    @Override
                    public RawBody apply(RawBody rawBody) throws Exception {
                        // Runs on the io scheduler because map sits before observeOn; the body
                        // must hold a "data" object with string "uid" and "token", and a missing
                        // key throws JSONException, which reaches onError.
                        JSONObject jsonObject = new JSONObject(rawBody.getBody()).getJSONObject("data");
                        String uid = jsonObject.getString("uid");
                        String token = jsonObject.getString("token");

                        StringPair currentUser = new StringPair();
                        currentUser.setFirst(uid);
                        currentUser.setSecond(token);
                        // The session is stored in memory and persisted before onNext reaches the
                        // main thread, so navigateAfterLogin and the logged-in check in onCreate
                        // already see the user.
                        TmcApplication.currentUser = currentUser;
                        AuthManager.newInstance().saveLogin(uid, token);
                        return rawBody;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<RawBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Cancelling the loading dialog disposes the request, but the session may
                        // already be stored if the map step has run.
                        LoadingDialogHelper.getInstance().show(LoginActivity.this, "登录中...", dialog -> disposable.dispose());
                    }

                    @Override
                    public void onNext(RawBody rawBody) {
                        LoadingDialogHelper.getInstance().dismiss();
                        AppLog.log("LoginActivity", "登录成功");
                        navigateAfterLogin();
                        // Active reporting happens after navigation, once the session is stored.
                        ActiveReporter.reportActive();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogHelper.getInstance().dismiss();
                        e.printStackTrace();
                        if (e instanceof ApiException){
                            ApiException apiException = (ApiException) e;
                            // Code 101 carries a body with a message and a registration link,
                            // which is shown as a dialog instead of the generic handling; if that
                            // body can't be parsed, ErrorHandler handles the parse error.
                            if (apiException.getCode() == 101){
                                try {
                                    showRegisterDialog(apiException.getBody());
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                    ErrorHandler.handle(LoginActivity.this, jsonException);
                                }
                            }else
                                ErrorHandler.handle(LoginActivity.this, e);
                        }else
                            ErrorHandler.handle(LoginActivity.this, e);
                        // Logged for every failure, including the code 101 case.
                        AppLog.logEvent("LoginActivity", "登录失败");
                    }
                });
    }

    /**
     * Expects JSON shaped as {"msg": text, "data": {"registerUrl": url}}; a missing key throws
     * before the dialog is created.
     */
    private void showRegisterDialog(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String msg = jsonObject.getString("msg");
        String registerUrl = jsonObject.getJSONObject("data").getString("registerUrl");

        MessageDialog messageDialog = MessageDialog.create(this);
        messageDialog.showWithMessage(
                null, msg, "新企业开通", "好的", new MessageDialog.OnDualClickListener() {
                    @Override
                    public void onLeftClick() {
                        // The left button records an analytics event and opens the registration
                        // link in WebActivity; the right button only closes the dialog.
                        AnalyticsUtil.onEvent(LoginActivity.this, "registerButton");
                        WebActivity.start(LoginActivity.this, registerUrl);
                    }

                    @Override
                    public void onRightClick() {

                    }
                }
        );
    }

    /**
     * Does nothing once consent is stored; closing the dialog without agreeing leaves the flag
     * unset, so a later login or code request shows it again.
     */
    private void requestPrivacyConsent() {
        // Show policy dialog if not already agreed.
        if (!PrivacyUtil.isPrivacyAgreed()) {
            PolicyDialog.create(LoginActivity.this)
                    .showWithListener(
                            new PolicyDialog.OnAgreeListener() {
                                @Override
                                public void onAgree() {
                                    // Initialize SDKs only when user agrees.
                                    PrivacyUtil.setPrivacyAgreed();
                                    // Third-party SDK setup starts only on this path, after
                                    // consent is recorded; no other method in this class starts
                                    // it.
                                    SdkInitializer.preInitUmeng();
                                    SdkInitializer.initThirdPartySdks();
                                }
                            }
                    );
        }
    }

    private void startCountdown() {
        // Start 60-second countdown for resending verification code.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 400 ms left shows as 59; after the last tick,
                // onFinish restores the original label.
                sendCodeButton.setText(getString(
                        R.string.resend_after_seconds,
                        millisUntilFinished / 1000
                ));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.send_code_txt);
            }
        };
        countDownTimer.start();

        // Disable resend button during countdown.
        sendCodeButton.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Move the app to the background instead of leaving the login screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                AnalyticsUtil.onEvent(LoginActivity.this, "loginButton");
                attemptLogin();
                break;
            case R.id.btn_send_code:
                sendVerificationCode();
                break;
            case R.id.iv_clear:
                // Clearing the field fires the account watcher, which hides this icon and disables
                // the login button.
                accountInput.setText(null);
                break;
        }
    }
}
