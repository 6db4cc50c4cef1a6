/*
 * Sends the app's HTTP requests through the static methods of BaseHttpClient and holds its cookie
 * helpers and a login call. Each send method first checks connectivity; when offline it calls the
 * callback's noNetwork and then onFinish, and sends nothing. When online it fills a new
 * HttpRequest with the method type, URL, retry flag and any params or body. It then dispatches
 * through BaseHttpClient with a ResponseHandlerAdapter that wraps that request, the caller's
 * callback and the context. Each three-argument overload delegates with isRetry set to false.
 * login builds a JSON body from phone and password, posts it through sendPost and relays the
 * handler events to the caller's callback.
 */
package com.solrodor.driver.http;

import android.content.Context;
import android.text.TextUtils;

import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.solrodor.driver.R;
import com.solrodor.driver.http.entity.LoginReq;
import com.solrodor.driver.http.entity.LoginResp;
import com.solrodor.driver.http.util.BaseHttpClient;
import com.solrodor.driver.http.util.HttpCallBackInterface;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.http.util.HttpRequest;
import com.solrodor.driver.http.util.RequestType;
import com.solrodor.driver.http.util.ResponseHandlerAdapter;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpClient {

    /**
     * Used for the connectivity checks, passed to every callback and adapter, and given to
     * BaseHttpClient for cookie handling and for the entity-body sends.
     */
    private Context context;

    private static final Logger logger = LoggerFactory.getLogger(HttpClient.class);

    private static final String CONTENT_TYPE_JSON = "application/json";

    /**
     * Header name under which addCookie stores each value.
     */
    private static final String FIELD_COOKIE = "Cookie";

    /**
     * Replaced by every online send, so it only describes the most recent request; each adapter is
     * handed the request built for its own call.
     */
    private HttpRequest httpRequest;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * The client is neither created nor held by this object; it comes from BaseHttpClient's static
     * accessor.
     */
    public AsyncHttpClient getHttpClient() {
        return BaseHttpClient.getHttpClient();
    }

    /******************************
     * GET
     ******************************/
    public void sendGet(String url, HttpCallBackInterface callBackInterface) {
        sendGet(url, callBackInterface, false);
    }

    public void sendGet(String url, HttpCallBackInterface callBackInterface, boolean isRetry) {
        // Connectivity is checked before anything is built, so an offline call creates no
        // HttpRequest and leaves the previous one in the field.
        if (NetWorkUtil.isNetworkConnected(context)) {
            // The request is built with a reference to this client.
            httpRequest = new HttpRequest(this);
            httpRequest.setContext(context).setType(RequestType.GET)
                    .setRetry(isRetry).setUrl(url);
            BaseHttpClient.get(url, new ResponseHandlerAdapter(
                    httpRequest, callBackInterface, context));
        } else {
            // onFinish follows noNetwork, so the callback's finish hook still runs even though no
            // request goes out.
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    public void sendGet(String url, RequestParams params, HttpCallBackInterface callBackInterface) {
        sendGet(url, params, callBackInterface, false);
    }

    public void sendGet(String url, RequestParams params, HttpCallBackInterface callBackInterface, boolean isRetry) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            httpRequest = new HttpRequest(this);
            // Recorded as GET_PARAMS rather than GET, and the params are kept on the request
            // alongside the URL.
            httpRequest.setContext(context).setType(RequestType.GET_PARAMS)
                    .setRetry(isRetry).setUrl(url).setParams(params);
            BaseHttpClient.get(url, params, new ResponseHandlerAdapter(
                    httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    /*************************
     * POST
     ************************/
    public void sendPost(String url, String request,
                         HttpCallBackInterface callBackInterface) {
        sendPost(url, request, callBackInterface, false);
    }

    public void sendPost(String url, String request,
                         HttpCallBackInterface callBackInterface, boolean isRetry) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            // The JSON string becomes a UTF-8 encoded body.
            StringEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(request, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
            }
            httpRequest = new HttpRequest(this);
            httpRequest.setContext(context).setType(RequestType.POST_ENTITY)
                    .setRetry(isRetry).setUrl(url).setHttpEntity(stringEntity).setHttpJson(request);
            // The body is sent with the application/json content type.
            BaseHttpClient.post(context, url, stringEntity, CONTENT_TYPE_JSON,
                    new ResponseHandlerAdapter(httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    public void sendPost(String url, RequestParams params,
                         HttpCallBackInterface callBackInterface) {
        sendPost(url, params, callBackInterface, false);
    }

    public void sendPost(String url, RequestParams params,
                         HttpCallBackInterface callBackInterface, boolean isRetry) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            httpRequest = new HttpRequest(this);
            // Recorded as POST_PARAMS, and the params are passed to BaseHttpClient without an
            // explicit content type.
            httpRequest.setContext(context).setType(RequestType.POST_PARAMS)
                    .setRetry(isRetry).setParams(params).setUrl(url);
            BaseHttpClient.post(url, params,
                    new ResponseHandlerAdapter(httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    public void sendPost(String url,
                         HttpCallBackInterface callBackInterface) {
        sendPost(url, callBackInterface, false);
    }

    public void sendPost(String url,
                         HttpCallBackInterface callBackInterface, boolean isRetry) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            httpRequest = new HttpRequest(this);
            // Body-less POST, recorded as type POST.
            httpRequest.setContext(context).setType(RequestType.POST)
                    .setRetry(isRetry).setUrl(url);
            BaseHttpClient.post(url, new ResponseHandlerAdapter(
                    httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    public void sendPost(String url, HttpEntity entity,
                         HttpCallBackInterface callBackInterface) {
        sendPost(url, entity, callBackInterface, false);
    }

    public void sendPost(String url, HttpEntity entity,
                         HttpCallBackInterface callBackInterface, boolean isRetry) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            httpRequest = new HttpRequest(this);
            // Recorded as POST_ENTITY like the string overload, but no raw JSON is stored, because
            // only the entity is available here.
            httpRequest.setContext(context).setType(RequestType.POST_ENTITY)
                    .setRetry(isRetry).setUrl(url).setHttpEntity(entity);
            // Whatever the caller's entity contains, it goes out labelled application/json.
            BaseHttpClient.post(context, url, entity, CONTENT_TYPE_JSON,
                    new ResponseHandlerAdapter(httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    /*************************
     * PUT
     ************************/
    public void sendPut(String url, String request,
                        HttpCallBackInterface callBackInterface) {
        sendPut(url, request, callBackInterface, false);
    }

    public void sendPut(String url, String request,
                        HttpCallBackInterface callBackInterface, boolean isRetry) {
        // Same steps as the string POST: UTF-8 entity, PUT_ENTITY type, raw JSON kept, JSON
        // content type.
        if (NetWorkUtil.isNetworkConnected(context)) {
            StringEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(request, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
            }
            httpRequest = new HttpRequest(this);
            httpRequest.setContext(context).setType(RequestType.PUT_ENTITY)
                    .setRetry(isRetry).setUrl(url).setHttpEntity(stringEntity).setHttpJson(request);
            BaseHttpClient.put(context, url, stringEntity, CONTENT_TYPE_JSON,
                    new ResponseHandlerAdapter(httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    public void sendPut(String url, HttpEntity entity,
                        HttpCallBackInterface callBackInterface) {
        sendPut(url, entity, callBackInterface, false);
    }

    public void sendPut(String url, HttpEntity entity,
                        HttpCallBackInterface callBackInterface, boolean isRetry) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            httpRequest = new HttpRequest(this);
            // Recorded as PUT_ENTITY without a raw JSON string.
            httpRequest.setContext(context).setType(RequestType.PUT_ENTITY)
                    .setRetry(isRetry).setUrl(url).setHttpEntity(entity);
            BaseHttpClient.put(context, url, entity, CONTENT_TYPE_JSON,
                    new ResponseHandlerAdapter(httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    /*************************
     * DELETE
     ************************/
    public void sendDelete(String url, String request,
                           HttpCallBackInterface callBackInterface) {
        sendDelete(url, request, callBackInterface, false);
    }

    public void sendDelete(String url, String request,
                           HttpCallBackInterface callBackInterface, boolean isRetry) {
        // DELETE with a body follows the same steps as the string POST, recorded as DELETE_ENTITY.
        if (NetWorkUtil.isNetworkConnected(context)) {
            StringEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(request, HTTP.UTF_8);
            } catch (UnsupportedEncodingException e) {
            }
            httpRequest = new HttpRequest(this);
            httpRequest.setContext(context).setType(RequestType.DELETE_ENTITY)
                    .setRetry(isRetry).setUrl(url).setHttpEntity(stringEntity).setHttpJson(request);
            BaseHttpClient.delete(context, url, stringEntity, CONTENT_TYPE_JSON,
                    new ResponseHandlerAdapter(httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    public void sendDelete(String url,
                           HttpCallBackInterface callBackInterface) {
        sendDelete(url, callBackInterface, false);
    }

    public void sendDelete(String url,
                           HttpCallBackInterface callBackInterface, boolean isRetry) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            httpRequest = new HttpRequest(this);
            // Body-less DELETE, recorded as type DELETE.
            httpRequest.setContext(context).setType(RequestType.DELETE)
                    .setRetry(isRetry).setUrl(url);
            BaseHttpClient.delete(url, new ResponseHandlerAdapter(
                    httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    public void sendDelete(String url, HttpEntity entity,
                           HttpCallBackInterface callBackInterface) {
        sendDelete(url, entity, callBackInterface, false);
    }

    public void sendDelete(String url, HttpEntity entity,
                           HttpCallBackInterface callBackInterface, boolean isRetry) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            httpRequest = new HttpRequest(this);
            // Shares the DELETE_ENTITY type with the string overload but stores no raw JSON.
            httpRequest.setContext(context).setType(RequestType.DELETE_ENTITY)
                    .setRetry(isRetry).setUrl(url).setHttpEntity(entity);
            BaseHttpClient.delete(context, url, entity, CONTENT_TYPE_JSON,
                    new ResponseHandlerAdapter(httpRequest, callBackInterface, context));
        } else {
            callBackInterface.noNetwork(context);
            callBackInterface.onFinish();
        }
    }

    public void addCookie(String value) {
        // Stored through BaseHttpClient under the name "Cookie" with this client's context.
        BaseHttpClient.addCookie(context, FIELD_COOKIE, value);
    }

    public void clearCookie() {
        // Delegates to BaseHttpClient with this client's context.
        BaseHttpClient.clearCookie(context);
    }


    public void login(String phone, String passWord, final HttpCallBackInterface callBackInterface) {
        // Acts only when both phone and password are non-empty; otherwise the method returns
        // without touching the callback.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(passWord)) {
            // Offline, the user sees the network_no string as a toast, and none of the callback's
            // methods are called.
            if (NetWorkUtil.isNetworkConnected(context) == false) {
                ToastUtils.show(context, context.getResources().getString(R.string.network_no));
            } else {

                // The request object carries the phone as the telephone field and the password,
                // and JsonUtils turns it into the JSON body.
                LoginReq req = new LoginReq();
                req.setTelephone(phone);
                req.setPassword(passWord);

                // Goes through the string sendPost overload, so connectivity is checked again,
                // isRetry is false and the body is UTF-8 JSON.
                sendPost(HttpConstant.URL_LOGIN, JsonUtils.toJSONString(req), new HttpHandler() {

                    @Override
                    public void onStart() {
                        // Each override calls the HttpHandler base method first, then forwards the
                        // event to the caller's callback.
                        super.onStart();
                        callBackInterface.onStart();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The caller receives the unparsed response string, and only when parsing
                        // it as LoginResp gives a non-null object.
                        LoginResp loginResp = JSON.parseObject(response, LoginResp.class);
                        if (loginResp != null) {
                            callBackInterface.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        super.onFailure(statusCode, content, error);
                        // Status code, content and error are relayed only when a callback was
                        // supplied.
                        if (callBackInterface != null) {
                            callBackInterface.onFailure(statusCode, content, error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBackInterface.onFinish();
                    }
                });
            }
        }
    }


}
