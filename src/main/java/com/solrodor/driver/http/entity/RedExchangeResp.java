/*
 * Response listing red packets that can be exchanged; rows holds RedExchange entries with face
 * value, credit cost, validity window and an availability flag, on top of CommonResponse's status.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.RedExchange;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

/**
 * 红包兑换
 *
 * JSON Response <pre>
 * {"total":1,"rows":[{"id":"兑换id","par_value":"面值","title":"标题","exchange_credit":"消耗积分","img_url":"图片","create_time":"创建时间","start_time":"开始时间","end_time":"结束时间","exchange_condition":"兑换条件","available":"是否可以兑换"}]}
 * </pre>
 *
 */
public class RedExchangeResp extends CommonResponse {

	private List<RedExchange> rows;

	public List<RedExchange> getRows() {
		return rows;
	}

	public void setRows(List<RedExchange> rows) {
		this.rows = rows;
	}

}
