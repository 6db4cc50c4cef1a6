/*
 * Response for an order's chargeable items; beyond the CommonResponse status, rows holds the JSON
 * rows array as PayItem objects, each describing one item with price, images and files.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.PayItem;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

/***
 * orderService列表
 *
 * {
 "errno": 0,
 "msg": "获取订单收费项目成功",
 "rows": [{"id":1,"table":"table_name_A","title":"ddd","content":"ccc","price":"100.00","images":[1,2,3,4,5,67],"files":[11,12,13],"createtime":"创建时间","creater":"创建者","modifier":"1","pay_status":"缴费状态","updatetime":"更新时间"}]
 }
 *
 */
public class OrderGetItemResp extends CommonResponse {
    private List<PayItem> rows;

    public List<PayItem> getRows() {
        return rows;
    }

    public void setRows(List<PayItem> rows) {
        this.rows = rows;
    }
}
