/*
 * Request task that holds the URL, type, header text and body for one HTTP call and performs it
 * synchronously through the shared sender. Type 0 posts the body with headers parsed from the
 * header text, and any other type issues a plain GET. Failures are printed and yield null.
 */
package com.autonavi.tbt;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;

public class BaseRequest extends RequestTask {
	
	String url = null;
	int requestType = 0;
	String headers = null;
	int option = 0;
	int protocolVersion = 0;
	byte[] body = null;
	
	HttpSender executor = null;
	Context context = null;
	public com.amap.api.navi.h callback  = null;
	
	public BaseRequest(com.amap.api.navi.h call, Context ctx, String url, int type, String heads,
			int opt, int version, byte[] body, int bodyLength){
		callback = call;
		this.url = url;
		requestType = type;
		headers = heads;
		option = opt;
		protocolVersion = version;
		this.body = body;
		executor = HttpSender.getInstance(false);
		context = ctx;
	}
	
	/**
	 * Does nothing here; subclasses override it.
	 */
	@Override
	public void onPrepare() {

	}

	public byte[] send(){
		Map<String, String> params = new HashMap<String, String>();
		HttpRequest2 request = new HttpRequest2();
		byte[] responseBytes = null;
		if (requestType == 0) {
			try {
	            params.clear();
		        if (headers != null) {
				// Only the first two newline-separated lines are used, and each is split at ':'
				// into a name and a value. With fewer than two lines, no header is set. For
				// example "A:1\nB:2" gives {A=1, B=2}.
				String[] heads = headers.split("\n");
				if (heads != null && heads.length > 1 ) {
					
					String[] head1 = heads[0].split(":");
					if (head1 != null && head1.length > 1) {
					params.put(head1[0], head1[1]);	
					}
					String[] head2 = heads[1].split(":");	
					if (head2 != null && head2.length > 1) {
					params.put(head2[0], head2[1]);
					}
					}
		        }
				request.setHeaders(params);
				request.setUrl(url);
				request.setDeviceInfo(DeviceInfo.get(context));
				request.setEntity(new ByteArrayEntity(body));
				responseBytes = executor.post(request);	
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}else {
			try {
				request.setUrl(url);
				request.setDeviceInfo(DeviceInfo.get(context));
				responseBytes = executor.get(request);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}	
		return responseBytes;
	}
	
}
