/*
 * Adapts the loopj AsyncHttpResponseHandler to the app's HttpCallBackInterface: each event is
 * first logged through HttpLogger with the originating HttpRequest and then forwarded to the
 * callback. Successful HTTP replies are split again by the JSON errno field, so callers see
 * onSuccess only for errno 0 and onFailure for any other value. Failures are evened out so that 0,
 * 404 and 500 always carry an empty body, and status 0 also shows a toast through the stored
 * Context.
 */
package com.solrodor.driver.http.util;

import android.content.Context;

import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All the responses will be initially
 * wrapped and resolved here to stop messy abstract onSuccess and onFailure.
 * 
 *
 */
public class ResponseHandlerAdapter extends AsyncHttpResponseHandler {
    private static final Logger logger = LoggerFactory.getLogger(ResponseHandlerAdapter.class);
    private static final String NETWORK_ERROR_CODE_0 = "您的网络不稳定，请再次尝试!";
    private static final String NETWORK_ERROR_CODE_500 = "服务器开小差了，请您稍后再试!";

    public static final int ERROR_CODE_OK = 0;
    public static final int ERROR_CODE_SERVER_ERROR_500 = 500;
    public static final int ERROR_CODE_SERVER_ERROR_404 = 404;
    public static final int ERROR_CODE_SERVER_ERROR_0 = 0;
    public static final int ERROR_CODE_UN_LOGIN = 20401;

    private HttpRequest httpRequest;
    private HttpCallBackInterface httpCallBack;
    private Context context;

    public ResponseHandlerAdapter(HttpRequest httpRequest, HttpCallBackInterface httpCallBack, Context context) {
        this.httpRequest = httpRequest;
        this.httpCallBack = httpCallBack;
        this.context = context;
    }

    @Override
    public void onStart() {
        HttpLogger.loggerOnStart(logger, httpRequest);
        httpCallBack.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        HttpLogger.loggerOnSuccess(logger, httpRequest, statusCode, headers, responseBody);
        // The body is decoded with the platform default charset and parsed only to read errno; the
        // raw string, not the parsed object, is passed on so callers can parse their own response
        // type.
        if (responseBody != null) {
            String content = new String(responseBody);
            CommonResponse resp = JsonUtils.parseObject(content, CommonResponse.class);
            if (resp != null) {
                if (resp.getErrno() == ERROR_CODE_OK) {
                    httpCallBack.onSuccess(content);
                } else {
                    // HTTP succeeded but the server reported an error, so the HTTP status (for
                    // example 200) and the full body go to onFailure with a null Throwable.
                    httpCallBack.onFailure(statusCode, content, null);
                }
            } else {
                // The body could not be parsed as CommonResponse, so callers get an empty string
                // instead of the raw text.
                httpCallBack.onFailure(statusCode, "", null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        HttpLogger.loggerOnFailure(logger, httpRequest, statusCode, headers, responseBody, error);
        // 404 和 500 不传递响应内容
        if (statusCode == ERROR_CODE_SERVER_ERROR_0) {
            ToastUtils.show(context, NETWORK_ERROR_CODE_0);
            httpCallBack.onFailure(statusCode, "", error);
        } else if (statusCode == ERROR_CODE_SERVER_ERROR_404 || statusCode == ERROR_CODE_SERVER_ERROR_500) {
            httpCallBack.onFailure(statusCode, "", error);
        } else {
            // Any other status keeps the body when there is one, so a 401 with a JSON body passes
            // that text along.
            if (responseBody != null && responseBody.length > 0) {
                httpCallBack.onFailure(statusCode, new String(responseBody), error);
            } else {
                httpCallBack.onFailure(statusCode, "", error);
            }
        }
    }

    @Override
    public void onRetry(int retryNo) {
        httpCallBack.onRetry(retryNo);
    }

    @Override
    public void onProgress(long current, long total) {
        // Converts bytes to a percentage with integer division, so 512 of 2048 gives 25, while
        // totalSize is passed through unchanged.
        httpCallBack.onProgress(current * 100 / total, total);
    }

    @Override
    public void onFinish() {
        HttpLogger.loggerOnFinish(logger);
        httpCallBack.onFinish();
    }
}
