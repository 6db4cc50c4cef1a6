/*
 * Signs a user in, either automatically at start with the telephone, password and auto login flag
 * saved in preferences, or from the form when the button is pressed. Both paths go through login.
 * On a parsed response it saves the credentials and profile fields, posts a StatusEvent, marks the
 * session as logged in through RuntimeHelper, and replaces this screen with MainActivity. The
 * forget password link opens ForgetPasswordActivity, which writes the same preference keys and
 * sets auto login to true.
 */
package com.solrodor.driver.vm.boot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.constant.Constant;
import com.solrodor.driver.event.StatusEvent;
import com.solrodor.driver.http.entity.LoginResp;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.vm.MainActivity;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {

    private EditText etTelephone;
    private EditText etPassword;
    private Button btnLogin;
    private CheckBox ckAutoLogin;
    private TextView tvForgetPassword;

    /**
     * Holds the saved auto login flag read in initData; the button handler uses its own local
     * value from the checkbox instead.
     */
    boolean autoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_login);
    }

    @Override
    public void initBoot() {
        // nothing
    }

    @Override
    public void initViews() {
        etTelephone = findView(R.id.telephone);
        etPassword = findView(R.id.password);
        btnLogin = findView(R.id.btn_login);
        ckAutoLogin = findView(R.id.auto_login);
        tvForgetPassword = findView(R.id.forget_password);
    }

    @Override
    public void initData(Intent intent) {
        String telephone = getPreferenceHelper().getString("telephone", "");
        String password = getPreferenceHelper().getString("password", "");
        autoLogin = getPreferenceHelper().getBoolean("auto_login", false);
        // When offline, auto login is skipped with no message and the user stays on the form.
        if (autoLogin && hasNetWork()) {
            login(autoLogin, telephone, password);
        }
    }

    @Override
    public void initEvents() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回true说明为空
                if ( isEmpty(etTelephone)) {
                    showToast("请输入正确的电话号码");
                    return;
                }
                //返回true说明为空
                if (isEmpty(etPassword)) {
                    showToast("请输入密码");
                    return;
                }
                // Only emptiness is checked for the two fields, not the phone format, and the
                // network check comes after both.
                if ( noNetWork()) {
                    showNetWorkError();
                    return;
                }
                //如果为打勾（true）则为自动登录（true）
                boolean autoLogin = ckAutoLogin.isChecked();
                // The checkbox state read just above decides whether the next start of this screen
                // signs in on its own.
                final String telephone = getText(etTelephone);
                final String password = getText(etPassword);
                login(autoLogin, telephone, password);
            }
        });
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ForgetPasswordActivity.class);
            }
        });
    }

    /**
     * autoLogin here is the parameter, not the field, so an unchecked box saves false and stops
     * automatic sign-in on later starts.
     */
    private void login(final boolean autoLogin, final String telephone, final String password) {
        getHttpClient().login(telephone, password, new HttpHandler() {
            @Override
            public void onStart() {
                super.onStart();
                getHttpDialog().show();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LoginResp resp = parseObject(response, LoginResp.class);
                // A null parse result ends the attempt with no message and leaves this screen
                // open.
                if (null != resp) {
                    showToast("登录成功");
                    getPreferenceHelper().putString("telephone", telephone);
                    getPreferenceHelper().putString("password", password);
                    getPreferenceHelper().putBoolean("auto_login", autoLogin);
                    getPreferenceHelper().putInt("employee_id", resp.getEmployeeId());
                    getPreferenceHelper().putString("real_name", resp.getRealname());
                    getPreferenceHelper().putInt("work_status", resp.getWorkStatus());
                    getPreferenceHelper().putString("org_name", resp.getOrgName());
                    getPreferenceHelper().putInt("org_id", resp.getOrgId());
                    getPreferenceHelper().putInt("role_type", resp.getRoleType());
                    getPreferenceHelper().putString("message_total", resp.getMessageTotal());
                    getPreferenceHelper().putString("city_name", resp.getCityCode());   //城市代码
                    getPreferenceHelper().putString("city_code", resp.getCityName());   //城市名字
                    // Only this login path stores Constant.ISHIDE; the login after a password
                    // reset in ForgetPasswordActivity does not write it.
                    getPreferenceHelper().putInt(Constant.ISHIDE, resp.getIshide());
                    /* 发送事件 */
                    EventBus.getDefault().post(new StatusEvent(resp.getWorkStatus() != 0));

                    RuntimeHelper.getInstance().setIsLogin(true);//表示已经登录
                    // Unlike the reset flow, no task flags are added here; finish removes this
                    // screen, so pressing back in MainActivity does not return to it.
                    startActivity(MainActivity.class);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                super.onFailure(statusCode, response, error);
                handleFailure(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onStart, for both the automatic and the manual login
                // path.
                getHttpDialog().dismiss();
            }
        });
    }

    @Override
    public Class<?> getClazz() {
     return LoginActivity.class;
    }
}
