package com.solrodor.driver.base;

import cn.trinea.android.common.base.CommonFragment;
import cn.trinea.android.common.util.PreferenceHelper;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.http.HttpClient;

/**
 * Fragment的基类, with the same helpers as BaseActivity.
 */
public abstract class BaseFragment extends CommonFragment {

    public PreferenceHelper getPreferenceHelper() {
        // Both helpers come from AppApplication, as they do in BaseActivity.
        return AppApplication.getPreferenceHelper();
    }

    public HttpClient getHttpClient() {
        return AppApplication.getHttpClient();
    }

    /**
     * Uses the activity the fragment was attached to, so it also works for a tab that is not
     * shown.
     */
    public void handleFailure(String response) {
        // activity is the one the fragment was attached to.
        BaseActivity.handleFailure(activity, response);
    }

    public boolean noNetWork() {
        return !hasNetWork();
    }

    public void showNetWorkError() {
        showToast(R.string.network_no);
    }
}
