package com.solrodor.driver.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.trinea.android.common.base.CommonActivity;
import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.PreferenceHelper;
import cn.trinea.android.common.util.ToastUtils;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.event.OfflineEvent;
import com.solrodor.driver.http.HttpClient;
import com.solrodor.driver.http.util.CommonResponse;
import com.solrodor.driver.http.util.ResponseHandlerAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * 页面的基类: the shared preferences and HTTP client, one progress dialog per screen, and the
 * handling of a failed request. A screen that has onEvent methods is registered with EventBus
 * while it lives.
 */
public abstract class BaseActivity extends CommonActivity {

    private ProgressDialog httpDialog;

    @Override
    public void preInit(Bundle savedInstanceState) {
        super.preInit(savedInstanceState);
        // EventBus refuses a subscriber that has no onEvent method; such a screen stays out.
        try {
            // EventBus refuses a subscriber without onEvent methods; that screen stays
            // unregistered.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (httpDialog != null) {
            // The dialog is dismissed so it does not outlive its window when the screen closes.
            httpDialog.dismiss();
        }
    }

    public PreferenceHelper getPreferenceHelper() {
        return AppApplication.getPreferenceHelper();
    }

    public HttpClient getHttpClient() {
        return AppApplication.getHttpClient();
    }

    public Dialog getHttpDialog() {
        // The dialog is created lazily, once per screen, and reused by later requests.
        if (httpDialog == null) {
            httpDialog = new ProgressDialog(this);
            httpDialog.setMessage("请稍候...");
        }
        return httpDialog;
    }

    public void handleFailure(String response) {
        handleFailure(this, response);
    }

    /**
     * Shows the errmsg of a failure body; a body saying the session is gone also posts
     * OfflineEvent, which sends the user back to the login screen.
     */
    static void handleFailure(Context context, String response) {
        // When the body parses to null, nothing is shown and nothing is posted.
        CommonResponse resp = JsonUtils.parseObject(response, CommonResponse.class);
        if (resp != null) {
            // An empty errmsg shows no toast, but the errno check below still runs.
            if (!TextUtils.isEmpty(resp.getErrmsg())) {
                ToastUtils.show(context, resp.getErrmsg());
            }
            // OfflineEvent is posted whether or not a message was shown.
            if (resp.getErrno() == ResponseHandlerAdapter.ERROR_CODE_UN_LOGIN) {
                EventBus.getDefault().post(new OfflineEvent());
            }
        }
    }

    public boolean noNetWork() {
        // This is the negation of hasNetWork, for early returns before a request.
        return !hasNetWork();
    }

    public void showNetWorkError() {
        showToast(R.string.network_no);
    }
}
