package com.solrodor.driver.http.util;

import android.content.Context;

/**
 * Callbacks for one HTTP request; ResponseHandlerAdapter decides which of them runs.
 */
public interface HttpCallBackInterface {

	/**
	 * Fired when the request is started, override to handle in your own code
	 */
	void onStart();

	/**
	 * Fired when a request returns successfully, override to handle in your own
	 * code
	 * 
	 * @param content
	 *            the body of the HTTP response from the server
	 */
	void onSuccess(String content);

	/**
	 * Fired when a request fails or the server reports an error, override to
	 * handle in your own code
	 * 
	 * @param statusCode
	 *            the status code of the response
	 * @param content
	 *            the body of the HTTP response from the server
	 * @param error
	 *            the underlying cause of the failure
	 */
	void onFailure(int statusCode, String content, Throwable error);

	/**
	 * Fired in all cases when the request is finished, after both success and
	 * failure, override to handle in your own code
	 */
	void onFinish();

	/**
	 * Called when the progress of a request has increased.
	 * 
	 * @param progress
	 *            progress in percent
	 * @param totalSize
	 *            total size of the transfer (in bytes)
	 */
	void onProgress(long progress, long totalSize);

	/**
	 * Fired when the request is retried
	 * 
	 * @param retryNo
	 *            number of retries
	 */
	void onRetry(int retryNo);

	/**
	 * Fired when no network
	 *
	 * @param context
	 */
	void noNetwork(Context context);

}
