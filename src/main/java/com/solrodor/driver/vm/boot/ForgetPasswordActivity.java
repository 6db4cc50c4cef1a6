/*
 * Resets a forgotten password with an SMS code and then signs the user in with the new password.
 * The send button checks the phone number and the network, posts an SMS request and starts a 60
 * second countdown on the button. The login button checks the code and both password fields and
 * posts the change request. Only after that request succeeds does it run a login, whose result is
 * written to preferences before MainActivity opens on a fresh task. The countdown is kept in a
 * field so onDestroy can cancel it.
 */
package com.solrodor.driver.vm.boot;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.event.StatusEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.EmployeeChangePasswordReq;
import com.solrodor.driver.http.entity.LoginResp;
import com.solrodor.driver.http.entity.UserSendSmsReq;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.utils.ValidatorUtils;
import com.solrodor.driver.vm.MainActivity;

import de.greenrobot.event.EventBus;

public class ForgetPasswordActivity extends BaseActivity {

    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnSend;
    private Button btnLogin;
    private TextView tvTitle;
    private ImageButton btnBack;
    private EditText etTelephone;
    private EditText etCode;
    /**
     * Each button click sets this from the phone field, and the login callback reads it later, so
     * the saved number comes from the click that started the request.
     */
    private String telephone;

    /**
     * Null until the first SMS request, which is why onDestroy checks it before canceling.
     */
    private CountTimer countTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_forget_password);
    }

    @Override
    public void initBoot() {
        // nothing
    }

    @Override
    public void initViews() {

        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        etTelephone = findView(R.id.telephone);
        etCode = findView(R.id.code);
        etNewPassword = findView(R.id.new_password);
        etConfirmPassword = findView(R.id.confirm_password);
        btnSend = findView(R.id.btn_send);
        btnLogin = findView(R.id.btn_login);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("忘记密码");
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is validated before the network is checked, so an invalid number gets
                // its own message even when offline.
                telephone = getText(etTelephone);
                if (!ValidatorUtils.isMobile(telephone)) {
                    showToast("请输入有效的手机号");
                    return;
                }

                if (noNetWork()) {
                    showNetWorkError();
                    return;
                }
                UserSendSmsReq req = new UserSendSmsReq();
                req.setTelephone(getTextTrim(etTelephone));
                // The loading dialog is shown in onStart and dismissed in onFinish. A failure
                // passes the response body to handleFailure.
                getHttpClient().sendPost(HttpConstant.URL_USER_SEND_SMS, toJSONString(req), new HttpHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getHttpDialog().show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        showToast("发送成功");
                    }

                    @Override
                    public void onFailure(int statusCode, String response, Throwable error) {
                        super.onFailure(statusCode, response, error);
                        handleFailure(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getHttpDialog().dismiss();
                    }
                });
                // The countdown starts right after the request is posted, without waiting for its
                // result. 60000 ms in 1000 ms steps relabels the button about once a second with
                // the remaining whole seconds.
                countTimer = new CountTimer(60 * 1000, 1000);
                countTimer.start();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                telephone = getText(etTelephone);
                if (!ValidatorUtils.isMobile(telephone)) {
                    showToast("请输入有效的手机号");
                    return;
                }

                // The fields are checked in a fixed order: code, new password, confirmation, then
                // whether the two passwords match. The first failing check shows its message and
                // ends the click.
                final String random = getTextTrim(etCode);
                final String newPassword = getTextTrim(etNewPassword);
                String confirmPassword = getTextTrim(etConfirmPassword);

                if (isEmpty(random)) {
                    showToast("请输入验证码");
                    return;
                }

                if (isEmpty(newPassword)) {
                    showToast("请输入密码");
                    return;
                }

                if (isEmpty(confirmPassword)) {
                    showToast("请输入确认密码");
                    return;
                }

                if (!confirmPassword.equals(newPassword)) {
                    showToast("两次密码不一致");
                    return;
                }

                EmployeeChangePasswordReq req = new EmployeeChangePasswordReq();
                req.setTelephone(telephone);
                req.setRandom(random);
                req.setPassword(newPassword);

                getHttpClient().sendPost(HttpConstant.URL_EMPLOYEE_CHANGE_PASSWORD, toJSONString(req), new HttpHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getHttpDialog().show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The login runs only after the change request succeeds and uses the new
                        // password. This inner handler opens no dialog of its own. If the response
                        // parses to null, the user stays on this screen with no message.
                        getHttpClient().login(telephone, newPassword, new HttpHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                LoginResp resp = parseObject(response,LoginResp.class);
                                if (null != resp) {
                                    showToast("登录成功");
                                    getPreferenceHelper().putString("telephone",telephone);
                                    getPreferenceHelper().putString("password",newPassword);
                                    // Auto login is stored as true here unconditionally, so on its
                                    // next start LoginActivity signs in with these saved values
                                    // whenever the network is up.
                                    getPreferenceHelper().putBoolean("auto_login", true);
                                    getPreferenceHelper().putInt("employee_id",resp.getEmployeeId());
                                    getPreferenceHelper().putString("real_name",resp.getRealname());
                                    getPreferenceHelper().putInt("work_status",resp.getWorkStatus());
                                    getPreferenceHelper().putString("org_name",resp.getOrgName());
                                    getPreferenceHelper().putInt("org_id",resp.getOrgId());
                                    getPreferenceHelper().putInt("role_type",resp.getRoleType());
                                    getPreferenceHelper().putString("message_total",resp.getMessageTotal());
                                    getPreferenceHelper().putString("city_name",resp.getCityCode());
                                    getPreferenceHelper().putString("city_code",resp.getCityName());
                                    /* 发送事件 */
                                    EventBus.getDefault().post(new StatusEvent(resp.getWorkStatus() != 0));
                                    RuntimeHelper.getInstance().setIsLogin(true);

                                    Intent intent = new Intent(activity,MainActivity.class);
                                    // CLEAR_TASK together with NEW_TASK clears every activity in
                                    // the task, including the login screen beneath this one,
                                    // before MainActivity starts, so pressing back cannot return
                                    // to them.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String response, Throwable error) {
                                super.onFailure(statusCode, response, error);
                                handleFailure(response);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, String response, Throwable error) {
                        super.onFailure(statusCode, response, error);
                        handleFailure(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getHttpDialog().dismiss();
                    }
                });
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Canceling stops further ticks, which would otherwise keep relabeling the button after
        // the activity is gone.
        if (null != countTimer)
            countTimer.cancel();
    }

    @Override
    public Class<?> getClazz() {
        return ForgetPasswordActivity.class;
    }

    /**
     * Drives the send button's countdown. It is an inner class rather than a static one because
     * its callbacks reach btnSend of the enclosing activity.
     */
    class CountTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture
         *            总计时时长
         * @param countDownInterval
         *            间隔时间
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 防止重复点击
            btnSend.setClickable(false);
            // Integer division gives whole seconds: 59999 ms remaining shows 59.
            btnSend.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // 获取验证码，重新点击
            btnSend.setClickable(true);
            // Runs once the full 60 seconds have passed, making the button usable again for a new
            // code.
            btnSend.setText("发送验证码");
        }
    }
}
