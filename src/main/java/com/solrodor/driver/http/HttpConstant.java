/*
 * Builds every backend endpoint URL as a string constant from one base URL, which comes from the
 * system property or its default. Because BASE_URL is the result of a method call, none of these
 * fields is a compile-time constant, so the strings are built once at class initialization rather
 * than copied into calling classes. Setting the property after the class has loaded does not
 * change them.
 */
package com.solrodor.driver.http;

public class HttpConstant {
    /**
     * The JVM system property "driver.base.url" overrides the backend, e.g. to point a run at a
     * server on this machine.
     */
    private static final String BASE_URL = System.getProperty("driver.base.url", "https://backend.example");
    /**
     * Example: if driver.base.url is set to B before this class loads, this constant is B followed
     * by /api/employee/login, and HttpClient.login posts to it.
     */
    public static final String URL_LOGIN = BASE_URL + "/api/employee/login";
    /**
     * A {} marker stays in the string as literal text; HttpClient sends whatever URL it is given,
     * so the marker must be replaced before the URL is passed to a send method.
     */
    public static final String URL_ORDER_APP_PAY = BASE_URL + "/api/order/app/pay/{}";
    public static final String URL_ORDER_ARRIVE = BASE_URL + "/api/order/arrive";
    public static final String URL_ORDER_ADD_PAY = BASE_URL + "/api/order/add/pay";
    public static final String URL_ORDER_START = BASE_URL + "/api/order/start/{}";
    public static final String URL_ORDER_PRICE = BASE_URL + "/api/order/price/{}";
    public static final String URL_EMPLOYEE_PASSWORD = BASE_URL + "/api/employee/password/{}";
    public static final String URL_EMPLOYEE = BASE_URL + "/api/employee";
    public static final String URL_EMPLOYEE_PAY = BASE_URL + "/api/order/employee/pay";
    public static final String URL_DOUBLE_ROLE_REPLY = BASE_URL + "/api/order/double/role/reply";
    public static final String URL_ORDER_RECEIVE = BASE_URL + "/api/order/receive";
    public static final String URL_ORDER_REPLY = BASE_URL + "/api/order/reply";
    public static final String URL_ORDER_GET_ITEM = BASE_URL + "/api/order/get/item/{}";
    public static final String URL_ORDER_EMPLOYEE_SEARCH_MY = BASE_URL + "/api/order/employee/search/my";
    public static final String URL_ORDER_EMPLOYEE_SEARCH = BASE_URL + "/api/order/employee/search";
    public static final String URL_ORDER_EMPLOYEE_GET = BASE_URL + "/api/order/employee/get/{}";
    public static final String URL_PAY_REASON_SEARCH = BASE_URL + "/api/dict/driver/pay/reason";
    public static final String URL_ROLE_TYPE = BASE_URL + "/api/dict/key/3";
    public static final String URL_REGION_FULL = BASE_URL + "/api/region/full";
    public static final String URL_GROUP_GET_EMPLOYEES = BASE_URL + "/api/group/getEmployeeList";
    public static final String URL_GROUP = BASE_URL + "/api/group";
    public static final String URL_MODIFY_PASSWORD = BASE_URL + "/api/employee/modify/password";
    public static final String URL_LOGOUT = BASE_URL + "/api/employee/logout";
    public static final String URL_EMPLOYEE_CHANGE_TYPE = BASE_URL + "/api/employee/change/type";
    public static final String URL_EMPLOYEE_CHANGE_PASSWORD = BASE_URL + "/api/employee/change/password";
    public static final String URL_GROUP_GET = BASE_URL + "/api/group/{}";
    public static final String URL_USER_SEND_SMS = BASE_URL + "/api/user/send/sms";
    public static final String URL_GROUP_EMPLOYEE_LIST = BASE_URL + "/api/group/employee/list";
    /**
     * Ends with a trailing slash instead of a {} marker.
     */
    public static final String URL_GROUP_EMPLOYEE_GET = BASE_URL + "/api/group/employee/get/";
    /**
     * The marker sits in the query string rather than the path.
     */
    public static final String URL_MESSAGE_DELETE = BASE_URL + "/api/message?id={}";
    public static final String URL_MESSAGE_ACCEPT = BASE_URL + "/api/message/accept/{}";
    public static final String URL_MESSAGE_RETRIEVE = BASE_URL + "/api/message/retrieve/{}";
    public static final String URL_MESSAGE_REFUSE = BASE_URL + "/api/message/refuse/{}";
    public static final String URL_MESSAGE_SEARCH = BASE_URL + "/api/message/search";
    public static final String URL_MESSAGE_GET_TOTAL = BASE_URL + "/api/message/get/total";
    public static final String URL_RED_SEARCH = BASE_URL + "/api/red/employee/search";
    public static final String URL_RED_EXCHANGE = BASE_URL + "/api/red/employee/exchange";
    public static final String URL_RED_EXCHANGE_LOG = BASE_URL + "/api/red/employee/exchange/log";
    public static final String URL_RED_EXCHANGE_DETAIL = BASE_URL + "/api/red/exchange/detail/{}";

}
