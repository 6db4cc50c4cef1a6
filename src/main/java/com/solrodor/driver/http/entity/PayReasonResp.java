package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.PayReason;

import java.util.List;

/**
 * <pre>
 {
	"total": 1,
	"rows": [{
		"id": "原因id",
		"active": "1",
		"state": "状态",
		"create_time": "创建时间",
		"operator": "操作者",
		"handle_type": "服务分类",
		"inorout": "服务类型",
		"handling_state": "缴费状态",
		"special_state": "特殊状态",
		"service_name": "名称"
	}]
 }
 </pre>
 *
 */
public class PayReasonResp {
    /**
     * This response does not extend CommonResponse, so errno and msg are not read here.
     */
    private List<PayReason> rows;

    public List<PayReason> getRows() {
        return rows;
    }

    public void setRows(List<PayReason> rows) {
        this.rows = rows;
    }
}
