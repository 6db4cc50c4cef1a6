/*
 * Holds app-wide constants: Chinese display labels for order status codes, the keys used for
 * Intent extras and for SharedPreferences entries, a few fixed identifiers, and one mutable
 * role-type object shared across the app.
 */
package com.solrodor.driver.constant;

import com.solrodor.driver.http.entity.RoleTypeResp;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    public static final String VERSION = "1.0.4";

    public static final String API_KEY = "YOUR_API_KEY";

    public static final String MCH_ID = "YOUR_MCH_ID";
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Maps each order status code to its label; -1 is the cancelled state and 1 to 10 follow an
     * order from review through completion, so looking up any other code returns null.
     */
    public static final Map<Integer, String> ORDER_STATUS = new HashMap<Integer, String>() {{
        put(-1, "已取消");
        put(1, "待审核");
        put(2, "审核完成");
        put(3, "已应答");
        put(4, "首付完成");
        put(5, "已出车");
        put(6, "接到用户");
        put(7, "到达目的地");
        put(8, "待收服务费");
        put(9, "服务完成");
        put(10, "已完成");
    }};

    //---- intent key ----
    public static final String INTENT_ID = "id";
    /**
     * Intent extra keys; the sender and the receiver must use the same constant for the value to
     * be found.
     */
    public static final String INTENT_STATUS = "status";
    public static final String INTENT_SEARCH_CITY_CODE = "search_city_code";
    public static final String INTENT_SEARCH_CITY = "search_city";
    public static final String INTENT_SEARCH_PROVINCE = "search_province";
    public static final String INTENT_ALARM_ACTION="ALARM_LOCATION_ACTION";
    public static final String INTENT_EMPLOYEE_LIST="employee_list";
    public static final String INTENT_EMPLOYEE_ID="employee_id";
    public static final String INTENT_IS_EMULATOR="is_emulator";
    public static final String INTENT_MARKER = "marker";


    //---- sharedpreferences key ----
    public static final String SHARED_PRE_NAME="driver";
    /**
     * Only the string values matter for stored data: changing one leaves entries saved under the
     * old string unreachable, while renaming the constant itself does not affect them.
     */
    public static final String SHARED_CITY_CODE="city_name";
    public static final String SHARED_CITY_NAME="city_code";
    public static final String SHARED_TTS_ROLE="xiaoyan";
    public static final String SHARED_TTS_SPEED="tts_speed";
    public static final String SHARED_TTS_PITCH="tts_pitch";
    public static final String SHARED_TTS_VOLUME="tts_volume";
    public static final String SHARED_MESSAGE_TOTAL="message_total";
    public static final String XF_APP_ID="app_id";
    public static final String SHARED_IS_DOUBLE="isDoubleRole";
    public static final String ISHIDE="0";
    /**
     * Read as an int by BaseStatusFragment, where 1 means the status is on and any other value
     * means off.
     */
    public static final String SHARED_WORK_STATUS="work_status";
    public static final String SHARED_PUSH="push";
    public static final String SHARED_AUTO_LOGIN="auto_login";  //是否自动登录
    public static final String SHARED_EMPLOYEE_ID="employee_id";
    public static final String SHARED_ROLE_TYPE="role_type";
    public static final String SHARED_ORG_ID="org_id";
    public static final String SHARED_NAME="name";
    public static final String SHARED_RED_CARD="red_card";
    public static final String SHARED_RED_NAME="red_name";
    public static final String SHARED_REAL_NAME="real_name";
    public static final String SHARED_PASSWORD="password";
    public static final String SHARED_TELEPHONE="telephone";
    public static final String SHARED_ORG_NAME="org_name";
    public static final String SHARED_REGION="region";

    /**
     * Static and mutable, starting as an empty RoleTypeResp; any code may replace or change it,
     * and it holds its value only for the life of the process.
     */
    public static RoleTypeResp ROLE_TYPE_RESP=new RoleTypeResp();
}
