package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's BaseReq, which is not served: a request an app sends to
 * WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {
}
