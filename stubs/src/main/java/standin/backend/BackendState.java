// The backend replacement (a small working stand-in for the app's own server): what it keeps in
// memory. Users (phones and devices), their passwords (salted SHA-256), sessions with their AES
// key and iv, friend relations, messages, files, the SMS codes it "sent", published update files,
// the devices' activity records, the anonymous app config, admin-share invites, the agencies'
// operators serving each user (such a user, or one with people cared for at its devices' homes, is
// bound to a service provider), the people cared for at the devices' homes, their service orders
// and the recharges asked for them (never paid).
package standin.backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class BackendState {
    static final int USER_TYPE_PHONE = 1;
    static final int USER_TYPE_DEVICE = 2;
    /** FriendFlagHelper's state code: both follow each other. */
    static final int RELATION_FLAG_DOUBLE_WAY = 10;
    static final int RELATION_FLAG_ONE_WAY = 20;
    static final int RELATION_FLAG_NEED_CONFIRM = 30;

    static final class User {
        long id;
        int userType;
        String tel;
        String countryCode;
        String serial;
        String name;
        String photo;
        String pwdSalt;
        String pwdHash;
        int online;
        String updateTime;
        /** A device's box app lock bits, as its admin phone stored them. */
        int boxAppLock;
        /** Its Android vendor push is registered: friends can wake it by a push (/app/user/sendmsg). */
        boolean androidPush;
        /** A device's app and desktop software versions, as it reported them (null: not reported). */
        String appVersion;
        String desktopVersion;
    }

    static final class Session {
        final String id;
        byte[] key;
        byte[] iv;
        Long userId;
        /** The phone that asked for a password reset code in this session. */
        String resetPhone;

        Session(String id) {
            this.id = id;
        }
    }

    static final class Relation {
        long friendId;
        String alias;
        int flag;
    }

    /** A device's activity record (the app's ChartDataUserLatestTrigger). */
    static final class Activity {
        long id;
        long userId;
        int type;
        String name;
        long time;
        /** The end of what the activity's recording covers, and its file in the file store (null: none). */
        long endTime;
        String videoFile;
    }

    static final class Message {
        long id;
        long from;
        long to;
        String body;
        long time;
    }

    /** An admin-share invite: the admin phone shares its device with whoever redeems the code. */
    static final class Invite {
        String code;
        long deviceId;
        long inviterId;
        long validUntil;
    }

    /** A person cared for at a device's home (the app's PeopleInfoApp). */
    static final class People {
        long id;
        long deviceId;
        String name;
        String tel;
        String address;
    }

    /** Order status as the app's order screens read it. */
    static final int ORDER_NOT_DISPATCHED = 1;
    static final int ORDER_DISPATCHED = 2;
    static final int ORDER_COMPLETE = 3;

    /** A service order for a person (the app's OrderBasicInfoWeb): placed by a customer, served by a staff user. */
    static final class Order {
        long id;
        String no;
        long customerId;
        long staffId;
        long peopleId;
        String product;
        double amount;
        int status;
        int dispatchAccepted;
        int evaluation;
        String createTime;
        String planTime;
        String startTime;
        String completionTime;
    }

    /** A recharge of a person's account asked for through Alipay or WeChat pay; nothing here pays it. */
    static final class Recharge {
        String tradeNo;
        long userId;
        long peopleId;
        double amount;
        String channel;
        boolean paid;
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(10000);
    final Map<Long, User> users = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** user id -> friend id -> relation; kept both ways. */
    final Map<Long, Map<Long, Relation>> relations = new ConcurrentHashMap<>();
    final List<Message> messages = new ArrayList<>();
    /** The vendor pushes asked for through /app/user/sendmsg (no push service: kept here). */
    final List<Message> pushes = new ArrayList<>();
    final List<Activity> activities = new ArrayList<>();
    /** The anonymous app config (APP_CONFIG_BEAN_JSON, CALL_DURATION_MAX_TIME ...). */
    final Map<String, Object> anonymousConfig = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** phone -> the last code "sent" to it. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** auth state token -> phone it was verified for. */
    final Map<String, String> authStates = new ConcurrentHashMap<>();
    /** fusion (one-key sign-in) token -> phone. */
    final Map<String, String> fusionTokens = new ConcurrentHashMap<>();
    /** The verification service's credentials already used (each proves its phone once). */
    final java.util.Set<String> usedCredentials = ConcurrentHashMap.newKeySet();
    /** path -> update XML. */
    final Map<String, String> versionFiles = new ConcurrentHashMap<>();
    volatile Map<String, Object> serviceUnavailable;
    /** The stateId of the last unavailability that ended, which the detail names once recovered. */
    volatile Object endedServiceUnavailableStateId;
    /** admin-share invite code -> invite. */
    final Map<String, Invite> invites = new ConcurrentHashMap<>();
    /** phone -> the texts the app asked the server to send it by SMS (/app/user/sendsms; none goes out). */
    final Map<String, List<String>> smsSent = new ConcurrentHashMap<>();
    /** data-center upload path -> the parameters of each report sent to it. */
    final Map<String, List<Map<String, Object>>> reports = new ConcurrentHashMap<>();
    /** user id -> the call records the app uploaded (/app/user/uploadVideoCallList), oldest first. */
    final Map<Long, List<Object>> callRecords = new ConcurrentHashMap<>();
    /** Whether the MQTT config offers the API proxy send method (api_proxy through this server). */
    volatile boolean mqttApiProxy;
    /** peer topic -> the payloads published for the app through the API proxy path. */
    final Map<String, List<String>> apiProxyPushes = new ConcurrentHashMap<>();

    /** phone -> the operator accounts of the agency serving its user (the user's customer service). */
    final Map<String, List<Long>> operators = new ConcurrentHashMap<>();
    final Map<Long, People> people = new ConcurrentHashMap<>();
    final Map<Long, Order> orders = new ConcurrentHashMap<>();
    final List<Recharge> recharges = new ArrayList<>();

    long nextId() {
        return ids.incrementAndGet();
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return BackendCrypto.toHex(b).toLowerCase();
    }

    String smsCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** The phone user with this number (a device carries its admin's number too). */
    User userByTel(String tel) {
        if (tel == null) return null;
        for (User u : users.values()) {
            if (u.userType == USER_TYPE_PHONE && tel.equals(u.tel)) return u;
        }
        return null;
    }

    User userBySerial(String serial) {
        if (serial == null) return null;
        for (User u : users.values()) {
            if (serial.equals(u.serial)) return u;
        }
        return null;
    }

    User addUser(int type, String tel, String serial, String name, String password) {
        User u = new User();
        u.id = nextId();
        u.userType = type;
        u.tel = tel;
        u.serial = serial;
        u.name = name;
        u.updateTime = String.valueOf(System.currentTimeMillis());
        setPassword(u, password);
        users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String password) {
        u.pwdSalt = token(8);
        u.pwdHash = BackendCrypto.sha256Hex(u.pwdSalt + (password == null ? "" : password));
    }

    boolean passwordMatches(User u, String password) {
        return password != null && u.pwdHash.equals(BackendCrypto.sha256Hex(u.pwdSalt + password));
    }

    void relate(long a, long b, String aliasForB, String aliasForA) {
        relation(a, b).alias = aliasForB;
        relation(b, a).alias = aliasForA;
    }

    Relation relation(long owner, long friend) {
        return relations.computeIfAbsent(owner, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(friend, k -> {
                    Relation r = new Relation();
                    r.friendId = friend;
                    return r;
                });
    }

    void unrelate(long a, long b) {
        Map<Long, Relation> ofA = relations.get(a);
        if (ofA != null) ofA.remove(b);
        Map<Long, Relation> ofB = relations.get(b);
        if (ofB != null) ofB.remove(a);
    }

    synchronized Message addMessage(long from, long to, String body) {
        Message m = new Message();
        m.id = nextId();
        m.from = from;
        m.to = to;
        m.body = body;
        m.time = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    synchronized Activity addActivity(long userId, int type, String name) {
        Activity a = new Activity();
        a.id = nextId();
        a.userId = userId;
        a.type = type;
        a.name = name;
        a.time = System.currentTimeMillis();
        activities.add(a);
        return a;
    }

    /** The newest activity of this user, or null. */
    synchronized Activity latestActivity(long userId) {
        Activity latest = null;
        for (Activity a : activities) {
            if (a.userId == userId && (latest == null || a.time >= latest.time)) latest = a;
        }
        return latest;
    }

    /** This user's activities, newest first. */
    synchronized List<Activity> activitiesOf(long userId) {
        List<Activity> list = new ArrayList<>();
        for (Activity a : activities) {
            if (a.userId == userId) list.add(0, a);
        }
        return list;
    }

    synchronized Message addPush(long from, long to, String body) {
        Message m = new Message();
        m.id = nextId();
        m.from = from;
        m.to = to;
        m.body = body;
        m.time = System.currentTimeMillis();
        pushes.add(m);
        return m;
    }

    synchronized List<Message> takeMessagesFor(long to) {
        List<Message> out = new ArrayList<>();
        messages.removeIf(m -> {
            if (m.to != to) return false;
            out.add(m);
            return true;
        });
        return out;
    }

    /** The user as the app's UserRecord / UserInfo beans read it. */
    Map<String, Object> userMap(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("user_type", u.userType);
        m.put("user_status", 1);
        m.put("user_tel", u.tel);
        m.put("countryCode", u.countryCode);
        m.put("device_serial_num", u.serial);
        m.put("user_name", u.name);
        m.put("user_photo", u.photo);
        m.put("update_time", u.updateTime);
        m.put("user_online", u.online);
        m.put("topic_tome", topicToMe(u.id));
        m.put("topic_aboutme", "user/" + u.id + "/aboutme");
        m.put("ownerUserId", 0);
        m.put("people_id", 0);
        m.put("bind_type", boundToAgency(u) ? 1 : 0);
        return m;
    }

    /**
     * The user is bound to a service provider (the app's bind_type 1): the agency serving it is
     * known, by its operators or by people cared for at the homes of its devices.
     */
    boolean boundToAgency(User u) {
        if (u.userType == USER_TYPE_PHONE && u.tel != null && operators.containsKey(u.tel)) return true;
        Map<Long, Relation> mine = relations.get(u.id);
        if (mine == null) return false;
        for (People p : people.values()) {
            if (mine.containsKey(p.deviceId)) return true;
        }
        return false;
    }

    /** A friend as the app's FriendInfo / FriendListRecord beans read it. */
    Map<String, Object> friendMap(Relation r) {
        User f = users.get(r.friendId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", f.id);
        m.put("friend_id", f.id);
        m.put("friend_alias_name", r.alias);
        m.put("friend_flag", r.flag);
        m.put("user_type", f.userType);
        m.put("device_serial_num", f.serial);
        m.put("user_name", f.name);
        m.put("user_tel", f.tel);
        m.put("user_photo", f.photo);
        m.put("topic_tome", topicToMe(f.id));
        m.put("topic_aboutme", "user/" + f.id + "/aboutme");
        m.put("user_online", f.online);
        m.put("isSupportAndroidPush", f.androidPush);
        m.put("appVersion", f.appVersion);
        m.put("desktopVersion", f.desktopVersion);
        return m;
    }

    static String topicToMe(long id) {
        return "user/" + id + "/tome";
    }
}
