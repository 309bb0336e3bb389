// The backend replacement (a small working stand-in for the app's own server, which can't be
// had). It listens on loopback, keeps real state in memory (BackendState) and computes each answer
// from the request, speaking the app's own protocol:
// - /app/init takes init_info {encrypt_type, key, iv}, key and iv being RSA blocks of the app's hex
//   AES key and iv (qmkey.txt), opens a session and answers its id (cookie JSESSIONID too);
// - the other /app/... paths take their one form value as an AES block of JSON under the session
//   named by the X-QM-JSESSIONID header or the cookie, and answer {retCode, data} with data an AES
//   block of JSON;
// - the /web/... paths (the app's "qm2https" /web/app/legacyplustwowayhttps/app/..., the anonymous
//   config, /web/api/...) take plain parameters and answer plain {retCode, data}; /version/...
//   update files and /files/... are plain files; the device info web page
//   (/web/html/apph5/app/deviceinfoforfriend/qm2https), the remote control page
//   (/web/html/apph5/app/userremotecontrol), the event list (/web/html/apph5/app/activityhistorylist)
//   and the activity overview (/web/frontH5/safety/activityhistory) are HTML for the session's friend
//   devices; the Me tab's introduce, start guide, FAQ and more pages, the service agreement and the
//   privacy policy are plain HTML; the shop's pages (/shop/..., the app's shop URL) are plain HTML:
//   its login (the user's account and password) answers the catalogue, which links a product; the
//   permission guide (/web/app/legacyplustwowayhttps/app/permissionguide/...) is the
//   plain routing.yaml, guide.yaml and markdown files shipped in resources/standin/backend/permissionguide.
// It listens twice: plain HTTP (the app's server URL) and TLS (the app's qm2https URL, which the
// app always names https), both serving every path.
// Ret codes are those the app's screens handle: 1 ok, 2 user exists, 3 not logged in, 4 no such
// user, 6 session data error, 10 code wrong or old, 12 account or password wrong, 201 service
// unavailable, 11 not a valid phone, 119 no device with this number (or an expired invite),
// 143 no such invite code, 175 not the device's admin, 17 the order's status has changed. VIP state
// is always unpaid, and so is every recharge: no payment service answers here, so a pay request is
// kept unpaid and its answer carries no signature.
// Start: BackendServer.start(port) (0 picks a free port), url(), tlsPort(), stop(); or run main.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.alicom.FusionAuthService;

public final class BackendServer {
    static final int RET_OK = 1;
    static final int RET_USER_EXIST = 2;
    static final int RET_NOT_LOGGED_IN = 3;
    static final int RET_USER_NOT_EXIST = 4;
    static final int RET_SESSION_DATA_ERROR = 6;
    static final int RET_CODE_WRONG = 10;
    static final int RET_ILLEGAL = 11;
    static final int RET_PASSWORD_WRONG = 12;
    static final int RET_SERVICE_UNAVAILABLE = 201;
    /** BindbyDeviceNoFragment: no device has this number. */
    static final int RET_NO_SUCH_DEVICE = 119;
    /** AdminShareInviteStatusMapper: 143 an invite code that names nothing, 175 not the device's admin. */
    static final int RET_CODE_INVALID = 143;
    static final int RET_NOT_ADMIN = 175;
    /** C2SMethod.operateOrder: 17, the order's status has changed. */
    static final int RET_ORDER_STATUS_CHANGED = 17;
    static final int RET_ORDERS_PARTLY_ADDED = 120;
    private static final long INVITE_VALID_MS = 24L * 60 * 60 * 1000;

    private static final String QM2_PREFIX = "/web/app/legacyplustwowayhttps";
    private static final String UNIFIED_LOGIN = "/web/api/qmauth/unified/authentication/login";
    private static final String ANONYMOUS_CONFIG = "/web/app/anonymous/appanonymousconfig/get";
    private static final String SESSION_HEADER = "X-QM-JSESSIONID";
    /** The device info page of a friend device (WebApi.APP_DEVICE_INFO_FOR_FRIEND_QM2HTTPS_URL). */
    private static final String DEVICE_INFO_PAGE = "/web/html/apph5/app/deviceinfoforfriend/qm2https";
    private static final String USER_REMOTE_CONTROL_PAGE = "/web/html/apph5/app/userremotecontrol";
    /** The device's event list (WebApi.APP_ACTIVITY_HISTORY_LIST_URL, on the qm2https host) and activity overview (SAFETY_ACTIVITY_HISTORY_URL). */
    private static final String ACTIVITY_LIST_PAGE = "/web/html/apph5/app/activityhistorylist";
    private static final String ACTIVITY_OVERVIEW_PAGE = "/web/frontH5/safety/activityhistory";
    /** The Me tab's web pages (WebApi's introduce, start guide, FAQ and more), each plain: its title and purpose. */
    private static final Map<String, String> ME_PAGES = Map.of(
            "/web/html/apph5/app/introduce", plainPage("Features",
                    "What the app does: video calls with your device, messages to it, its history and its remote settings."),
            "/web/html/apph5/app/startguide", plainPage("Getting started",
                    "Sign in, add your device by its number or QR code, then call it or send it a message from its card on Home."),
            "/web/html/apph5/app/faq", plainPage("FAQ",
                    "Answers to common questions about signing in, adding a device, calls and messages."),
            "/web/html/apph5/app/more/qm2https", plainPage("More services",
                    "More services for your account and your devices."),
            "/web/html/apph5/app/downloadhelp", plainPage("Download the app",
                    "Install the app on your phone, sign up with your phone number, then add your family by theirs."),
            "/web/html/apph5/app/serviceagreement", plainPage("Service Agreement",
                    "The terms of use of the app and its services: your account, your devices, and what each side undertakes."),
            "/web/html/apph5/app/privacypolicy", plainPage("Privacy Policy",
                    "How the app collects, uses, stores and protects your personal information, and how you can see or delete it."));
    /** The shop's paths (ServerAddressStorage's shop URL): its login (SubShop2), the catalogue and the product pages. */
    private static final String SHOP = "/shop/";
    /** The shop's catalogue: a link within the catalogue (SubShop2 follows it in place) and a product's (SubShop3 opens it). */
    private static final String SHOP_CATALOGUE = "<html><head><title>Shop</title></head><body><h1>Shop</h1>"
            + "<p>Services and goods for your family and your device.</p>"
            + "<p><a href=\"/shop/catalog/list.html\">All products</a></p>"
            + "<p><a href=\"/shop/product/1.html\">Home visit</a></p></body></html>";
    private static final Map<String, String> SHOP_PRODUCTS = Map.of(
            "product/1.html", plainPage("Home visit", "A carer visits your family member at home for an hour."));
    /** The permission guide's routing.yaml and the files it names (PermissionGuideRemoteConfigParser's default). */
    private static final String PERMISSION_GUIDE = QM2_PREFIX + "/app/permissionguide/";
    /** JSON as plain Java: objects Map, arrays List, numbers Long or Double; nulls and text as they are. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setStrictness(Strictness.STRICT).serializeNulls().disableHtmlEscaping().create();

    private static BackendServer running;

    private final BackendState state = new BackendState();
    private final HealthPlatform health = new HealthPlatform(state);
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-backend");
        t.setDaemon(true);
        return t;
    });
    private final String mqttHost;
    private final int mqttPort;

    private BackendServer(int port, int tlsPort, String mqttHost, int mqttPort) throws Exception {
        this.mqttHost = mqttHost;
        this.mqttPort = mqttPort;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(BackendTls.serverContext()));
        https.createContext("/", this::handle);
        https.setExecutor(executor);
        http.start();
        https.start();
    }

    /** Starts the server on loopback (port 0: a free one; TLS on a free one), with no broker. */
    public static BackendServer start(int port) {
        return start(port, 0, null, 0);
    }

    /**
     * Starts the server on loopback: HTTP on port, TLS on tlsPort (0: free ones);
     * /app/user/retrievemqttserver and login name the broker mqttHost:mqttPort.
     */
    public static synchronized BackendServer start(int port, int tlsPort, String mqttHost, int mqttPort) {
        if (running != null) {
            running.shutdown();
        }
        try {
            running = new BackendServer(port, tlsPort, mqttHost, mqttPort);
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement can't listen on " + port + "/" + tlsPort, e);
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.shutdown();
            running = null;
        }
    }

    public static BackendServer get() {
        return running;
    }

    /** "http://127.0.0.1:port" of the running server. */
    public static String url() {
        return "http://" + host() + ":" + port();
    }

    public static String host() {
        return running.http.getAddress().getAddress().getHostAddress();
    }

    public static int port() {
        return running.http.getAddress().getPort();
    }

    /** The TLS listener's port: the app's qm2https port. */
    public static int tlsPort() {
        return running.https.getAddress().getPort();
    }

    private void shutdown() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    // ---- what tests and the start command read or set (the server's own state, no SMS goes out)

    /** The code the server last "sent" to this phone by SMS, or null. */
    public String smsCodeSentTo(String phone) {
        return state.smsCodes.get(phone);
    }

    /** Adds a device (a box) with its serial number and name; returns its user id. */
    public long addDevice(String serial, String name) {
        return state.addUser(BackendState.USER_TYPE_DEVICE, null, serial, name, state.token(8)).id;
    }

    /**
     * Makes the device a friend of the phone's user, both ways (double-way flag); the first phone
     * bound becomes the device's admin (its number on the device). False when either is unknown.
     */
    public boolean bindDevice(String phone, String serial) {
        BackendState.User user = state.userByTel(phone);
        BackendState.User device = state.userBySerial(serial);
        if (user == null || device == null) return false;
        state.relate(user.id, device.id, device.name, user.name);
        state.relation(user.id, device.id).flag = BackendState.RELATION_FLAG_DOUBLE_WAY;
        state.relation(device.id, user.id).flag = BackendState.RELATION_FLAG_DOUBLE_WAY;
        if (device.tel == null) device.tel = user.tel;
        return true;
    }

    /**
     * A second phone user (created if the number is new) who is the phone's friend both ways, as
     * an approved friend request leaves them; returns the friend's user id.
     */
    public long addPhoneFriend(String phone, String friendPhone, String friendName) {
        BackendState.User user = state.userByTel(phone);
        if (user == null) throw new IllegalArgumentException("no user " + phone);
        BackendState.User friend = state.userByTel(friendPhone);
        if (friend == null) {
            friend = state.addUser(BackendState.USER_TYPE_PHONE, friendPhone, null, friendName, state.token(8));
        }
        state.relate(user.id, friend.id, friend.name, user.name);
        state.relation(user.id, friend.id).flag = BackendState.RELATION_FLAG_DOUBLE_WAY;
        state.relation(friend.id, user.id).flag = BackendState.RELATION_FLAG_DOUBLE_WAY;
        return friend.id;
    }

    /** The device reports its app and desktop software versions; friends read them from getfriend. */
    public void setDeviceVersions(String serial, String appVersion, String desktopVersion) {
        BackendState.User device = state.userBySerial(serial);
        if (device == null) throw new IllegalArgumentException("no device " + serial);
        device.appVersion = appVersion;
        device.desktopVersion = desktopVersion;
    }

    /** Records an activity of the device (what its sensors saw); returns the record's id. */
    public long recordActivity(String serial, int type, String name) {
        BackendState.User device = state.userBySerial(serial);
        if (device == null) throw new IllegalArgumentException("no device " + serial);
        return state.addActivity(device.id, type, name).id;
    }

    /**
     * Records an activity of the device from start to end with its recording, kept in the file
     * store (served under /files/); returns the recording's address.
     */
    public String recordActivityClip(String serial, int type, String name, long start, long end, byte[] clip) {
        BackendState.User device = state.userBySerial(serial);
        if (device == null) throw new IllegalArgumentException("no device " + serial);
        BackendState.Activity a = state.addActivity(device.id, type, name);
        a.time = start;
        a.endTime = end;
        a.videoFile = "activity-" + a.id + ".mp4";
        state.files.put(a.videoFile, clip);
        return url() + "/files/" + a.videoFile;
    }

    /** Sets one key of the anonymous app config (null removes it). */
    public void setAnonymousConfig(String key, Object value) {
        if (value == null) {
            state.anonymousConfig.remove(key);
        } else {
            state.anonymousConfig.put(key, value);
        }
    }

    /** The device leaves a message for the phone's user on the server, as its /app/user/pushmsg stores it. */
    public void leaveMessage(String serial, String phone, int msgType, String content) {
        BackendState.User device = state.userBySerial(serial);
        BackendState.User user = state.userByTel(phone);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("msg_content", content);
        msg.put("msg_type", msgType);
        msg.put("sender_uid", device.id);
        msg.put("receiver_uid", user.id);
        msg.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())); // as the app sends it
        state.addMessage(device.id, user.id, GSON.toJson(msg));
    }

    /** Bodies of the messages waiting on the server for this user id (not taken). */
    public List<String> messagesWaitingFor(long uid) {
        synchronized (state) {
            List<String> out = new ArrayList<>();
            for (BackendState.Message m : state.messages) if (m.to == uid) out.add(m.body);
            return out;
        }
    }

    /** Marks a device's Android vendor push as registered (friends then see isSupportAndroidPush). */
    public void setAndroidPush(String serial, boolean registered) {
        state.userBySerial(serial).androidPush = registered;
    }

    /**
     * The MQTT config offers the API proxy send method: servers typed broker_bridge and api_proxy,
     * api_proxy enabled, a standalone proxy URL on this server's TLS listener.
     */
    public void setMqttApiProxy(boolean on) {
        state.mqttApiProxy = on;
    }

    /** Payloads the app had this server publish to a peer's topic through the API proxy path. */
    public List<String> apiProxyPushesTo(String topic) {
        return new ArrayList<>(state.apiProxyPushes.getOrDefault(topic, new ArrayList<>()));
    }

    /** Bodies of the vendor pushes asked for this user id through /app/user/sendmsg. */
    public List<String> pushesSentTo(long uid) {
        synchronized (state) {
            List<String> out = new ArrayList<>();
            for (BackendState.Message m : state.pushes) if (m.to == uid) out.add(m.body);
            return out;
        }
    }

    /** The texts the app asked the server to send this phone by SMS (/app/user/sendsms). */
    public List<String> smsSentTo(String phone) {
        return new ArrayList<>(state.smsSent.getOrDefault(phone, new ArrayList<>()));
    }

    /** The parameters of each report the app sent to this data-center path (/web/api/qmdatacenter/.../upload). */
    public List<Map<String, Object>> reportsAt(String path) {
        return new ArrayList<>(state.reports.getOrDefault(path, new ArrayList<>()));
    }

    /** The call records this user id uploaded (/app/user/uploadVideoCallList), each as its JSON fields. */
    public List<Object> callRecordsOf(long uid) {
        return new ArrayList<>(state.callRecords.getOrDefault(uid, new ArrayList<>()));
    }

    /** A one-key sign-in token for this phone, as the carrier would issue (fusion auth stand-in). */
    public String issueFusionToken(String phone) {
        String token = state.token(16);
        state.fusionTokens.put(token, phone);
        return token;
    }

    /** Publishes an update file at the app's version path with the package served under /files/. */
    public void publishVersion(String versionPath, int versionCode, String versionName, String fileName, byte[] apk, String tip) {
        state.files.put(fileName, apk);
        String md5;
        try {
            md5 = BackendCrypto.toHex(BackendCrypto.md5(apk)).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        state.versionFiles.put(versionPath, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "  <version>" + versionCode + "</version>\n"
                + "  <versionName>" + xml(versionName) + "</versionName>\n"
                + "  <name>" + xml(fileName) + "</name>\n"
                + "  <url>" + xml(url() + "/files/" + fileName) + "</url>\n"
                + "  <md5>" + md5 + "</md5>\n"
                + "  <autoPopUp>true</autoPopUp>\n"
                + "  <updateTip>" + xml(tip == null ? "" : tip) + "</updateTip>\n</update>\n");
    }

    /** Whether a session is still logged in as this phone's user (log out ends it). */
    public boolean isSignedIn(String phone) {
        BackendState.User u = state.userByTel(phone);
        if (u == null) return false;
        for (BackendState.Session s : state.sessions.values()) if (Long.valueOf(u.id).equals(s.userId)) return true;
        return false;
    }

    /** Ends the login of every session, as a server-side session timeout does; users and their data stay. */
    public void expireLogins() {
        for (BackendState.Session s : state.sessions.values()) s.userId = null;
    }

    /** Marks the service unavailable (null title: available again); requests then get 201. */
    public void setServiceUnavailable(String title, String detail, int retryAfterSeconds) {
        if (title == null) {
            if (state.serviceUnavailable != null) state.endedServiceUnavailableStateId = state.serviceUnavailable.get("stateId");
            state.serviceUnavailable = null;
            return;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("schemaVersion", 1);
        d.put("active", true);
        d.put("stateId", state.token(4));
        d.put("type", "maintenance");
        d.put("title", title);
        d.put("detail", detail);
        d.put("startedAt", java.time.OffsetDateTime.now().toString());
        d.put("retryAfterSeconds", retryAfterSeconds);
        d.put("updatedAt", java.time.OffsetDateTime.now().toString());
        state.serviceUnavailable = d;
    }

    /**
     * An operator account of the agency serving the user of this phone number (the user's customer
     * service, listed by /app/user/getoperatorlist); returns the operator's user id.
     */
    public long addOperator(String phone, String operatorName) {
        BackendState.User operator = state.addUser(BackendState.USER_TYPE_PHONE, null, null, operatorName, state.token(8));
        state.operators.computeIfAbsent(phone, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(operator.id);
        return operator.id;
    }

    /** A person cared for at the device's home; returns the person's id. */
    public long addPeople(String serial, String name, String tel, String address) {
        BackendState.User device = state.userBySerial(serial);
        if (device == null) throw new IllegalArgumentException("no device " + serial);
        BackendState.People p = new BackendState.People();
        p.id = state.nextId();
        p.deviceId = device.id;
        p.name = name;
        p.tel = tel;
        p.address = address;
        state.people.put(p.id, p);
        return p.id;
    }

    /**
     * An order placed by the customer's phone for the person, as the web shop places it; given a
     * staff phone it is dispatched to that staff user (status 2), else not yet (1). Returns its id.
     */
    public long placeOrder(String customerPhone, long peopleId, String staffPhone, String product, double amount) {
        BackendState.User customer = state.userByTel(customerPhone);
        BackendState.User staff = staffPhone == null ? null : state.userByTel(staffPhone);
        if (customer == null || !state.people.containsKey(peopleId) || (staffPhone != null && staff == null)) {
            throw new IllegalArgumentException("no customer, person or staff");
        }
        BackendState.Order o = new BackendState.Order();
        o.id = state.nextId();
        o.no = "SO" + o.id;
        o.customerId = customer.id;
        o.staffId = staff == null ? 0 : staff.id;
        o.peopleId = peopleId;
        o.product = product;
        o.amount = amount;
        o.status = staff == null ? BackendState.ORDER_NOT_DISPATCHED : BackendState.ORDER_DISPATCHED;
        o.createTime = now();
        state.orders.put(o.id, o);
        return o.id;
    }

    /** The health platform's data (the app's health screens), to fill and read in tests. */
    public HealthPlatform health() {
        return health;
    }

    /** The order's status (1 not dispatched, 2 dispatched, 3 complete, 4 revoked). */
    public int orderStatus(long orderId) {
        return state.orders.get(orderId).status;
    }

    /** The recharges asked for this person: amount, channel and whether paid. */
    public List<Map<String, Object>> rechargesFor(long peopleId) {
        synchronized (state.recharges) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (BackendState.Recharge r : state.recharges) {
                if (r.peopleId != peopleId) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("amount", r.amount);
                m.put("channel", r.channel);
                m.put("paid", r.paid);
                out.add(m);
            }
            return out;
        }
    }

    // ---- transport

    private static final class Reply {
        final int retCode;
        final Object data;

        Reply(int retCode, Object data) {
            this.retCode = retCode;
            this.data = data;
        }
    }

    private static Reply ok(Object data) {
        return new Reply(RET_OK, data);
    }

    private static Reply fail(int retCode) {
        return new Reply(retCode, null);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                files(ex, path.substring("/files/".length()));
                return;
            }
            if (path.equals(DEVICE_INFO_PAGE)) {
                deviceInfoPage(ex);
                return;
            }
            if (path.equals(USER_REMOTE_CONTROL_PAGE)) {
                userRemoteControlPage(ex);
                return;
            }
            if (path.equals(ACTIVITY_LIST_PAGE) || path.equals(ACTIVITY_OVERVIEW_PAGE)) {
                activityPage(ex, path.equals(ACTIVITY_OVERVIEW_PAGE));
                return;
            }
            if (ME_PAGES.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", ME_PAGES.get(path));
                return;
            }
            if (path.startsWith(SHOP)) {
                shopPage(ex, path.substring(SHOP.length()));
                return;
            }
            if (path.startsWith(PERMISSION_GUIDE)) {
                permissionGuideFile(ex, path.substring(PERMISSION_GUIDE.length()));
                return;
            }
            if (path.startsWith("/version/")) {
                String xml = state.versionFiles.get(path);
                send(ex, xml == null ? 404 : 200, "text/xml; charset=utf-8", xml == null ? "" : xml);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/wdmj/")) {
                health.handle(ex, path.substring("/wdmj/".length()), body);
                return;
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] upload = null;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                upload = multipartFile(body, contentType, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            BackendState.Session session = session(ex.getRequestHeaders());
            boolean plain = path.startsWith("/web/");
            String api = path.startsWith(QM2_PREFIX) ? path.substring(QM2_PREFIX.length()) : path;

            if (api.equals("/app/init")) {
                init(ex, params.get("init_info"), session);
                return;
            }
            Map<String, Object> in;
            if (plain) {
                in = new LinkedHashMap<>(params);
            } else {
                in = new LinkedHashMap<>();
                if (session == null || session.key == null) {
                    reply(ex, fail(RET_SESSION_DATA_ERROR), null);
                    return;
                }
                for (Map.Entry<String, String> e : params.entrySet()) {
                    String clear = BackendCrypto.openAesBlock(e.getValue(), session.key, session.iv);
                    if (clear == null) continue; // plain extras, such as the app's basic info
                    Object value = parse(clear);
                    in.put(e.getKey(), value);
                    if (value instanceof Map) { // the bean's own fields win over its key's name
                        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) value;
                        in.putAll(m);
                    }
                }
            }
            Reply reply;
            if (state.serviceUnavailable != null && !api.endsWith("/serviceunavailable/detailget")) {
                reply = fail(RET_SERVICE_UNAVAILABLE);
            } else {
                if (session == null && plain) {
                    session = newSession();
                }
                reply = route(api, in, session, upload);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "no such path: " + path);
                return;
            }
            if (reply.retCode == RET_OK && (api.equals("/app/login") || api.equals(UNIFIED_LOGIN))) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/");
            }
            reply(ex, reply, plain ? null : session);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Opens a session from the app's RSA-sealed AES key and iv; a known session id rebinds. */
    private void init(HttpExchange ex, String initInfo, BackendState.Session current) throws IOException {
        Map<String, Object> info = parseObject(initInfo);
        String key = BackendCrypto.openRsaBlock(str(info, "key"));
        String iv = BackendCrypto.openRsaBlock(str(info, "iv"));
        byte[] keyBytes = BackendCrypto.fromHex(key);
        byte[] ivBytes = BackendCrypto.fromHex(iv);
        if (num(info, "encrypt_type") != 1 || keyBytes == null || ivBytes == null) {
            send(ex, 200, "application/json", GSON.toJson(result(RET_SESSION_DATA_ERROR, null)));
            return;
        }
        BackendState.Session session = current != null ? current : newSession();
        session.key = keyBytes;
        session.iv = ivBytes;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("SessionId", session.id);
        data.put("sessionId", session.id);
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/");
        reply(ex, ok(data), session);
    }

    private BackendState.Session newSession() {
        BackendState.Session s = new BackendState.Session(state.token(16));
        state.sessions.put(s.id, s);
        return s;
    }

    private BackendState.Session session(Headers headers) {
        String id = headers.getFirst(SESSION_HEADER);
        if (id == null || !state.sessions.containsKey(id)) {
            id = null;
            List<String> cookies = headers.get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String c : line.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals("JSESSIONID")) id = kv[1];
                    }
                }
            }
        }
        return id == null ? null : state.sessions.get(id);
    }

    private void reply(HttpExchange ex, Reply reply, BackendState.Session encryptFor) throws IOException {
        Object data = reply.data;
        if (data != null && encryptFor != null) {
            String clear = data instanceof String ? (String) data : GSON.toJson(data);
            data = BackendCrypto.makeAesBlock(clear, encryptFor.key, encryptFor.iv);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result(reply.retCode, data)));
    }

    private static Map<String, Object> result(int retCode, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retCode", retCode);
        if (data != null) m.put("data", data);
        return m;
    }

    private void files(HttpExchange ex, String name) throws IOException {
        try {
            if ("PUT".equals(ex.getRequestMethod())) {
                state.files.put(name, readAll(ex.getRequestBody()));
                send(ex, 200, "text/plain", "");
                return;
            }
            byte[] bytes = state.files.get(name);
            if (bytes == null) {
                send(ex, 404, "text/plain", "");
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    /**
     * The device info page: the signed-in user (the page's JSESSIONID parameter, else its cookie)
     * sees a device that is a friend: its name, number and software versions; the page's back
     * button calls the app's JS bridge (qmnativejsapi.pageback).
     */
    private void deviceInfoPage(HttpExchange ex) throws IOException {
        BackendState.User device = friendDeviceOfPage(ex);
        if (device == null) return;
        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>Device info</title></head><body>"
                + "<h1>" + xml(device.name) + "</h1><p>No. " + xml(device.serial) + "</p>"
                + "<p>App " + xml(String.valueOf(device.appVersion)) + ", desktop " + xml(String.valueOf(device.desktopVersion)) + "</p>"
                + "<button onclick=\"window.qmnativejsapi.pageback()\">Back</button></body></html>");
    }

    /**
     * The friend device that a web page names (targetUserId) for its signed-in user (the page's
     * JSESSIONID parameter, else its cookie); null once 401 (no user) or 404 (no such friend) is sent.
     */
    private BackendState.User friendDeviceOfPage(HttpExchange ex) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), query);
        BackendState.Session s = query.containsKey("JSESSIONID") ? state.sessions.get(query.get("JSESSIONID")) : session(ex.getRequestHeaders());
        BackendState.User me = s == null || s.userId == null ? null : state.users.get(s.userId);
        if (me == null) {
            send(ex, 401, "text/html; charset=utf-8", "<html><body>Please sign in again.</body></html>");
            return null;
        }
        BackendState.User device = state.users.get(num(new LinkedHashMap<>(query), "targetUserId"));
        Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
        if (device == null || mine == null || !mine.containsKey(device.id)) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>No such device.</body></html>");
            return null;
        }
        return device;
    }

    /**
     * The remote control web page (the app's fallback when its native remote control is off): for
     * the signed-in user and a friend device (targetUserId), the device's name and number and the
     * state of the control.
     */
    private void userRemoteControlPage(HttpExchange ex) throws IOException {
        BackendState.User device = friendDeviceOfPage(ex);
        if (device == null) return;
        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>Remote control</title></head><body>"
                + "<h1>Remote control: " + xml(device.name) + "</h1><p>No. " + xml(device.serial) + "</p>"
                + "<p>Waiting for the device to share its screen.</p>"
                + "<button onclick=\"window.qmnativejsapi.pageback()\">Back</button></body></html>");
    }

    /**
     * A friend device's activity pages for the signed-in user: the event list, each record newest
     * first, whose back button calls the app's JS bridge (qmnativejsapi.pageback); the overview, how
     * many records of each kind, which the app opens in landscape and whose "portrait" button turns
     * it back (qmnativejsapi.pageportrait).
     */
    private void activityPage(HttpExchange ex, boolean overview) throws IOException {
        BackendState.User device = friendDeviceOfPage(ex);
        if (device == null) return;
        List<BackendState.Activity> records = state.activitiesOf(device.id);
        StringBuilder list = new StringBuilder("<ul>");
        if (overview) {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (BackendState.Activity a : records) counts.merge(a.name, 1, Integer::sum);
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                list.append("<li>").append(xml(e.getKey())).append(": ").append(e.getValue()).append("</li>");
            }
        } else {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (BackendState.Activity a : records) {
                list.append("<li>").append(format.format(new java.util.Date(a.time))).append(" ").append(xml(a.name)).append("</li>");
            }
        }
        list.append("</ul>");
        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + (overview ? "Activity overview" : "Event list")
                + "</title></head><body><h1>" + xml(device.name) + "</h1><p>" + records.size() + " records</p>" + list
                + (overview ? "<button onclick=\"window.qmnativejsapi.pageportrait()\">Portrait</button>"
                        : "<button onclick=\"window.qmnativejsapi.pageback()\">Back</button>")
                + "</body></html>");
    }

    /**
     * The permission guide package, shipped as data beside this class (permissionguide/): the
     * routing.yaml, each vendor's guide.yaml and its markdown pages, as plain text.
     */
    private void permissionGuideFile(HttpExchange ex, String name) throws IOException {
        InputStream in = name.contains("..") ? null : BackendServer.class.getResourceAsStream("permissionguide/" + name);
        if (in == null) {
            send(ex, 404, "text/plain", "no such file: " + name);
            return;
        }
        try (InputStream file = in) {
            send(ex, 200, name.endsWith(".md") ? "text/markdown; charset=utf-8" : "application/yaml; charset=utf-8",
                    new String(readAll(file), StandardCharsets.UTF_8));
        }
    }

    // ---- the paths

    private Reply route(String api, Map<String, Object> in, BackendState.Session s, byte[] upload) {
        BackendState.User me = s == null || s.userId == null ? null : state.users.get(s.userId);
        switch (api) {
            case "/app/testconnect":
                return me == null ? fail(RET_NOT_LOGGED_IN) : ok(null);
            case "/app/verify":
                return verifyCode(in, true);
            case "/app/user/resetpwdrequest": {
                Reply r = verifyCode(in, false);
                if (r.retCode == RET_OK) s.resetPhone = phoneOf(in);
                return r;
            }
            case "/app/register":
                return register(in);
            case "/app/login":
                return login(in, s);
            case UNIFIED_LOGIN:
                return unifiedLogin(in, s);
            case "/app/authpreparation": {
                String st = state.token(12);
                state.authStates.put(st, "");
                // The SDK's auth token, as the number verification service gives it for the scheme.
                String seconds = str(in, "durationSeconds");
                Map<String, Object> token = new LinkedHashMap<>();
                token.put("code", "OK");
                token.put("requestId", st);
                token.put("model", FusionAuthService.issueToken(str(in, "schemeCode"),
                        seconds == null || !seconds.matches("\\d+") ? 3600 : Long.parseLong(seconds)));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("state", st);
                d.put("dataJsonStr", GSON.toJson(token));
                return ok(d);
            }
            case "/app/authverify":
                return authVerify(in);
            case "/app/user/resetpwdsubmit":
                return resetPassword(in, s);
            case ANONYMOUS_CONFIG: // the config as JSON text, which the app stores as it is
                return ok(GSON.toJson(state.anonymousConfig));
            case "/app/serviceunavailable/detailget": {
                Map<String, Object> d = state.serviceUnavailable;
                if (d == null) {
                    d = new LinkedHashMap<>();
                    d.put("schemaVersion", 1);
                    d.put("active", false);
                    if (state.endedServiceUnavailableStateId != null) d.put("stateId", state.endedServiceUnavailableStateId);
                }
                return ok(d);
            }
            default:
                break;
        }
        if (!api.startsWith("/app/") && !api.startsWith("/web/api/")) return null;
        if (api.startsWith("/web/api/qmdatacenter/") && api.endsWith("/upload")) {
            // A report for the data center (the app's basic info and the report's own fields); kept.
            state.reports.computeIfAbsent(api, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(in);
            return ok(null);
        }
        if (me == null) return fail(RET_NOT_LOGGED_IN);
        switch (api) {
            case "/app/logout":
                s.userId = null;
                me.online = 0;
                return ok(null);
            case "/app/user/get":
                return ok(state.userMap(me));
            case "/app/user/update":
                if (in.containsKey("user_name")) me.name = str(in, "user_name");
                if (in.containsKey("user_photo")) me.photo = str(in, "user_photo");
                me.updateTime = String.valueOf(System.currentTimeMillis());
                return ok(state.userMap(me));
            case "/app/user/modifypwdsubmit":
                // A wrong old password: 168 (C2SConstDef's parameter invalid); 12 would read as "password changed" and sign the app out.
                if (!state.passwordMatches(me, str(in, "oldUserPwd"))) return fail(168);
                state.setPassword(me, str(in, "newUserPwd"));
                return ok(null);
            case "/app/user/uploadportrait":
            case "/app/uploadphoto":
            case "/app/user/uploadanyfile": {
                if (upload == null) return fail(RET_SESSION_DATA_ERROR);
                String name = me.id + "-" + state.token(6) + "-" + str(in, "filename");
                state.files.put(name, upload);
                String fileUrl = url() + "/files/" + name;
                if (api.equals("/app/user/uploadportrait")) me.photo = fileUrl;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("file_url", fileUrl);
                d.put("fileUrl", fileUrl);
                d.put("url", fileUrl); // UploadFileResult (the portrait upload) reads url
                d.put("file_name", name);
                d.put("success", true);
                return ok(d);
            }
            case "/app/uploadinfo/prefetch": {
                String name = me.id + "-" + state.token(6) + "-" + str(in, "filename");
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("signedUrl", url() + "/files/" + name);
                result.put("fileUrl", url() + "/files/" + name);
                // A legacy upload (legacyFlag) is read back at its legacy address, served from the same store.
                if (in.containsKey("legacyFlag")) result.put("legacyUrl", url() + "/files/" + name);
                result.put("expireSeconds", "600");
                // Where the stored object stays: the device downloads it from endpoint/objectKey.
                result.put("objectKey", name);
                result.put("endpoint", url() + "/files");
                result.put("bucket", "standin");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("result", result);
                return ok(d);
            }
            case "/app/relation/getfriend": {
                List<Object> list = new ArrayList<>();
                Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
                if (mine != null) {
                    for (BackendState.Relation r : mine.values()) list.add(state.friendMap(r));
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("friendlst", list);
                return ok(d);
            }
            case "/app/user/getoperatorlist": {
                // The operators kept for this user, as friends: OperatorListGetResult reads
                // operatorList, the older ContactFragment friendlst.
                List<Object> list = new ArrayList<>();
                for (long id : state.operators.getOrDefault(String.valueOf(me.tel), new ArrayList<>())) {
                    BackendState.Relation r = new BackendState.Relation();
                    r.friendId = id;
                    r.flag = BackendState.RELATION_FLAG_DOUBLE_WAY;
                    list.add(state.friendMap(r));
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("operatorList", list);
                d.put("friendlst", list);
                return ok(d);
            }
            case "/app/user/search": {
                // The friend-add search (ConditionExtend): the phone users with that number, as UserListResult reads them.
                List<Object> users = new ArrayList<>();
                BackendState.User found = state.userByTel(str(in, "userTel"));
                if (found != null) users.add(state.userMap(found));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("user", users);
                return ok(d);
            }
            case "/app/relation/addfriend": {
                BackendState.User f = state.users.get(num(in, "friend_id"));
                if (f == null) return fail(RET_USER_NOT_EXIST);
                // A request waits for the other's confirmation (30 on its side, one way on the
                // asker's); the asked one's own addfriend confirms it: both sides two-way.
                boolean confirming = state.relation(me.id, f.id).flag == BackendState.RELATION_FLAG_NEED_CONFIRM;
                state.relate(me.id, f.id, str(in, "friend_alias_name"), me.name);
                state.relation(me.id, f.id).flag = confirming ? BackendState.RELATION_FLAG_DOUBLE_WAY : BackendState.RELATION_FLAG_ONE_WAY;
                state.relation(f.id, me.id).flag = confirming ? BackendState.RELATION_FLAG_DOUBLE_WAY : BackendState.RELATION_FLAG_NEED_CONFIRM;
                return ok(null);
            }
            case "/app/relation/modifyfriend": {
                Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
                BackendState.Relation r = mine == null ? null : mine.get(num(in, "friend_id"));
                if (r == null) return fail(RET_USER_NOT_EXIST);
                if (in.containsKey("friend_alias_name")) r.alias = str(in, "friend_alias_name");
                if (in.containsKey("flag")) r.flag = (int) num(in, "flag");
                return ok(null);
            }
            case "/app/relation/delfriend":
                state.unrelate(me.id, num(in, "friend_id"));
                return ok(null);
            case "/app/activityhistory/getlatest": {
                List<Object> list = new ArrayList<>();
                Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
                if (mine != null) {
                    for (Long friendId : mine.keySet()) {
                        BackendState.Activity a = state.latestActivity(friendId);
                        if (a == null) continue;
                        Map<String, Object> t = new LinkedHashMap<>();
                        t.put("userId", a.userId);
                        t.put("wdId", a.id);
                        t.put("type", a.type);
                        t.put("triggerTime", a.time);
                        t.put("name", a.name);
                        list.add(t);
                    }
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("latestTriggerList", list);
                return ok(d);
            }
            case "/app/activityhistory/getfriendactivitylist": {
                // A friend device's activities with a recording within the last duration (ms; all
                // when absent), grouped by type; each item's videoUrl is its file in the store.
                Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
                BackendState.User target = state.users.get(num(in, "targetUserId"));
                if (target == null || mine == null || !mine.containsKey(target.id)) return fail(RET_USER_NOT_EXIST);
                long duration = num(in, "duration");
                long since = duration > 0 ? System.currentTimeMillis() - duration : 0;
                Map<String, List<Object>> byType = new LinkedHashMap<>();
                for (BackendState.Activity a : state.activitiesOf(target.id)) {
                    if (a.videoFile == null || a.time < since) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("rangeStart", String.valueOf(a.time));
                    item.put("rangeEnd", String.valueOf(a.endTime));
                    item.put("videoUrl", url() + "/files/" + a.videoFile);
                    byType.computeIfAbsent(String.valueOf(a.type), k -> new ArrayList<>()).add(item);
                }
                List<Object> categories = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : byType.entrySet()) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("type", e.getKey());
                    c.put("itemList", e.getValue());
                    categories.add(c);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("categoryList", categories);
                return ok(d);
            }
            case "/web/api/qmuser/userinfo/getuserdeviceinfoforfriend":
            case "/web/api/qmuser/userinfo/updatedeviceinfoforfriend": {
                Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
                BackendState.User target = state.users.get(num(in, "targetUserId"));
                if (target == null || mine == null || !mine.containsKey(target.id)) return fail(RET_USER_NOT_EXIST);
                if (api.endsWith("/updatedeviceinfoforfriend")) {
                    target.boxAppLock = (target.boxAppLock | (int) num(in, "appLockSetMask")) & ~(int) num(in, "appLockClearMask");
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("userId", target.id);
                d.put("boxappLock", target.boxAppLock);
                return ok(d);
            }
            case "/app/user/functioncodesubmit": {
                // A device number (codeType 2): the device it names answers with its topic, where the
                // phone then sends its bind request (1007); 119: no such device.
                String code = str(in, "functionCode");
                BackendState.User device = state.userBySerial(code);
                if (device == null && code != null && code.matches("\\d{1,18}")) device = state.users.get(Long.parseLong(code));
                if (device == null || device.userType != BackendState.USER_TYPE_DEVICE) return fail(RET_NO_SUCH_DEVICE);
                return ok(BackendState.topicToMe(device.id));
            }
            case "/app/qrcode/contentgenerate": {
                // The device's admin (the phone whose number the device carries) shares it: a code
                // valid for a day, in a link whose "c" parameter the scanning phone reads.
                BackendState.User device = state.users.get(num(in, "targetUserId"));
                Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
                if (device == null || mine == null || !mine.containsKey(device.id)) return fail(RET_USER_NOT_EXIST);
                if (device.tel == null || !device.tel.equals(me.tel)) return fail(RET_NOT_ADMIN);
                BackendState.Invite invite = new BackendState.Invite();
                invite.code = state.token(12);
                invite.deviceId = device.id;
                invite.inviterId = me.id;
                invite.validUntil = System.currentTimeMillis() + INVITE_VALID_MS;
                state.invites.put(invite.code, invite);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("content", url() + "/share/device?c=" + invite.code);
                d.put("validTime", invite.validUntil);
                return ok(d);
            }
            case "/web/api/qmuser/codeassociation/codeparse": {
                BackendState.Invite invite = state.invites.get(String.valueOf(str(in, "code")));
                if (invite == null) return fail(RET_CODE_INVALID);
                if (invite.validUntil <= System.currentTimeMillis()) return fail(RET_NO_SUCH_DEVICE);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("userId", invite.deviceId);
                d.put("deviceSn", state.users.get(invite.deviceId).serial);
                return ok(d);
            }
            case "/web/api/qmuser/userrelation/addfriend": {
                // addMethod adminshare: the secret is the invite code, which must name this device.
                BackendState.Invite invite = state.invites.get(String.valueOf(str(in, "secret")));
                if (invite == null || invite.deviceId != num(in, "friendId")) return fail(RET_CODE_INVALID);
                if (invite.validUntil <= System.currentTimeMillis()) return fail(RET_NO_SUCH_DEVICE);
                Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
                if (mine != null && mine.containsKey(invite.deviceId)) return fail(RET_USER_EXIST);
                BackendState.User device = state.users.get(invite.deviceId);
                state.relate(me.id, device.id, device.name, me.name);
                // The shared phone's default: auto answer, no remote control, no recordings.
                state.relation(me.id, device.id).flag = BackendState.RELATION_FLAG_DOUBLE_WAY;
                state.relation(device.id, me.id).flag = BackendState.RELATION_FLAG_DOUBLE_WAY;
                return ok(null);
            }
            case "/app/user/retrievemqttserver":
                return ok(mqttServers(me));
            case "/app/msgcenter/rtcpushmsg/mqttpush":
                return mqttApiProxyPush(in);
            case "/app/user/retrieveiceserver": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("iceServers", new ArrayList<>());
                return ok(d);
            }
            case "/app/user/getvipinfo": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("vip_flag", 0);
                d.put("vip_due_time", 0);
                d.put("vip_first_use_time", 0);
                return ok(d);
            }
            case "/app/user/sendmsg": {
                // A push to a user's phone or device (UserMsgAddParam under "usermsg": uid, msg_type,
                // msginfo, senderName, app_platform_type); no push service here, so it is kept.
                long to = num(in, "uid");
                if (!state.users.containsKey(to)) return fail(RET_USER_NOT_EXIST);
                Map<String, Object> push = new LinkedHashMap<>(in);
                push.remove("usermsg");
                push.put("sender_uid", me.id);
                state.addPush(me.id, to, GSON.toJson(push));
                return ok(null);
            }
            case "/app/user/sendsms": {
                // An SMS that the app asks the server to send (SMSInfo under "smsinfo": phonenum,
                // countryCode, content, contentType, triggerIdentity); no SMS goes out, it is kept.
                String to = str(in, "phonenum");
                if (to == null || to.isEmpty()) return fail(RET_ILLEGAL);
                state.smsSent.computeIfAbsent(to, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(str(in, "content"));
                return ok(null);
            }
            case "/app/user/pushmsg": {
                long to = num(in, "receiver_uid");
                if (!state.users.containsKey(to)) return fail(RET_USER_NOT_EXIST);
                Map<String, Object> msg = new LinkedHashMap<>(in);
                msg.remove("pushinfo");
                msg.remove("usermsg");
                msg.put("sender_uid", me.id);
                // The time the app sent is kept: its receipt key (MessageReceiptKeyHelper) names it.
                msg.putIfAbsent("time", String.valueOf(System.currentTimeMillis()));
                state.addMessage(me.id, to, GSON.toJson(msg));
                // No data: an encrypted empty string opens to nothing, which the app takes as a decode failure.
                return ok(null);
            }
            case "/app/user/uploadVideoCallList": {
                // VideoHistoryInfo under "videoCallRecordInfoList": recordInfo, the calls since the last upload.
                Object records = in.get("recordInfo");
                if (!(records instanceof List)) return fail(RET_ILLEGAL);
                state.callRecords.computeIfAbsent(me.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).addAll((List<?>) records);
                return ok(null);
            }
            case "/app/user/pullmsg": {
                List<Object> list = new ArrayList<>();
                for (BackendState.Message m : state.takeMessagesFor(me.id)) list.add(parse(m.body));
                return ok(GSON.toJson(list));
            }
            case "/app/user/getorderlist":
            case "/app/user/getselforderlist":
            case "/app/user/completeorder":
            case "/app/user/updateorder":
            case "/app/user/evaluateOrder":
            case "/app/user/queryeordercurrentstatus":
            case "/app/user/getuserlistbyorderno":
            case "/app/user/getselfpeopleinfo":
            case "/app/user/addOrder":
                return orders(api, in, me);
            case "/app/getexperiencexjb": { // demo devices offered to every user: none here
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("friendlst", new ArrayList<>());
                return ok(d);
            }
            case "/app/user/getFriendPeopleList":
            case "/app/user/alipaySign":
            case "/app/user/wechatprepay":
                return recharge(api, in, me);
            default:
                return null;
        }
    }

    /**
     * The order screens: a staff user lists the orders dispatched to it by status (paged, ten a
     * page) and completes or reschedules them; a customer lists the orders it placed and rates a
     * completed one. An order that is not the caller's is unknown (4); one no longer in the status
     * the action needs answers 17.
     */
    private Reply orders(String api, Map<String, Object> in, BackendState.User me) {
        switch (api) {
            case "/app/user/getorderlist": {
                int status = (int) num(in, "order_status");
                int page = Math.max(1, (int) num(in, "pageNo"));
                List<BackendState.Order> mine = new ArrayList<>();
                for (BackendState.Order o : state.orders.values()) {
                    if (o.staffId == me.id && o.status == status) mine.add(o);
                }
                mine.sort((a, b) -> Long.compare(b.id, a.id));
                List<Object> result = new ArrayList<>();
                for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) result.add(orderMap(mine.get(i)));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("result", result);
                d.put("totalCount", mine.size());
                return ok(d);
            }
            case "/app/user/getselforderlist": {
                List<BackendState.Order> mine = new ArrayList<>();
                for (BackendState.Order o : state.orders.values()) if (o.customerId == me.id) mine.add(o);
                mine.sort((a, b) -> Long.compare(b.id, a.id));
                List<Object> list = new ArrayList<>();
                for (BackendState.Order o : mine) list.add(orderMap(o));
                return ok(list);
            }
            case "/app/user/addOrder": {
                // A staff user orders for a person cared for: each goods entry (orderList) becomes
                // an order placed by the caller and dispatched to it (status 2); each accepted
                // entry (accpetList, an order not yet dispatched, by id) is dispatched to it.
                // Some entries refused: 120; all refused: 4. The answer lists the caller's new orders.
                List<Object> done = new ArrayList<>();
                int refused = 0;
                for (Object g : in.get("orderList") instanceof List ? (List<?>) in.get("orderList") : new ArrayList<>()) {
                    @SuppressWarnings("unchecked") Map<String, Object> item = (Map<String, Object>) g;
                    if (!state.people.containsKey(num(item, "ppl_id"))) { refused++; continue; }
                    BackendState.Order o = new BackendState.Order();
                    o.id = state.nextId();
                    o.no = "SO" + o.id;
                    o.customerId = me.id;
                    o.staffId = me.id;
                    o.peopleId = num(item, "ppl_id");
                    o.product = str(item, "product_name");
                    o.amount = item.get("amount") instanceof Number ? ((Number) item.get("amount")).doubleValue() : 0;
                    o.status = BackendState.ORDER_DISPATCHED;
                    o.createTime = now();
                    state.orders.put(o.id, o);
                    done.add(orderMap(o));
                }
                for (Object a : in.get("accpetList") instanceof List ? (List<?>) in.get("accpetList") : new ArrayList<>()) {
                    @SuppressWarnings("unchecked") BackendState.Order o = state.orders.get(num((Map<String, Object>) a, "id"));
                    if (o == null || o.status != BackendState.ORDER_NOT_DISPATCHED) { refused++; continue; }
                    o.staffId = me.id;
                    o.status = BackendState.ORDER_DISPATCHED;
                    done.add(orderMap(o));
                }
                if (refused > 0) return fail(done.isEmpty() ? RET_USER_NOT_EXIST : RET_ORDERS_PARTLY_ADDED);
                return ok(done);
            }
            case "/app/user/getselfpeopleinfo": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", me.id);
                d.put("ppl_name", me.name);
                d.put("ppl_tel", me.tel);
                return ok(d);
            }
            default:
                break;
        }
        BackendState.Order o = state.orders.get(num(in, api.endsWith("/queryeordercurrentstatus") ? "id" : "order_id"));
        boolean staff = o != null && o.staffId == me.id;
        boolean customer = o != null && o.customerId == me.id;
        switch (api) {
            case "/app/user/completeorder":
                if (!staff) return fail(RET_USER_NOT_EXIST);
                if (o.status != BackendState.ORDER_DISPATCHED) return fail(RET_ORDER_STATUS_CHANGED);
                o.status = BackendState.ORDER_COMPLETE;
                o.completionTime = now();
                if (o.startTime == null) o.startTime = o.completionTime;
                return ok(orderMap(o));
            case "/app/user/updateorder":
                if (!staff) return fail(RET_USER_NOT_EXIST);
                if (o.status != BackendState.ORDER_DISPATCHED) return fail(RET_ORDER_STATUS_CHANGED);
                if (num(in, "updateType") == 2) o.dispatchAccepted = 1;
                if (str(in, "service_plan_time") != null) o.planTime = str(in, "service_plan_time");
                return ok(orderMap(o));
            case "/app/user/evaluateOrder":
                if (!customer) return fail(RET_USER_NOT_EXIST);
                if (o.status != BackendState.ORDER_COMPLETE) return fail(RET_ORDER_STATUS_CHANGED);
                o.evaluation = (int) num(in, "service_evaluation");
                return ok(orderMap(o));
            case "/app/user/queryeordercurrentstatus": {
                if (!staff) return fail(RET_USER_NOT_EXIST);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("service_start_time", o.startTime == null ? "" : o.startTime);
                return ok(d);
            }
            case "/app/user/getuserlistbyorderno": {
                // Who the staff can call about the order: the customer and the person's device.
                if (!staff && !customer) return fail(RET_USER_NOT_EXIST);
                List<Object> list = new ArrayList<>();
                list.add(state.userMap(state.users.get(o.customerId)));
                BackendState.People p = state.people.get(o.peopleId);
                if (p != null && state.users.containsKey(p.deviceId)) list.add(state.userMap(state.users.get(p.deviceId)));
                return ok(list);
            }
            default:
                return null;
        }
    }

    /**
     * Recharge and donation: the people cared for at the homes of the caller's devices, and a
     * recharge of (or donation to) a person, kept unpaid. The answer names the trade for the pay app but carries no signature (this
     * server holds no Alipay or WeChat merchant key), so no payment can complete.
     */
    private Reply recharge(String api, Map<String, Object> in, BackendState.User me) {
        Map<Long, BackendState.Relation> mine = state.relations.get(me.id);
        if (api.equals("/app/user/getFriendPeopleList")) {
            List<Object> list = new ArrayList<>();
            for (BackendState.People p : state.people.values()) {
                if (mine != null && mine.containsKey(p.deviceId)) list.add(peopleMap(p));
            }
            return ok(list);
        }
        // Any known person: the recharge screen lists the caller's own, a donation names one.
        BackendState.People p = state.people.get(num(in, "people_id"));
        if (p == null) return fail(RET_USER_NOT_EXIST);
        Object amount = in.get("trans_amount");
        if (!(amount instanceof Number) || ((Number) amount).doubleValue() <= 0) return fail(RET_ILLEGAL);
        BackendState.Recharge r = new BackendState.Recharge();
        r.tradeNo = "RC" + state.nextId();
        r.userId = me.id;
        r.peopleId = p.id;
        r.amount = ((Number) amount).doubleValue();
        r.channel = api.endsWith("/alipaySign") ? "alipay" : "wechat";
        synchronized (state.recharges) {
            state.recharges.add(r);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        if (r.channel.equals("alipay")) {
            d.put("orderString", "out_trade_no=" + r.tradeNo + "&total_amount=" + String.format("%.2f", r.amount)
                    + "&subject=recharge-" + p.id);
        } else {
            d.put("prepay_id", r.tradeNo);
            d.put("nonce_str", state.token(8));
            d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return ok(d);
    }

    private Map<String, Object> orderMap(BackendState.Order o) {
        BackendState.People p = state.people.get(o.peopleId);
        BackendState.User customer = state.users.get(o.customerId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("order_no", o.no);
        m.put("order_type", 1);
        m.put("order_status", o.status);
        m.put("order_level", 1);
        m.put("create_time_str", o.createTime);
        m.put("create_operator_name", customer == null ? null : customer.name);
        m.put("service_plan_time_str", o.planTime);
        m.put("service_start_time_str", o.startTime);
        m.put("service_completion_time_str", o.completionTime);
        m.put("ppl_id", o.peopleId);
        m.put("ppl_name", p == null ? null : p.name);
        m.put("distribution_address", p == null ? null : p.address);
        m.put("contact_phone", p == null ? null : p.tel);
        m.put("product_name", o.product);
        m.put("product_num", 1);
        m.put("product_price", o.amount);
        m.put("amount", o.amount);
        m.put("service_evaluation", o.evaluation);
        m.put("dispatch_accept_status", o.dispatchAccepted);
        return m;
    }

    private static Map<String, Object> peopleMap(BackendState.People p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("ppl_name", p.name);
        m.put("ppl_tel", p.tel);
        m.put("ppl_address_l4", p.address);
        return m;
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Sends (into the server's state) a code for a phone; register wants a new phone, reset a known one. */
    private Reply verifyCode(Map<String, Object> in, boolean forNewUser) {
        String phone = phoneOf(in);
        if (phone == null || phone.isEmpty()) return fail(RET_ILLEGAL);
        BackendState.User u = state.userByTel(phone);
        if (forNewUser && u != null) return fail(RET_USER_EXIST);
        if (!forNewUser && u == null) return fail(RET_USER_NOT_EXIST);
        String code = state.smsCode();
        state.smsCodes.put(phone, code);
        String salt = state.token(4);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("codeSha256WithSalt8", salt + BackendCrypto.sha256Hex(salt + code));
        return ok(d);
    }

    private Reply register(Map<String, Object> in) {
        String tel = str(in, "user_tel");
        if (tel == null || tel.isEmpty()) return fail(RET_ILLEGAL);
        if (state.userByTel(tel) != null) return fail(RET_USER_EXIST);
        String code = state.smsCodes.get(tel);
        if (code == null || !code.equals(str(in, "vcode"))) return fail(RET_CODE_WRONG);
        state.smsCodes.remove(tel);
        BackendState.User u = state.addUser(BackendState.USER_TYPE_PHONE, tel, str(in, "device_serial_num"), tel, str(in, "user_pwd"));
        u.countryCode = str(in, "countryCode");
        Map<String, Object> d = new LinkedHashMap<>(in);
        d.remove("userinfo");
        d.remove("user_pwd");
        d.remove("vcode");
        d.put("id", u.id);
        return ok(d);
    }

    private Reply login(Map<String, Object> in, BackendState.Session s) {
        BackendState.User u = state.userByTel(str(in, "user_tel"));
        if (u == null) return fail(RET_USER_NOT_EXIST);
        if (!state.passwordMatches(u, str(in, "user_pwd"))) return fail(RET_PASSWORD_WRONG);
        return ok(loginResult(u, s, null));
    }

    private Reply unifiedLogin(Map<String, Object> in, BackendState.Session s) {
        Map<String, Object> identity = parseObject(str(in, "identity"));
        String phone = provenPhone(str(identity, "user_tel"), str(in, "secret"));
        if (phone == null) return fail(RET_PASSWORD_WRONG);
        BackendState.User u = state.userByTel(phone);
        String flag = null;
        if (u == null) {
            u = state.addUser(BackendState.USER_TYPE_PHONE, phone, null, phone, state.token(8));
            flag = "newregister";
        }
        Map<String, Object> d = loginResult(u, s, flag);
        d.put("user", ((List<?>) d.get("user")).get(0));
        d.put("tokenType", str(in, "tokenType"));
        d.put("extra", sdkResult(phone));
        return ok(d);
    }

    private Reply authVerify(Map<String, Object> in) {
        // A verify without a state (the SDK's token was kept from an earlier preparation) opens its own.
        String st = str(in, "state") != null ? str(in, "state") : state.token(12);
        Map<String, Object> identity = parseObject(str(in, "identity"));
        String phone = str(in, "state") != null && !state.authStates.containsKey(st) ? null
                : provenPhone(str(identity, "user_tel") != null ? str(identity, "user_tel") : str(in, "identity"), str(in, "secret"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("state", st);
        if (phone == null) {
            d.put("verifyResult", "fail");
        } else {
            state.authStates.put(st, phone);
            d.put("verifyResult", "ok");
            d.put("extra", sdkResult(phone));
        }
        return ok(d);
    }

    private Reply resetPassword(Map<String, Object> in, BackendState.Session s) {
        String phone;
        String st = str(in, "state");
        if (st != null && state.authStates.get(st) != null && !state.authStates.get(st).isEmpty()) {
            phone = state.authStates.remove(st);
        } else {
            phone = s == null ? null : s.resetPhone;
            String code = phone == null ? null : state.smsCodes.get(phone);
            if (code == null || !code.equals(str(in, "vericode"))) return fail(RET_CODE_WRONG);
            state.smsCodes.remove(phone);
        }
        BackendState.User u = state.userByTel(phone);
        if (u == null) return fail(RET_USER_NOT_EXIST);
        state.setPassword(u, str(in, "newUserPwd"));
        return ok(null);
    }

    /**
     * A phone proven by a fusion token, by the verification service's credential (once; for the
     * phone named, if one is), or by the SMS code last sent to that phone.
     */
    private String provenPhone(String phone, String secret) {
        if (secret == null) return null;
        String byToken = state.fusionTokens.remove(secret);
        if (byToken != null) return byToken;
        String byCredential = FusionAuthService.phoneOf(secret);
        if (byCredential != null && (phone == null || phone.equals(byCredential)) && state.usedCredentials.add(secret)) {
            return byCredential;
        }
        if (phone != null && secret.equals(state.smsCodes.get(phone))) {
            state.smsCodes.remove(phone);
            return phone;
        }
        return null;
    }

    /** The verification service's answer for a proven phone, as the server passes it on (extra.sdkResult). */
    private static Map<String, Object> sdkResult(String phone) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("phoneNumber", phone);
        model.put("verifyResult", "PASS");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("code", "OK");
        result.put("model", model);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("sdkResult", GSON.toJson(result));
        return extra;
    }

    /** LoginResult: the session id and the user, with where the app finds images and the broker. */
    private Map<String, Object> loginResult(BackendState.User u, BackendState.Session s, String ftFlag) {
        s.userId = u.id;
        u.online = 1;
        Map<String, Object> user = state.userMap(u);
        user.put("image_server_ip", host() + ":" + port());
        if (mqttHost != null) {
            user.put("mqtt_rsa_server_ip", mqttHost);
            user.put("mqtt_rsa_port", mqttPort);
        }
        user.put("iceServers", new ArrayList<>());
        List<Object> users = new ArrayList<>();
        users.add(user);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("sessionid", s.id);
        d.put("user", users);
        d.put("image_server_ip", host() + ":" + port());
        if (ftFlag != null) d.put("ftFlag", ftFlag);
        return d;
    }

    private Map<String, Object> mqttServers(BackendState.User me) {
        List<Object> list = new ArrayList<>();
        Map<String, Object> d = new LinkedHashMap<>();
        if (mqttHost != null) {
            Map<String, Object> server = new LinkedHashMap<>();
            server.put("uri", "tcp://" + mqttHost + ":" + mqttPort);
            server.put("user", String.valueOf(me.id));
            server.put("pwd", "");
            list.add(server);
            d.put("mqtt_rsa_server_ip", mqttHost);
            d.put("mqtt_rsa_port", mqttPort);
        }
        d.put("mqttServerList", list);
        if (state.mqttApiProxy) {
            for (Object server : list) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) server;
                m.put("types", "broker_bridge,api_proxy");
            }
            d.put("enabledSendMethods", "api_proxy");
            d.put("apiProxyArch", "standalone");
            d.put("apiProxyUrlList", java.util.Collections.singletonList("https://" + host() + ":" + tlsPort()
                    + QM2_PREFIX + "/app/msgcenter/rtcpushmsg/mqttpush"));
        }
        return d;
    }

    /**
     * The API proxy send method: publishes the app's payload to the peer's topic (peerToken) on the
     * broker, as the MQTT user the app names (user, pwd).
     */
    private Reply mqttApiProxyPush(Map<String, Object> in) {
        String topic = str(in, "peerToken");
        String payload = str(in, "payload");
        if (mqttHost == null || topic == null || topic.isEmpty() || payload == null) return fail(RET_ILLEGAL);
        String uri = "tcp://" + mqttHost + ":" + mqttPort;
        try (org.eclipse.paho.client.mqttv3.MqttClient client = new org.eclipse.paho.client.mqttv3.MqttClient(
                uri, "apiproxy-" + state.token(8), new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence())) {
            org.eclipse.paho.client.mqttv3.MqttConnectOptions options = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
            options.setCleanSession(true);
            String user = str(in, "user");
            if (user != null && !user.isEmpty()) options.setUserName(user);
            String pwd = str(in, "pwd");
            if (pwd != null && !pwd.isEmpty()) options.setPassword(pwd.toCharArray());
            client.connect(options);
            client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            client.disconnect();
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            return fail(RET_ILLEGAL);
        }
        state.apiProxyPushes.computeIfAbsent(topic, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(payload);
        return ok(null);
    }

    // ---- small helpers

    private static String phoneOf(Map<String, Object> in) {
        String phone = str(in, "phonenum");
        if (phone == null) {
            for (Object v : in.values()) {
                if (v instanceof String) phone = (String) v;
            }
        }
        return phone;
    }

    /** Parses a JSON text; a bare text that is no JSON comes back as that string. */
    private static Object parse(String text) {
        try {
            return text == null || text.isBlank() ? text : GSON.fromJson(text, Object.class);
        } catch (RuntimeException e) {
            return text;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parseObject(String text) {
        Object value = parse(text);
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v instanceof Map || v instanceof List ? GSON.toJson(v) : String.valueOf(v);
    }

    private static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String plainPage(String title, String purpose) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + purpose + "</p></body></html>";
    }

    /**
     * The shop's page: its login (e.account and the base64 e.password, as SubShop2 sends them) answers
     * the catalogue for a phone user's right password, else says so; the catalogue and product pages.
     */
    private void shopPage(HttpExchange ex, String page) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String html = SHOP_PRODUCTS.get(page);
        if (page.equals("account!applogin.action")) {
            BackendState.User u = state.userByTel(q.get("e.account"));
            String password;
            try { // the app sends the base64 unescaped: its '+' reads as a space
                password = new String(java.util.Base64.getDecoder().decode(q.getOrDefault("e.password", "").replace(' ', '+')), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                password = null;
            }
            html = u != null && state.passwordMatches(u, password) ? SHOP_CATALOGUE
                    : plainPage("Shop", "The account or the password is wrong: sign in to the app again.");
        } else if (page.equals("catalog/list.html")) {
            html = SHOP_CATALOGUE;
        }
        send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "no such path" : html);
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The "file" part's bytes of a multipart form; other parts go into params (filename too). */
    private static byte[] multipartFile(byte[] body, String contentType, Map<String, String> params) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (fileName.find()) {
                params.put("filename", fileName.group(1));
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * The start command's entry: args [port] [tlsPort] [mqttHost:mqttPort]; prints the URLs and
     * serves until the process ends.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int tls = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        String mqHost = null;
        int mqPort = 0;
        if (args.length > 2) {
            int colon = args[2].lastIndexOf(':');
            mqHost = args[2].substring(0, colon);
            mqPort = Integer.parseInt(args[2].substring(colon + 1));
        }
        start(port, tls, mqHost, mqPort);
        System.out.println("backend replacement at " + url() + " and https://" + host() + ":" + tlsPort());
        Thread.currentThread().join();
    }
}
