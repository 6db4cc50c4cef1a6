// Stand-in backend for the app's server, which cannot be had: a small JSON-over-HTTP server on
// 127.0.0.1 that keeps its state in memory, seeded from the classpath resource /backend.json, and
// answers every endpoint of HttpConstant with the rules the app relies on. It speaks the JSON of
// the app's own request and response classes; every answer is HTTP 200 with "errno" (0 = success)
// and, on a refusal, a Chinese "errmsg" that the app shows.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.solrodor.driver.entity.DateResp;
import com.solrodor.driver.entity.Province;
import com.solrodor.driver.http.entity.*;
import com.solrodor.driver.http.model.*;
import com.solrodor.driver.http.util.CommonResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StandInBackend {
    /** errno values: not logged in (ResponseHandlerAdapter.ERROR_CODE_UN_LOGIN), a refused request, no such endpoint. */
    static final int UN_LOGIN = 20401, REFUSED = 1, NO_ENDPOINT = 404, SERVER_ERROR = 500;
    private static final Set<String> OPEN = Set.of("POST /api/employee/login", "POST /api/user/send/sms",
            "POST /api/employee/change/password");

    private final JSONObject db;
    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();   // SESSION cookie -> employee id
    private final Map<String, String> smsCodes = new HashMap<>();    // telephone -> last code sent
    private final SecureRandom random = new SecureRandom();

    /** One request: its body, query, the "{}" path segments in order, and the logged-in employee. */
    static final class Call {
        String body, session, setCookie;
        Map<String, String> query = new HashMap<>();
        List<String> args = new ArrayList<>();
        JSONObject me;
    }

    interface Route { Object answer(Call c); }

    static final class Refusal extends RuntimeException {
        final int errno;
        Refusal(int errno, String msg) { super(msg); this.errno = errno; }
    }

    static Refusal refuse(String msg) { return new Refusal(REFUSED, msg); }

    public StandInBackend(int port) {
        try (InputStream in = StandInBackend.class.getResourceAsStream("/backend.json")) {
            if (in == null) throw new IOException("classpath resource /backend.json is missing");
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::serve);
        employeeRoutes();
        orderRoutes();
        groupRoutes();
        messageAndRedRoutes();
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    public static void main(String[] args) {
        StandInBackend backend = new StandInBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("Stand-in backend at http://127.0.0.1:" + backend.getPort()
                + "  (point the app at it with -Ddriver.base.url=http://127.0.0.1:" + backend.getPort() + ")");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void on(String methodAndPath, Route route) { routes.put(methodAndPath, route); }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        System.out.println(method + " " + ex.getRequestURI());
        Call c = new Call();
        c.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                c.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        Object answer;
        synchronized (this) {
            try {
                String key = match(method, path, c.args);
                if (key == null) throw new Refusal(NO_ENDPOINT, "接口不存在");
                c.session = cookie(ex, "SESSION");
                Integer employeeId = sessions.get(c.session);
                c.me = employeeId == null ? null : byId("employees", employeeId);
                if (c.me == null && !OPEN.contains(key)) throw new Refusal(UN_LOGIN, "请重新登录");
                answer = routes.get(key).answer(c);
            } catch (Refusal r) {
                answer = error(r.errno, r.getMessage());
            } catch (JSONException | NumberFormatException e) {
                answer = error(REFUSED, "请求数据有误");
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = error(SERVER_ERROR, "服务器内部错误");
            }
        }
        JSONObject json = new JSONObject(true);   // errno first, then the response class's fields
        json.put("errno", 0);
        json.putAll((JSONObject) JSON.toJSON(answer == null ? new CommonResponse() : answer));
        byte[] bytes = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        if (c.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", c.setCookie);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The route key whose path matches, "{}" standing for any one segment (collected into args). */
    private String match(String method, String path, List<String> args) {
        String[] parts = path.split("/", -1);
        for (String key : routes.keySet()) {
            String[] pattern = key.substring(key.indexOf(' ') + 1).split("/", -1);
            if (!key.startsWith(method + " ") || pattern.length != parts.length) continue;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < parts.length && found != null; i++) {
                if (pattern[i].equals("{}") && !parts[i].isEmpty()) found.add(parts[i]);
                else if (!pattern[i].equals(parts[i])) found = null;
            }
            if (found != null) {
                args.addAll(found);
                return key;
            }
        }
        return null;
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    private static CommonResponse error(int errno, String msg) {
        CommonResponse r = new CommonResponse();
        r.setErrno(errno);
        r.setErrmsg(msg);
        return r;
    }

    private static <T> T body(Call c, Class<T> type) {
        T req = JSON.parseObject(c.body, type);
        if (req == null) throw refuse("请求数据有误");
        return req;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;   // no record has this id, so the lookup that follows refuses
        }
    }

    // ---------------------------------------------------------------- state helpers

    private JSONArray all(String name) { return db.getJSONArray(name); }

    private Stream<JSONObject> rows(String name) { return all(name).stream().map(o -> (JSONObject) o); }

    private JSONObject byId(String name, int id) {
        return rows(name).filter(o -> o.getIntValue("id") == id).findFirst().orElse(null);
    }

    private int nextId(String name) { return rows(name).mapToInt(o -> o.getIntValue("id")).max().orElse(0) + 1; }

    private static int id(JSONObject o) { return o.getIntValue("id"); }

    private static Stream<JSONObject> each(JSONObject o, String list) {
        return o.getJSONArray(list).stream().map(x -> (JSONObject) x);
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static float round(double amount) { return (float) (Math.round(amount * 100) / 100.0); }

    private String roleText(int roleType) {
        return rows("roleTypes").filter(r -> r.getString("realValue").equals(String.valueOf(roleType)))
                .map(r -> r.getString("showValue")).findFirst().orElse("");
    }

    private Employee employee(JSONObject e, int roleType) {
        Employee b = new Employee();
        b.setId(id(e));
        b.setName(e.getString("realname"));
        b.setRoleType(roleType);
        b.setTelephone(e.getString("telephone"));
        return b;
    }

    private Employee employee(JSONObject e) { return employee(e, e.getIntValue("roleType")); }

    // ---------------------------------------------------------------- employee, dictionaries

    private void employeeRoutes() {
        on("POST /api/employee/login", c -> {
            LoginReq req = body(c, LoginReq.class);
            String tel = req.getTelephone() == null ? "" : req.getTelephone().trim();
            JSONObject e = rows("employees").filter(x -> x.getString("telephone").equals(tel)
                    && x.getString("password").equals(req.getPassword())).findFirst().orElse(null);
            if (e == null) throw refuse("用户名或密码错误");
            byte[] token = new byte[16];
            random.nextBytes(token);
            String session = HexFormat.of().formatHex(token);
            sessions.put(session, id(e));
            c.setCookie = "SESSION=" + session + "; Path=/";
            LoginResp r = new LoginResp();
            r.setEmployeeId(id(e));
            r.setRealname(e.getString("realname"));
            r.setWorkStatus(e.getIntValue("workStatus"));
            r.setOrgId(e.getIntValue("orgId"));
            r.setOrgName(e.getString("orgName"));
            r.setRoleType(e.getIntValue("roleType"));
            r.setMessageTotal(String.valueOf(unhandledMessages(id(e))));
            r.setCityCode(e.getString("cityCode"));
            r.setCityName(e.getString("cityName"));
            r.setIshide(e.getIntValue("ishide"));
            return r;
        });
        on("GET /api/employee/logout", c -> {
            sessions.remove(c.session);
            c.setCookie = "SESSION=; Path=/; Max-Age=0";
            return null;
        });
        on("POST /api/user/send/sms", c -> {
            String tel = Objects.toString(body(c, UserSendSmsReq.class).getTelephone(), "").trim();
            if (rows("employees").noneMatch(e -> e.getString("telephone").equals(tel))) throw refuse("该手机号未注册");
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(tel, code);
            // Nothing is sent to the phone: the code is only printed here and kept in smsCodes
            // until a password change that uses it succeeds.
            System.out.println("SMS code for " + tel + ": " + code);
            return null;
        });
        on("POST /api/employee/change/password", c -> {
            EmployeeChangePasswordReq req = body(c, EmployeeChangePasswordReq.class);
            String tel = Objects.toString(req.getTelephone(), "").trim();
            String code = smsCodes.get(tel);
            if (code == null || !code.equals(req.getRandom())) throw refuse("验证码错误");
            setPassword(rows("employees").filter(e -> e.getString("telephone").equals(tel)).findFirst().get(),
                    req.getPassword());
            smsCodes.remove(tel);
            return null;
        });
        on("POST /api/employee/modify/password", c -> {
            EmployeeModifyPasswordReq req = body(c, EmployeeModifyPasswordReq.class);
            if (!c.me.getString("password").equals(req.getOldPassword())) throw refuse("原密码错误");
            setPassword(c.me, req.getPassword());
            return null;
        });
        on("PUT /api/employee", c -> {
            EmployeeReq req = body(c, EmployeeReq.class);
            if ("workStatus".equals(req.getProperty())) {
                if (!"0".equals(req.getValue()) && !"1".equals(req.getValue())) throw refuse("工作状态有误");
                c.me.put("workStatus", Integer.parseInt(req.getValue()));
                EmployeeResp r = new EmployeeResp();
                r.setWorkStatus(c.me.getIntValue("workStatus"));
                return r;
            }
            if ("position".equals(req.getProperty())) {
                c.me.put("position", req.getValue());
                return null;
            }
            throw refuse("不支持修改该项");
        });
        on("GET /api/dict/key/3", c -> {
            RoleTypeResp r = new RoleTypeResp();
            r.setValueList(all("roleTypes").toJavaList(RoleType.class));
            return r;
        });
        on("GET /api/dict/driver/pay/reason", c -> {
            PayReasonResp r = new PayReasonResp();
            r.setRows(all("payReasons").toJavaList(PayReason.class));
            return r;
        });
        on("GET /api/region/full", c -> {
            DateResp r = new DateResp();
            r.setData(all("region").toJavaList(Province.class));
            return r;
        });
    }

    private static void setPassword(JSONObject employee, String password) {
        if (password == null || password.isEmpty()) throw refuse("请输入新密码");
        employee.put("password", password);
    }

    // ---------------------------------------------------------------- orders

    private void orderRoutes() {
        on("POST /api/order/employee/search", c -> {
            OrderEmployeeSearchResp r = new OrderEmployeeSearchResp();
            r.setRows(rows("orders").filter(o -> o.getIntValue("status") == 2
                            && o.getIntValue("orgId") == c.me.getIntValue("orgId"))
                    .sorted(Comparator.comparingLong(o -> o.getLongValue("hopeTime")))
                    .map(StandInBackend::orderBean).collect(Collectors.toList()));
            return r;
        });
        on("POST /api/order/employee/search/my", c -> {
            OrderEmployeeSearchMyResp r = new OrderEmployeeSearchMyResp();
            r.setRows(rows("orders").filter(o -> inCrew(o, id(c.me)))
                    .sorted(Comparator.comparingLong((JSONObject o) -> o.getLongValue("hopeTime")).reversed())
                    .map(StandInBackend::orderBean).collect(Collectors.toList()));
            return r;
        });
        on("GET /api/order/employee/get/{}", c -> {
            JSONObject o = order(c, number(c.args.get(0)));
            OrderEmployeeGetResp r = new OrderEmployeeGetResp();
            r.setOrder(orderBean(o));
            r.setEmployeeList(each(o, "crew").map(m -> employee(byId("employees", m.getIntValue("employeeId")),
                    m.getIntValue("roleType"))).collect(Collectors.toList()));
            r.setLogList(o.getJSONArray("log").toJavaList(OrderLog.class));
            r.setPayList(o.getJSONArray("pays").toJavaList(Pay.class));
            r.setSubPayList(o.getJSONArray("subPays").toJavaList(Pay.class));
            r.setIsPaid(o.getIntValue("isPaid"));
            return r;
        });
        on("POST /api/order/reply", c -> {
            JSONObject o = replyable(c, number(Objects.toString(body(c, OrderReplyReq.class).getOrderId(), "")));
            joinCrew(o, c.me, c.me.getIntValue("roleType"));
            step(o, 3, "订单已应答", 2);
            return null;
        });
        on("POST /api/order/double/role/reply", c -> {
            DoubleRoleReplyReq req = body(c, DoubleRoleReplyReq.class);
            JSONObject o = replyable(c, req.getOrderId());
            List<Employee> list = req.getList() == null ? List.of() : req.getList();
            for (Employee e : list) {
                if (byId("employees", e.getId()) == null || e.getRoleType() < 1 || e.getRoleType() > 5) {
                    throw refuse("人员信息有误");
                }
            }
            // The one who answers rides too, with his own role unless the list gives him one.
            if (list.stream().noneMatch(e -> e.getId() == id(c.me))) joinCrew(o, c.me, c.me.getIntValue("roleType"));
            for (Employee e : list) joinCrew(o, byId("employees", e.getId()), e.getRoleType());
            step(o, 3, "订单已应答", 2);
            return null;
        });
        on("GET /api/order/start/{}", c -> {
            step(crewOrder(c, number(c.args.get(0))), 5, "已出车", 3, 4);
            return null;
        });
        on("POST /api/order/receive", c -> {
            String orderId = Objects.toString(body(c, OrderReplyReq.class).getOrderId(), "");
            step(crewOrder(c, number(orderId)), 6, "接到用户", 5);
            return null;
        });
        on("POST /api/order/arrive", c -> {
            OrderArriveReq req = body(c, OrderArriveReq.class);
            JSONObject o = crewOrder(c, req.getOrderId());
            step(o, 7, String.format(Locale.ROOT, "到达目的地，里程%.2f公里", req.getDistance() / 1000), 6);
            o.put("distance", req.getDistance());
            return null;
        });
        on("GET /api/order/get/item/{}", c -> {
            OrderGetItemResp r = new OrderGetItemResp();
            r.setRows(crewOrder(c, number(c.args.get(0))).getJSONArray("serviceItems").toJavaList(PayItem.class));
            return r;
        });
        on("POST /api/order/add/pay", c -> {
            OrderAddPayReq req = body(c, OrderAddPayReq.class);
            JSONObject o = crewOrder(c, req.getId() == null ? -1 : req.getId());
            if (o.getIntValue("status") != 7 && o.getIntValue("status") != 8) throw refuse("订单状态不允许此操作");
            List<JSONObject> added = new ArrayList<>();
            for (OrderService s : req.getPayList() == null ? List.<OrderService>of() : req.getPayList()) {
                if (s.getPrice() == null) continue;
                if (s.getPrice() < 0) throw refuse("金额有误");
                JSONObject item = each(o, "serviceItems").filter(i -> s.getItemId() != null
                        && i.getIntValue("itemId") == s.getItemId()).findFirst().orElseThrow(() -> refuse("服务项目不存在"));
                added.add(obj("name", item.getString("name"), "price", round(s.getPrice()), "status", 0));
            }
            o.getJSONArray("pays").addAll(added);
            step(o, 8, "添加服务费", 7, 8);
            return null;
        });
        on("GET /api/order/price/{}", c -> {
            JSONObject o = crewOrder(c, number(c.args.get(0)));
            List<OrderPrice> rows = unpaid(o).stream().map(p -> p.toJavaObject(OrderPrice.class)).collect(Collectors.toList());
            // The app's rule (OrderPayAdapter): while the order is unpaid, the sub-payments already
            // paid (the 首付款) count as paid, so each is taken off what is owed as a line of its own.
            if (o.getIntValue("isPaid") == 0) {
                each(o, "subPays").filter(p -> p.getIntValue("status") == 1).forEach(p -> {
                    OrderPrice paid = new OrderPrice();
                    paid.setName(p.getString("name"));
                    paid.setPrice(-p.getFloatValue("price"));
                    rows.add(paid);
                });
            }
            OrderPriceResp r = new OrderPriceResp();
            r.setRows(rows);
            r.setTotal(round(rows.stream().mapToDouble(OrderPrice::getPrice).sum()));
            return r;
        });
        on("GET /api/order/app/pay/{}", c -> {
            if (unpaid(crewOrder(c, number(c.args.get(0)))).isEmpty()) throw refuse("该订单没有待支付的费用");
            JSONObject wx = db.getJSONObject("wechat");
            AppPay p = new AppPay();
            p.setAppid(wx.getString("appid"));
            p.setPartnerid(wx.getString("partnerid"));
            // The prepay id is made up here rather than issued by WeChat Pay, which hands out real
            // ones when an order is placed with it, so WeChat itself does not know this id.
            p.setPrepayid("wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + randomHex(8));
            p.setNoncestr(randomHex(16));
            p.setPayPackage("Sign=WXPay");
            p.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            p.setSign(md5("appid=" + p.getAppid() + "&noncestr=" + p.getNoncestr() + "&package=" + p.getPayPackage()
                    + "&partnerid=" + p.getPartnerid() + "&prepayid=" + p.getPrepayid() + "&timestamp="
                    + p.getTimestamp() + "&key=" + wx.getString("key")));
            OrderAppPayResp r = new OrderAppPayResp();
            r.setResult(p);
            return r;
        });
        on("POST /api/order/employee/pay", c -> {
            EmployeePayCompleteReq req = body(c, EmployeePayCompleteReq.class);
            if (req.getEmployeeId() != id(c.me)) throw refuse("员工信息有误");
            String reason = rows("payReasons").filter(p -> p.getIntValue("realValue") == req.getPayType())
                    .map(p -> p.getString("showValue")).findFirst().orElseThrow(() -> refuse("支付方式有误"));
            JSONObject o = crewOrder(c, req.getOrderId());
            step(o, 9, "已收费（" + reason + "）", 7, 8);
            unpaid(o).forEach(p -> p.put("status", 1));
            o.put("isPaid", 1);
            return null;
        });
    }

    private static Order orderBean(JSONObject o) {
        Order b = o.toJavaObject(Order.class);
        b.setOrderId(b.getId());
        return b;
    }

    private static boolean inCrew(JSONObject order, int employeeId) {
        return each(order, "crew").anyMatch(m -> m.getIntValue("employeeId") == employeeId);
    }

    /** An order of the employee's own organisation. */
    private JSONObject order(Call c, int id) {
        JSONObject o = byId("orders", id);
        if (o == null || o.getIntValue("orgId") != c.me.getIntValue("orgId")) throw refuse("订单不存在");
        return o;
    }

    private JSONObject crewOrder(Call c, int id) {
        JSONObject o = order(c, id);
        if (!inCrew(o, id(c.me))) throw refuse("您不在该订单的车组中");
        return o;
    }

    private JSONObject replyable(Call c, int id) {
        JSONObject o = order(c, id);
        if (o.getIntValue("status") != 2) throw refuse("该订单已被应答");
        if (c.me.getIntValue("workStatus") != 1) throw refuse("请先开启工作状态");
        return o;
    }

    private static void joinCrew(JSONObject order, JSONObject employee, int roleType) {
        order.getJSONArray("crew").add(obj("employeeId", id(employee), "roleType", roleType));
    }

    /** Moves the order to status {@code to} if it is at one of {@code from}, with a log line. */
    private static void step(JSONObject order, int to, String log, int... from) {
        if (Arrays.stream(from).noneMatch(s -> s == order.getIntValue("status"))) throw refuse("订单状态不允许此操作");
        order.put("status", to);
        order.getJSONArray("log").add(obj("createTime", now(), "type", log));
    }

    private static List<JSONObject> unpaid(JSONObject order) {
        return each(order, "pays").filter(p -> p.getIntValue("status") == 0).collect(Collectors.toList());
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().withUpperCase().formatHex(
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- groups

    private void groupRoutes() {
        on("GET /api/group", c -> {
            GroupResp r = new GroupResp();
            r.setRows(rows("groups").filter(g -> memberStatus(g, id(c.me)) > 0 && memberStatus(g, id(c.me)) != 3)
                    .sorted(Comparator.comparingLong(g -> g.getLongValue("beginTime"))).map(g -> {
                        Row row = new Row();
                        row.setId(id(g));
                        row.setBeginTime(g.getLongValue("beginTime"));
                        row.setEndTime(g.getLongValue("endTime"));
                        row.setPosition(g.getString("position"));
                        row.setIsLong(g.getIntValue("isLong"));
                        row.setEditable(g.getIntValue("creatorId") == id(c.me) ? 1 : 0);
                        row.setEmployeeList(members(g, c.me));
                        return row;
                    }).collect(Collectors.toList()));
            return r;
        });
        on("POST /api/group", c -> saveGroup(c, body(c, GroupReq.class), null));
        on("PUT /api/group", c -> {
            GroupPutReq req = body(c, GroupPutReq.class);
            return saveGroup(c, req, ownGroup(c, req.getId()));
        });
        on("DELETE /api/group", c -> {
            int id = id(ownGroup(c, number(c.query.getOrDefault("id", ""))));
            all("groups").remove(byId("groups", id));
            all("messages").removeIf(m -> ((JSONObject) m).getIntValue("groupId") == id);
            return null;
        });
        on("GET /api/group/{}", c -> {
            JSONObject g = byId("groups", number(c.args.get(0)));
            if (g == null || memberStatus(g, id(c.me)) == 0) throw refuse("工作组不存在");
            Group b = groupBean(g);
            b.setCityCode(g.getString("cityCode"));
            b.setCityName(g.getString("cityName"));
            b.setLatitude(g.getDoubleValue("latitude"));
            b.setLongitude(g.getDoubleValue("longitude"));
            b.setEmployeeList(members(g, c.me));
            GroupGetResp r = new GroupGetResp();
            r.setGroup(b);
            return r;
        });
        on("POST /api/group/getEmployeeList", c -> {
            getDoubleRoleReq req = body(c, getDoubleRoleReq.class);
            JSONObject g = req.getGroupId() == null ? null : byId("groups", req.getGroupId());
            DoubleRoleEmployeeResp r = new DoubleRoleEmployeeResp();
            r.setRows(g == null ? List.of() : each(g, "members").filter(m -> m.getIntValue("status") != 3)
                    .map(m -> byId("employees", m.getIntValue("employeeId")))
                    .filter(e -> e.getIntValue("doubleRole") == 1).map(this::employee).collect(Collectors.toList()));
            return r;
        });
        Route employeeList = c -> {
            String name = c.body.isBlank() ? null : body(c, GroupEmployeeListReq.class).getName();
            GroupEmployeeListResp r = new GroupEmployeeListResp();
            r.setRows(rows("employees").filter(e -> e.getIntValue("orgId") == c.me.getIntValue("orgId")
                    && (name == null || e.getString("realname").contains(name))).map(this::employee).collect(Collectors.toList()));
            return r;
        };
        on("GET /api/group/employee/list", employeeList);
        on("POST /api/group/employee/list", employeeList);
        on("GET /api/group/employee/get/{}/{}", c -> {
            JSONObject e = rows("employees").filter(x -> x.getString("telephone").equals(c.args.get(0))).findFirst().orElse(null);
            Employee b = new Employee();   // id 0: nobody has that telephone
            if (e != null) {
                b = employee(e);
                b.setRealname(e.getString("realname"));
            }
            GroupEmployeeGetResp r = new GroupEmployeeGetResp();
            r.setEmployee(b);
            return r;
        });
    }

    /** 0 when the employee is not a member, else his status: 1 unconfirmed, 2 confirmed, 3 refused. */
    private static int memberStatus(JSONObject group, int employeeId) {
        return each(group, "members").filter(m -> m.getIntValue("employeeId") == employeeId)
                .mapToInt(m -> m.getIntValue("status")).findFirst().orElse(0);
    }

    private List<Employee> members(JSONObject group, JSONObject me) {
        return each(group, "members").map(m -> {
            Employee e = employee(byId("employees", m.getIntValue("employeeId")));
            e.setStatus(m.getIntValue("status"));
            e.setFlag(e.getId() == id(me) ? 1 : 0);
            return e;
        }).collect(Collectors.toList());
    }

    private static Group groupBean(JSONObject g) {
        Group b = new Group();
        b.setGroupId(id(g));
        b.setBeginTime(g.getIntValue("beginTime"));
        b.setEndTime(g.getIntValue("endTime"));
        b.setPosition(g.getString("position"));
        b.setIsLong(g.getIntValue("isLong"));
        return b;
    }

    private JSONObject ownGroup(Call c, int id) {
        JSONObject g = byId("groups", id);
        if (g == null) throw refuse("工作组不存在");
        if (g.getIntValue("creatorId") != id(c.me)) throw refuse("无权修改该工作组");
        return g;
    }

    /** True when the employee is in another group (not having refused it) whose window overlaps. */
    private boolean busy(int employeeId, long begin, long end, int exceptGroupId) {
        return rows("groups").anyMatch(g -> id(g) != exceptGroupId && memberStatus(g, employeeId) > 0
                && memberStatus(g, employeeId) != 3
                && g.getLongValue("beginTime") < end && begin < g.getLongValue("endTime"));
    }

    private static long seconds(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setLenient(false);
        try {
            return format.parse(Objects.toString(text, "")).getTime() / 1000;
        } catch (ParseException e) {
            throw refuse("时间格式有误");
        }
    }

    /** Creates (group == null) or updates a group; members busy elsewhere are answered and nothing is saved. */
    private GroupAddResp saveGroup(Call c, GroupReq req, JSONObject group) {
        long begin = seconds(req.getBeginTime()), end = seconds(req.getEndTime());
        if (begin >= end) throw refuse("开始时间必须小于结束时间");
        List<Integer> ids = new ArrayList<>(new LinkedHashSet<>(req.getEmployeeList() == null ? List.of() : req.getEmployeeList()));
        if (!ids.contains(id(c.me))) throw refuse("必须选中自己");
        GroupAddResp r = new GroupAddResp();
        r.setRows(new ArrayList<>());
        for (int id : ids) {
            JSONObject e = byId("employees", id);
            if (e == null) throw refuse("人员信息有误");
            if (busy(id, begin, end, group == null ? 0 : id(group))) {
                GroupEntity busy = new GroupEntity();
                busy.setName(e.getString("realname"));
                busy.setRoleType(roleText(e.getIntValue("roleType")));
                r.getRows().add(busy);
            }
        }
        if (!r.getRows().isEmpty()) return r;
        if (group == null) {
            group = obj("id", nextId("groups"), "creatorId", id(c.me), "members", new JSONArray());
            all("groups").add(group);
        }
        group.put("beginTime", begin);
        group.put("endTime", end);
        group.put("position", req.getPosition());
        // Through the float's text, so 39.9f is kept as 39.9 rather than 39.900001525878906.
        group.put("latitude", req.getLatitude() == null ? 0 : Double.parseDouble(req.getLatitude().toString()));
        group.put("longitude", req.getLongitude() == null ? 0 : Double.parseDouble(req.getLongitude().toString()));
        group.put("cityCode", req.getCityCode());
        group.put("cityName", req.getCityName());
        group.put("isLong", req.getIsLong());
        JSONArray members = new JSONArray();
        for (int id : ids) {
            int status = memberStatus(group, id);
            if (status == 0) {
                status = id == id(c.me) ? 2 : 1;
                if (status == 1) {
                    all("messages").add(obj("id", nextId("messages"), "employeeId", id, "type", 1,
                            "groupId", id(group), "title", c.me.getString("realname") + "邀请您加入工作组", "status", 0));
                }
            }
            members.add(obj("employeeId", id, "status", status));
        }
        int groupId = id(group);
        // Whoever is dropped from the group no longer has an invitation to answer.
        all("messages").removeIf(o -> {
            JSONObject m = (JSONObject) o;
            return m.getIntValue("groupId") == groupId && m.getIntValue("type") == 1 && m.getIntValue("status") == 0
                    && !ids.contains(m.getIntValue("employeeId"));
        });
        group.put("members", members);
        return r;
    }

    // ---------------------------------------------------------------- messages, red envelopes

    private int unhandledMessages(int employeeId) {
        return (int) rows("messages").filter(m -> m.getIntValue("employeeId") == employeeId
                && m.getIntValue("status") == 0).count();
    }

    private JSONObject myMessage(Call c, int id) {
        JSONObject m = byId("messages", id);
        if (m == null || m.getIntValue("employeeId") != id(c.me)) throw refuse("消息不存在");
        return m;
    }

    private JSONObject openMessage(Call c) {
        JSONObject m = myMessage(c, number(c.args.get(0)));
        if (m.getIntValue("status") != 0) throw refuse("该消息已处理");
        if (byId("groups", m.getIntValue("groupId")) == null) throw refuse("工作组不存在");
        return m;
    }

    private void messageAndRedRoutes() {
        on("POST /api/message/get/total", c -> {
            MessageGetTotalResp r = new MessageGetTotalResp();
            r.setTotal(unhandledMessages(id(c.me)));
            return r;
        });
        on("POST /api/message/search", c -> {
            MessageSearchResp r = new MessageSearchResp();
            r.setRows(rows("messages").filter(m -> m.getIntValue("employeeId") == id(c.me))
                    .sorted(Comparator.comparingInt((JSONObject m) -> id(m)).reversed())
                    .map(m -> m.toJavaObject(Message.class)).collect(Collectors.toList()));
            return r;
        });
        on("GET /api/message/retrieve/{}", c -> {
            JSONObject m = myMessage(c, number(c.args.get(0)));
            JSONObject g = byId("groups", m.getIntValue("groupId"));
            if (g == null) throw refuse("工作组不存在");
            Group b = groupBean(g);
            b.setTitle(m.getString("title"));
            int named = m.getIntValue("type") == 2 ? m.getIntValue("applicantId") : g.getIntValue("creatorId");
            b.setName(byId("employees", named).getString("realname"));
            b.setUserList(each(g, "members").map(x -> {
                JSONObject e = byId("employees", x.getIntValue("employeeId"));
                MessageUser u = new MessageUser();
                u.setRealname(e.getString("realname"));
                u.setRoleType(roleText(e.getIntValue("roleType")));
                u.setTelephone(e.getString("telephone"));
                u.setFlag(id(e) == id(c.me) ? 1 : 0);
                return u;
            }).collect(Collectors.toList()));
            MessageRetrieveResp r = new MessageRetrieveResp();
            r.setMessage(b);
            return r;
        });
        on("GET /api/message/accept/{}", c -> {
            JSONObject m = openMessage(c), g = byId("groups", m.getIntValue("groupId"));
            int joiner = m.getIntValue("type") == 1 ? id(c.me) : m.getIntValue("applicantId");
            if (m.getIntValue("type") == 1 && memberStatus(g, joiner) == 0) throw refuse("您已不在该工作组中");
            if (m.getIntValue("type") == 2 && busy(joiner, g.getLongValue("beginTime"), g.getLongValue("endTime"), id(g))) {
                throw refuse("该人员在此时间段已有工作组");
            }
            g.getJSONArray("members").removeIf(x -> ((JSONObject) x).getIntValue("employeeId") == joiner);
            g.getJSONArray("members").add(obj("employeeId", joiner, "status", 2));
            m.put("status", 1);
            return null;
        });
        on("GET /api/message/refuse/{}", c -> {
            JSONObject m = openMessage(c), g = byId("groups", m.getIntValue("groupId"));
            if (m.getIntValue("type") == 1) {
                each(g, "members").filter(x -> x.getIntValue("employeeId") == id(c.me)).forEach(x -> x.put("status", 3));
            }
            m.put("status", 2);
            return null;
        });
        on("DELETE /api/message", c -> {
            all("messages").remove(myMessage(c, number(c.query.getOrDefault("id", ""))));
            return null;
        });
        on("POST /api/red/employee/search", c -> {
            RedSearchResp r = new RedSearchResp();
            r.setRows(myReds(c).map(x -> x.toJavaObject(Red.class)).collect(Collectors.toList()));
            r.setTotal(round(myReds(c).filter(x -> x.getIntValue("status") == 0).mapToDouble(x -> x.getDoubleValue("amount")).sum()));
            return r;
        });
        on("POST /api/red/employee/exchange", c -> {
            List<JSONObject> reds = myReds(c).filter(x -> x.getIntValue("status") == 0).collect(Collectors.toList());
            float amount = round(reds.stream().mapToDouble(x -> x.getDoubleValue("amount")).sum());
            if (amount <= 0) throw refuse("金额为0无法提现");
            String name = Objects.toString(body(c, RedExchangeReq.class).getName(), "").trim();
            if (name.isEmpty()) throw refuse("请输入姓名");
            JSONArray redIds = new JSONArray();
            reds.forEach(x -> {
                x.put("status", 1);
                redIds.add(id(x));
            });
            all("exchanges").add(obj("id", nextId("exchanges"), "employeeId", id(c.me), "createTime", now(),
                    "amount", amount, "status", 1, "name", name, "redIds", redIds));
            return null;
        });
        on("POST /api/red/employee/exchange/log", c -> {
            RedExchangeLogResp r = new RedExchangeLogResp();
            r.setRows(rows("exchanges").filter(x -> x.getIntValue("employeeId") == id(c.me))
                    .sorted(Comparator.comparing((JSONObject x) -> x.getString("createTime")).thenComparing(x -> id(x)).reversed())
                    .map(x -> {
                        Red red = new Red();
                        red.setId(id(x));
                        red.setCreateTime(x.getString("createTime"));
                        red.setAmount(x.getFloatValue("amount"));
                        red.setStatus(x.getIntValue("status"));
                        return red;
                    }).collect(Collectors.toList()));
            return r;
        });
        on("GET /api/red/exchange/detail/{}", c -> {
            JSONObject x = byId("exchanges", number(c.args.get(0)));
            if (x == null || x.getIntValue("employeeId") != id(c.me)) throw refuse("提现记录不存在");
            RedExchangeResp r = new RedExchangeResp();
            r.setRows(x.getJSONArray("redIds").stream().map(redId -> byId("reds", ((Number) redId).intValue())
                    .toJavaObject(RedExchange.class)).collect(Collectors.toList()));
            return r;
        });
    }

    /** The employee's red envelopes, newest first. */
    private Stream<JSONObject> myReds(Call c) {
        return rows("reds").filter(x -> x.getIntValue("employeeId") == id(c.me))
                .sorted(Comparator.comparing((JSONObject x) -> x.getString("createTime")).thenComparing(x -> id(x)).reversed());
    }
}
