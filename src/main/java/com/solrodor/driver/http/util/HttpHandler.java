package com.solrodor.driver.http.util;

import android.content.Context;

import cn.trinea.android.common.util.ToastUtils;

/**
 * HttpHandler
 * 
 *
 */
public class HttpHandler implements HttpCallBackInterface {

    /**
     * Fired when the request is started, override to handle in your own code
     */
    @Override
    public void onStart() {
    }

    /**
     * Fired when a request returns successfully, override to handle in your own
     * code
     * 
     * @param response
     *            the body of the HTTP response from the server
     */
    @Override
    public void onSuccess(String response) {
    }

    /**
     * Fired when a request fails or the server reports an error, override to
     * handle in your own code
     * 
     * @param statusCode
     *            the status code of the response
     * @param response
     *            the response body, if any
     * @param error
     *            the underlying cause of the failure
     */
    @Override
    public void onFailure(int statusCode, String response, Throwable error) {
    }

    /**
     * Fired in all cases when the request is finished, after both success and
     * failure, override to handle in your own code
     */
    @Override
    public void onFinish() {
    }

    /**
     * Called when the progress of a request has increased.
     * 
     * @param progress
     *            progress in percent
     * @param totalSize
     *            total size of the transfer (in bytes)
     */
    @Override
    public void onProgress(long progress, long totalSize) {
    }

    /**
     * Fired when the request is retried
     * 
     * @param retryNo
     *            number of retries
     */
    @Override
    public void onRetry(int retryNo) {
    }
    
    /**
     * Shows a toast asking the user to check the network; subclasses that override this lose it
     * unless they call super.
     */
    @Override
    public void noNetwork(Context context) {
    	ToastUtils.show(context, "请检查您的网络状态");
    }
}
