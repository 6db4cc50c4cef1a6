/*
 * Response wrapper that adds a single AppPay result object to the status fields inherited from
 * CommonResponse.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.AppPay;
import com.solrodor.driver.http.util.CommonResponse;

public class OrderAppPayResp extends CommonResponse {
    private AppPay result;

    public AppPay getResult() {
        return result;
    }

    public void setResult(AppPay result) {
        this.result = result;
    }
}
