package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the old WeChat SDK's WXAPIFactory, which is not served. WeChat is a billing
 * service, so the stand-in answers unpaid: its IWXAPI only records the app ids registered and the
 * requests sent in the lists below, and no payment ever completes by itself. Only a test's own
 * call can report one.
 */
public class WXAPIFactory {
    /** Every app id passed to registerApp, in order. */
    public static final List<String> REGISTERED_APP_IDS = Collections.synchronizedList(new ArrayList<String>());
    /** Every request passed to sendReq (such as a PayReq), in order. */
    public static final List<BaseReq> SENT_REQUESTS = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    /** The context is not used, so this may be called before an activity is attached. */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new RecordingApi();
    }

    private static final class RecordingApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            REGISTERED_APP_IDS.add(appId);
            return true;
        }

        /** Returns true: the request is taken, but nothing ever answers it. */
        @Override
        public boolean sendReq(BaseReq req) {
            // The SDK rejects a request failing its argument check; here any request is taken.
            SENT_REQUESTS.add(req);
            return true;
        }
    }
}
