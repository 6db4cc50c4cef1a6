/*
 * A password-change screen. initViews binds the views and initData sets the title. initEvents
 * wires the back button to close the screen and the OK button to check the three fields and post
 * the change. The checks stop at the first failure with a toast, and a missing network stops the
 * flow before any request is built. The request body is an EmployeeModifyPasswordReq turned into
 * JSON. The HttpHandler callbacks show and hide a progress dialog, store the new password and
 * finish the screen on success, and pass the failure body to handleFailure.
 */
package com.solrodor.driver.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.EmployeeModifyPasswordReq;
import com.solrodor.driver.http.util.HttpHandler;

/**
 * 修改密码. The stored password becomes the new one, so auto-login goes on working.
 */
public class ModifyPasswordActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvTitle;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_modify_password);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        // initData and initEvents use fields that only this method assigns, so whatever calls them
        // must call initViews first.
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        etOldPassword = findView(R.id.old_password);
        etNewPassword = findView(R.id.new_password);
        etConfirmPassword = findView(R.id.confirm_password);
        btnOk = findView(R.id.btn_ok);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("修改密码");
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = getTextTrim(etOldPassword);
                // Declared final because the success callback below reads it after onClick has
                // returned; it holds the value captured when OK was pressed, even if the field
                // changes later.
                final String newPassword = getTextTrim(etNewPassword);
                String confirmPassword = getTextTrim(etConfirmPassword);

                if (isEmpty(oldPassword)) {
                    showToast("请输入原密码");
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

                // The comparison is exact and case-sensitive. The old password is only checked for
                // emptiness here, never against the new one.
                if (!confirmPassword.equals(newPassword)) {
                    showToast("两次密码不一致");
                    return;
                }

                // The network is checked only after every input check, so an offline user still
                // sees field errors first, and no request or dialog appears while offline.
                if (noNetWork()) {
                    showNetWorkError();
                    return;
                }

                EmployeeModifyPasswordReq req = new EmployeeModifyPasswordReq();
                req.setOldPassword(oldPassword);
                req.setPassword(newPassword);

                // The answer arrives through the handler's callbacks rather than as a return
                // value, so everything after the request happens inside them.
                getHttpClient().sendPost(HttpConstant.URL_MODIFY_PASSWORD, toJSONString(req), new HttpHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getHttpDialog().show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Each override calls super first, so whatever the base HttpHandler does
                        // for that callback still runs.
                        super.onSuccess(response);
                        showToast("修改成功");
                        // The password is written before finish, so the stored value is already
                        // the new one when the screen closes.
                        getPreferenceHelper().putString("password", newPassword);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String response, Throwable error) {
                        super.onFailure(statusCode, response, error);
                        // Only the response body is passed on; statusCode and error are not used
                        // here.
                        handleFailure(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is dismissed in onFinish rather than in onSuccess or
                        // onFailure, so it closes whichever way the request ends.
                        getHttpDialog().dismiss();
                    }
                });
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return ModifyPasswordActivity.class;
    }
}
