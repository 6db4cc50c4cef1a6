/*
 * Response carrying a red-packet exchange history: CommonResponse supplies the status, and rows
 * holds the Red records, each with amount, remaining balance, credits spent and exchange time.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Red;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

/**
 * 红包兑换记录
 * 
 * JSON Response <pre> {
	 "errno": 0,
	 "msg": "获取红包兑换记录成功",
	 "rows":  {"id":"123","order_id":"2","org_id":"1","member_id":"3","red_id":"红包码","amount":"RMB","remainder":"余额","exchange_credit":"消耗积分","create_time":"创建时间","memo":"备注","exchangecredit":"消耗积分","exchange_time":"兑换时间","service_name":"名称","code":"红包码"}
 }</pre>
 * 
 *
 */
public class RedExchangeLogResp extends CommonResponse {

	private List<Red> rows;

	public List<Red> getRows() {
		return rows;
	}

	public void setRows(List<Red> rows) {
		this.rows = rows;
	}

}
