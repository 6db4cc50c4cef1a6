/*
 * Response listing an order's charge entries with their total; rows holds one OrderPrice per order
 * detail line, and total holds the summed amount, read once ResponseHandlerAdapter has accepted
 * errno 0.
 */
package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.OrderPrice;
import com.solrodor.driver.http.util.CommonResponse;

import java.util.List;

/***
 * 获取订单的收费项以及总金额
 *
 * {
 "errno": 0,
 "msg": "获取订单收费项目成功",
 "rows": [{"id":"订单明细id","order_id":"订单id","service_id":"服务id","amount":"实收金额","create_time":"订单明细创建时间","operator":"操作者","time":"操作时间","pay_type":"支付类型","handle_type":"服务分类","inorout":"服务类型","handling_state":"缴费状态","sto_re_ex_id":"库存id","service_name":"名称","memo":"描述","active":1,"create_time":"订单创建时间","state":"订单状态","special_state":"订单特殊状态"}],
 "total": 1
 }
 *
 */
public class OrderPriceResp extends CommonResponse {
    private List<OrderPrice> rows;
    /**
     * Boxed Float, so it stays null until set, and an integer total such as 1 in the JSON still
     * fits it.
     */
    private Float total;

    public List<OrderPrice> getRows() {
        return rows;
    }

    public void setRows(List<OrderPrice> rows) {
        this.rows = rows;
    }

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }
}
