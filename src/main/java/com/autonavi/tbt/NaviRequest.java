/*
 * Navigation request that builds a signed X-INFO value at construction from SDK details and the
 * header text. On prepare it sends the call with a fixed header set instead of the parsed header
 * lines. Type 0 posts the body with form, gzip, keep-alive, agent, X-INFO, key and flag headers.
 * Other types send a GET with no headers, and network errors are only printed.
 */
package com.autonavi.tbt;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class NaviRequest extends BaseRequest {

	String encodedInfo = null;
	
	public NaviRequest(com.amap.api.navi.h call, Context ctx,
			String url, int type, String heads, int opt,
			int version, byte[] body, int bodyLength) {
		super(call, ctx, url, type, heads, opt, version, body, bodyLength);
		
		// Remains null if building the SDK info throws, and is then still passed on to the X-INFO
		// builder.
		SdkInfo info = null;
		try {
			info = new SdkInfo.Builder("navi", "V1.1.2", "AMAP SDK Android NAVI 1.1.2")
			.setParams(SdkParams.get()).build();
		} catch (NetworkException e) {
			
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		// The whole raw header text goes in as the act parameter, not the parsed lines.
		params.put("act", heads);
		encodedInfo = SignatureHelper.buildXInfo(context,
				info, params);
	}

	@Override
	public void onPrepare() {
		Map<String, String> params = new HashMap<String, String>();
		HttpRequest2 request = new HttpRequest2();
		if (requestType == 0) {
			params.clear();	
			params.put("Content-Type", "application/x-www-form-urlencoded");
			params.put("Accept-Encoding", "gzip");
			params.put("Connection", "Keep-Alive");
			params.put("User-Agent", "AMAP SDK Android NAVI 1.1.2");
			params.put("X-INFO", encodedInfo);
			params.put("ia", "1");
			params.put("ec", "1");
			params.put("key", ApiKeyUtils.getKey(context));
			request.setHeaders(params);
			request.setUrl(url);
			request.setEntity(new ByteArrayEntity(body));
			request.setDeviceInfo(DeviceInfo.get(context));
			try {
				executor.post(request);
			} catch (NetworkException e) {
				
				e.printStackTrace();
			}
		}
		else {
			request.setUrl(url);
			request.setDeviceInfo(DeviceInfo.get(context));
			try {
				executor.get(request);
			} catch (NetworkException e) {
				
				e.printStackTrace();
			}
		}
	}	
}
