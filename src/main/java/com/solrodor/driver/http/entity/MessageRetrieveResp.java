package com.solrodor.driver.http.entity;

import com.solrodor.driver.http.model.Group;
import com.solrodor.driver.http.util.CommonResponse;

/**
 * Json Response:
 *
 * <pre>
 * {
 *   "errno": 0,
 *   "msg": "查询任务成功",
 *   "message": {
 *     "id": 15,
 *     "title": "标题",
 *     "description": "内容",
 *     "receive_type": 3,
 *     "receive_ids": [7,5],
 *     "update_time": "更新时间",
 *     "create_id": 0,
 *     "creator": "创建者",
 *     "creator_id": 0,
 *     "create_time": "创建时间",
 *     "browse_log": [{
 *       "browser": "浏览者",
 *       "create_time": "浏览时间",
 *       "id": 5
 *     }, {
 *       "browser": "浏览者",
 *       "create_time": "浏览时间",
 *       "id": 7
 *     }],
 *     "org_children": []
 *   }
 * }
 *
 * </pre>
 *
 */
public class MessageRetrieveResp extends CommonResponse {
    /**
     * The message object is read into Group, so only the fields Group declares are kept.
     */
    private Group message;

    public Group getMessage() {
        return message;
    }

    public void setMessage(Group message) {
        this.message = message;
    }
}
