/*
 * Reports the device's position to the server each time the broadcast arrives. It reads the
 * location cached in RuntimeHelper and sends it as a PUT to the employee endpoint through the
 * shared HttpClient taken from AppApplication.
 */
package com.solrodor.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.JsonUtils;

import com.amap.api.location.AMapLocation;
import com.solrodor.driver.AppApplication;
import com.solrodor.driver.http.HttpClient;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.EmployeeReq;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.RuntimeHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时上报当前位置
 * 
 *
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final Logger logger = LoggerFactory.getLogger(AlarmReceiver.class);
    private HttpClient httpClient = AppApplication.getHttpClient();

    @Override
    public void onReceive(Context context, Intent intent) {
        AMapLocation location = RuntimeHelper.getInstance().getMapLocation();
        // Skips the report when offline, when no location is cached yet, or when either coordinate
        // is exactly 0.
        if (NetWorkUtil.isNetworkConnected(context) && location != null && location.getLatitude() != 0
                && location.getLongitude() != 0) {
            EmployeeReq employeeReq = new EmployeeReq();
            employeeReq.setProperty("position");
            // Sent as one comma-separated string in longitude, latitude, speed order, for example
            // 120.1,30.2,5.0.
            employeeReq.setValue(location.getLongitude() + "," + location.getLatitude() + "," + location.getSpeed());
            httpClient.sendPut(HttpConstant.URL_EMPLOYEE, JsonUtils.toJSONString(employeeReq),
                    new HttpHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                        }

                    });
        }
    }
}
