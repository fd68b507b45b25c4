/*
 * Lets a driver sign in from typed credentials, or automatically with the credentials handed back
 * by the register or password-recovery screens. Both paths send an HTTP_LOGIN event with the
 * account, the password and the driver role through a fresh EventBus. On success the callback
 * marks the login, starts push work, refreshes app data and saves the user profile. It then starts
 * the location, track and DemoService services and either opens MainActivity or just finishes, as
 * set by the launching intent. The user bean loaded in onResume is the shared object that both
 * callbacks fill in and persist.
 */
package com.app.niudaojiadriver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.MyApplication;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.RoleName;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.serverce.LocationService;
import com.app.niudaojiadriver.serverce.TrackService;
import com.app.niudaojiadriver.serverce.forever.DemoService;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.PreManager;
import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity {

    /**
     * Boolean intent extra; when true a successful login only finishes this screen, returning to
     * whoever launched it, instead of also opening MainActivity.
     */
    public static final String KEY_NEEDFINISH = "login_finish";

    /**
     * Request codes let onActivityResult tell which child screen returned the credentials, since
     * each uses its own extra keys.
     */
    public static final int REQ_REGISTER = 1;
    public static final int REQ_GETBACKPWD = 2;
    @ViewInject(R.id.edt_account)
    private EditText edtAccount;
    @ViewInject(R.id.edt_pwd)
    private EditText edtPwd;
    @ViewInject(R.id.tv_forgetpwd)
    private TextView tvForgetpwd;
    @ViewInject(R.id.btn_login)
    private Button btnLogin;
    @ViewInject(R.id.tv_register_now)
    private TextView tvRegisterNow;

    /**
     * Never null after onResume; the login callbacks overwrite only the fields the server returns
     * plus the password and save it under "user", so other saved fields survive.
     */
    private UserBean user;
    private boolean needfinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the click handler of all three controls, so every tap is
        // routed through the single onClick switch.
        initView();
        addBack(R.id.rl_back);
        // Read once here; a missing extra defaults to false, meaning MainActivity is opened after
        // login.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When nothing is saved a blank bean is used, so the callbacks can fill it without a null
        // check; a saved user only prefills the account field, never the password.
        user = PreManager.get(getApplicationContext(), "user", UserBean.class);
        if (null == user) {
            user = new UserBean();
        } else {
            edtAccount.setText(user.getUsername());
        }
    }

    private void getData() {
        needfinish = getIntent().getBooleanExtra(KEY_NEEDFINISH, false);
    }

    private void initView() {
        tvForgetpwd.setOnClickListener(this);
        tvRegisterNow.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_forgetpwd:
                Intent intentForgetpwd = new Intent(this, GetBackPwdActivity.class);
                startActivityForResult(intentForgetpwd, REQ_GETBACKPWD);
                break;
            case R.id.btn_login:
                // TextUtils.isEmpty treats null and "" as empty, but a value of only spaces counts
                // as filled and is sent as is.
                final String username = edtAccount.getText().toString();
                final String pwd = edtPwd.getText().toString();
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                    // The progress dialog from the base class is shown only if it exists and is
                    // not already visible.
                    if (null != pg && !pg.isShowing()) {
                        pg.setMessage("正在登录...");
                        pg.show();
                    }
                    // A new bus per attempt; the listener is set before pushEvent so the result
                    // callback has a receiver.
                    EventBus eventBus = new EventBus(this);
                    eventBus.setListener(new EventListener() {
                        @Override
                        public void onEventRunEnd(Event event) {
                            // The dialog is dismissed first, for success and failure alike.
                            if (null != pg && pg.isShowing()) {
                                pg.dismiss();
                            }
                            if (event.isSuccess()) {
                                // The login flag is stored before MainActivity opens, because its
                                // order and mine tabs check PreManager.getIsLogin and would
                                // otherwise show the login dialog.
                                PreManager.saveLogin(getApplicationContext(), true);
                                PushManager.startWork(getApplicationContext(),
                                        0,
                                        "YOUR_BAIDU_PUSH_API_KEY");
                                MyApplication.instance.refreshData();
                                // The first return value is the server's user; if it is null the
                                // stored user is left as it was, but the login still completes.
                                UserBean msg = (UserBean) event.getReturnParamAtIndex(0);
                                if (null != msg) {
                                    user.setUsername(msg.getUsername());
                                    // The password is taken from the typed field, not from the
                                    // server response.
                                    user.setPassword(pwd);
                                    user.setMobile(msg.getMobile());
                                    user.setNameAuthStatus(msg.getNameAuthStatus());
                                    user.setId(msg.getId());
                                    PreManager.put(getApplicationContext(), "user", user);
                                }
                                // Location reporting, tracking and DemoService all start only
                                // after a successful login.
                                Intent service = new Intent(LoginActivity.this, LocationService.class);
                                startService(service);
                                TrackService.getInstance(LoginActivity.this).beginTrack();
                                Intent newIntent = new Intent(context, DemoService.class);
                                context.startService(newIntent);

                                // With needfinish false MainActivity is started before finish, so
                                // the user lands on the main tabs rather than going back.
                                if (!needfinish) {
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                                finish();
                            } else {
                                // On failure the screen stays open with its inputs, and the error
                                // is shown through CommonUtil.
                                CommonUtil.showException(event);
                            }
                        }
                    });
                    // Arguments, in order, are account, password and the role string of
                    // RoleName.SIJI.
                    eventBus.pushEvent(EventCode.HTTP_LOGIN, username, pwd, RoleName.SIJI.getRole());
                } else {
                    showToast("请输入完整");
                }
                break;
            case R.id.tv_register_now:
                Intent intentRegister = new Intent(this, RegisterActivity.class);
                startActivityForResult(intentRegister, REQ_REGISTER);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with data; any other request code leaves both strings empty, so
        // no login is attempted.
        if (RESULT_OK == resultCode && data != null) {
            String username = "";
            String pwd = "";
            switch (requestCode) {
                case REQ_REGISTER:
                    // Each child screen uses its own pair of extra keys; a missing extra yields
                    // null, which the empty check below rejects.
                    username = data.getStringExtra("key_RegisterActivity_username");
                    pwd = data.getStringExtra("key_RegisterActivity_pwd");
                    break;
                case REQ_GETBACKPWD:
                    username = data.getStringExtra("key_GetBackPwdActivity_username");
                    pwd = data.getStringExtra("key_GetBackPwdActivity_pwd");
                    break;
            }
            // Runs the same success and failure handling as the login button, so the user is
            // signed in without retyping.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                if (null != pg && !pg.isShowing()) {
                    pg.setMessage("正在登录...");
                    pg.show();
                }
                // pwd is reassigned in the switch, so a final copy is needed for the anonymous
                // listener to capture it.
                final String finalPwd = pwd;
                EventBus eventBus = new EventBus(this);
                eventBus.setListener(new EventListener() {
                    @Override
                    public void onEventRunEnd(Event event) {
                        if (null != pg && pg.isShowing()) {
                            pg.dismiss();
                        }
                        if (event.isSuccess()) {
                            PreManager.saveLogin(getApplicationContext(), true);
                            PushManager.startWork(getApplicationContext(),
                                    0,
                                    "YOUR_BAIDU_PUSH_API_KEY");
                            MyApplication.instance.refreshData();
                            UserBean msg = (UserBean) event.getReturnParamAtIndex(0);
                            if (null != msg) {
                                user.setUsername(msg.getUsername());
                                user.setPassword(finalPwd);
                                user.setMobile(msg.getMobile());
                                user.setNameAuthStatus(msg.getNameAuthStatus());
                                user.setId(msg.getId());
                                PreManager.put(getApplicationContext(), "user", user);
                            }
                            Intent service = new Intent(LoginActivity.this, LocationService.class);
                            startService(service);
                            TrackService.getInstance(LoginActivity.this).beginTrack();
                            Intent newIntent = new Intent(context, DemoService.class);
                            context.startService(newIntent);

                            if (!needfinish) {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            CommonUtil.showException(event);
                        }
                    }
                });
                eventBus.pushEvent(EventCode.HTTP_LOGIN, username, finalPwd, RoleName.SIJI.getRole());
            }

        }
    }
}
