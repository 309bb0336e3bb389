// Stand-in for the physical device (the "box", the app's MQTT peer): joins the broker as a bound
// device with paho, listens on its own topic (its topic_tome) and answers what the app sends from
// its own small state: online check 1012 -> 1013, remote settings get 1019 -> 1020 and set
// 1021 -> 1022/1023, bind request 1007 -> 1009/1010 (through its server link), friend list
// 1030 -> 1031, friend management 1025/1026/1027 -> 1028/1029, stateful requests 1039 -> 1040
// (box app usage history, device network status, box app lock, activity ledger
// "devicebehaviorledger", remote APK install "remoteapkinstall", remote control's voice talk
// "settingcontrol" remotecontrolvoicetalk, remote control's "sessioncontrol" back and home).
// It can also send the app a settings reply, a new-message notice (1024), a kick-off (type 2), a
// receipt (1044) for a message it got, a shared photo (1008, put in the server's file store first),
// a push call invite (2011) and a log upload request (3000).
// Calls (2001, the message's "type" inside its msg): it answers an offer with an answer and its
// ICE candidate, as a device that picks up (a screen-sharing offer, callWay 4, is answered with the
// remoteControlVoiceTalk feature flag); it can place a call itself (offer) and hang up (bye);
// set busy in another call, it answers an offer with busy (1005).
// Its SDP is plain text in the shape a WebRTC engine writes; no media flows. The call's data channel
// (the engine stand-in's, once the device answers an offer) brings it the app's notifications too.
// Wire format as the app's MqttNotificationSender writes it: a JSON object (Gson field names) with
// notify_type, serialno and senderUid, published on the receiver's topic_tome.
package standin.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.webrtc.PeerConnectionFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class DeviceStandIn implements AutoCloseable {

    public static final int QOS = 1;
    /** BoxAppUsageHistoryProtocol: records kept for 7 days, at most 50 a query. */
    private static final long RETENTION_MS = 7L * 24 * 60 * 60 * 1000;
    private static final int MAX_LIMIT = 50;
    /** BoxAppLockApplyProtocol lock bits. */
    private static final int LOCK_BIT_PERSONAL_CENTER = 1;
    private static final int LOCK_BIT_TREASURE_BOX = 4;

    private final String brokerUri;
    private final long uid;
    private final String topicTome;
    private final String topicAboutme;

    /** Serial numbers start at the clock, so a restarted device is not taken for a duplicate. */
    private final AtomicLong serialno = new AtomicLong(System.currentTimeMillis());
    /** Topics of peers by uid: from the friend list, a 1012's topic_tome or a stateful replyTopic. */
    private final Map<Long, String> peerTopics = new ConcurrentHashMap<>();
    /** The device's friends, in FriendInfo's JSON shape (friend_id, friend_alias_name, topic_tome...). */
    private final List<JsonObject> friends = new ArrayList<>();
    /** Everything received, in order, for callers that wait for a message. */
    private final List<JsonObject> received = new ArrayList<>();
    /** Box app usage records (BoxAppUsageHistoryRecordDto shape). */
    private final List<JsonObject> appUsage = new ArrayList<>();
    /** Activity ledger records (DeviceBehaviorLedgerRecordDto shape). */
    private final List<JsonObject> ledger = new ArrayList<>();
    /** Installed apps: package name -> version code. */
    private final Map<String, Long> installedApps = new ConcurrentHashMap<>();
    /** Free storage for remote installs, in bytes. */
    private long freeStorageBytes = 2L * 1024 * 1024 * 1024;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Remote settings in RemoteEcpNotification's shape. */
    private JsonObject settings = new JsonObject();
    /** Device network snapshot in DeviceNetworkStatusDto's shape; null answers "unavailable". */
    private JsonObject networkStatus;
    private int boxAppLock;
    private String devStatus = "xjb";
    private String clientVersion = "1.0.0";
    private MqttClient client;
    /** Binds a phone (by its number) to this device on the server; null: the device has no server link. */
    private java.util.function.Predicate<String> bindAcceptor;

    public DeviceStandIn(String brokerUri, long uid, String topicTome, String topicAboutme, String name) {
        this.brokerUri = brokerUri;
        this.uid = uid;
        this.topicTome = topicTome;
        this.topicAboutme = topicAboutme;
        settings.addProperty("username", name);
        settings.addProperty("iAutoAnswerNum", 3);
        settings.addProperty("bCallringring", 1);
        settings.addProperty("bAutoAnswer", 0);
        settings.add("timerlst", new JsonArray());
        JsonObject exceptionObj = new JsonObject();
        exceptionObj.addProperty("startTime", 0L);
        exceptionObj.addProperty("endTime", 0L);
        exceptionObj.addProperty("timesNum", 0);
        exceptionObj.addProperty("isOpen", 0);
        settings.add("exceptionObj", exceptionObj);
        // No-disturb mode (NoDisturbModeInfo): off, with its default hours.
        JsonObject noDisturb = new JsonObject();
        noDisturb.addProperty("isopen", "0");
        noDisturb.addProperty("startTime", "21:00");
        noDisturb.addProperty("endTime", "06:00");
        settings.add("noDisturbModeInfo", noDisturb);
        settings.add("listEcp", new JsonArray());
        settings.add("listOnekeyBtn", new JsonArray());
        settings.addProperty("hasInfrared", false);
        networkStatus = new JsonObject();
        networkStatus.addProperty("schemaVersion", 1);
        networkStatus.addProperty("connectionType", "wifi");
        networkStatus.addProperty("qualityLevel", "excellent");
        networkStatus.addProperty("wifiSsid", "standin-wifi");
        networkStatus.addProperty("wifiBand", "5GHz");
        networkStatus.addProperty("wifiFrequencyMhz", 5180);
        networkStatus.addProperty("wifiSignalDbm", -50);
        JsonArray reasons = new JsonArray();
        reasons.add("wifi_5g_good");
        networkStatus.add("reasonCodes", reasons);
    }

    // ---- life cycle -------------------------------------------------------------------------

    /** Connects to the broker and subscribes to the device's own topic. */
    public DeviceStandIn start() throws MqttException {
        client = new MqttClient(brokerUri, "device-standin-" + uid + "-" + System.nanoTime(), new MemoryPersistence());
        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // a clean session forgets the subscription: take the topic again after a reconnect
                if (reconnect) {
                    worker.execute(() -> subscribeOwnTopic());
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                log("connection lost: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                worker.execute(() -> onMessage(text));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        client.connect(options);
        client.subscribe(topicTome, QOS);
        log("online on " + brokerUri + " as " + uid + ", topic " + topicTome);
        return this;
    }

    private void subscribeOwnTopic() {
        try {
            client.subscribe(topicTome, QOS);
            log("subscribed again to " + topicTome);
        } catch (MqttException e) {
            log("subscribe failed: " + e);
        }
    }

    public void stop() {
        if (PeerConnectionFactory.dataChannelPeer == dataChannel) {
            PeerConnectionFactory.dataChannelPeer = null;
        }
        worker.shutdown();
        try {
            worker.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (client != null) {
            try {
                if (client.isConnected()) {
                    client.disconnect(1000);
                }
                client.close();
            } catch (MqttException e) {
                log("close: " + e);
            }
            client = null;
        }
    }

    @Override
    public void close() {
        stop();
    }

    // ---- state ------------------------------------------------------------------------------

    public long getUid() {
        return uid;
    }

    public String getTopicTome() {
        return topicTome;
    }

    /**
     * Adds a friend of the device (a bound user, a two-way friend: flag 10 as the backend keeps it);
     * its topic is where the device answers it.
     */
    public synchronized void addFriend(long friendId, String aliasName, String friendTopicTome) {
        JsonObject f = new JsonObject();
        f.addProperty("friend_id", friendId);
        f.addProperty("friend_alias_name", aliasName);
        f.addProperty("user_name", aliasName);
        f.addProperty("topic_tome", friendTopicTome);
        f.addProperty("friend_flag", 10);
        friends.removeIf(o -> o.get("friend_id").getAsLong() == friendId);
        friends.add(f);
        peerTopics.put(friendId, friendTopicTome);
    }

    /** As addFriend, with the relation's friend flag (10: both follow each other, as the server keeps it). */
    public synchronized void addFriend(long friendId, String aliasName, String friendTopicTome, int friendFlag) {
        addFriend(friendId, aliasName, friendTopicTome);
        friends.get(friends.size() - 1).addProperty("friend_flag", friendFlag);
    }

    /** As addFriend with a flag, for a phone user (user_type 1) whose app is at appVersion. */
    public synchronized void addPhoneFriend(long friendId, String aliasName, String friendTopicTome, int friendFlag, String appVersion) {
        addFriend(friendId, aliasName, friendTopicTome, friendFlag);
        friends.get(friends.size() - 1).addProperty("user_type", 1);
        friends.get(friends.size() - 1).addProperty("appVersion", appVersion);
    }

    public synchronized List<JsonObject> getFriends() {
        return new ArrayList<>(friends);
    }

    public synchronized JsonObject getSettings() {
        return settings.deepCopy();
    }

    public synchronized void setSetting(String name, JsonElement value) {
        settings.add(name, value);
    }

    public synchronized int getBoxAppLock() {
        return boxAppLock;
    }

    public synchronized void setBoxAppLock(int boxAppLock) {
        this.boxAppLock = boxAppLock;
    }

    public synchronized void setNetworkStatus(JsonObject snapshot) {
        this.networkStatus = snapshot;
    }

    /** How the device binds a phone on its server (as BackendServer.bindDevice does); null: it can't. */
    public synchronized void setBindAcceptor(java.util.function.Predicate<String> bindAcceptor) {
        this.bindAcceptor = bindAcceptor;
    }

    public synchronized void setDevStatus(String devStatus) {
        this.devStatus = devStatus;
    }

    /** Records a box app use: the app was opened at startAtMs and left for the desktop at returnDesktopAtMs. */
    public synchronized void addAppUsage(String packageName, String appName, long startAtMs, Long returnDesktopAtMs) {
        JsonObject r = new JsonObject();
        r.addProperty("packageName", packageName);
        r.addProperty("appName", appName);
        r.addProperty("startAtMs", startAtMs);
        if (returnDesktopAtMs != null) {
            r.addProperty("returnDesktopAtMs", returnDesktopAtMs);
            r.addProperty("durationMs", returnDesktopAtMs - startAtMs);
        }
        appUsage.add(r);
    }

    /** Records an activity ledger entry: category env/call/remote/op/app, its type, who and what. */
    public synchronized void addLedgerRecord(String id, long ts, String category, String type, String actor, String target) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("ts", ts);
        r.addProperty("cat", category);
        r.addProperty("type", type);
        r.addProperty("actor", actor);
        r.addProperty("target", target);
        ledger.add(r);
    }

    /** Records an activity ledger entry that lasted until endTs and has a recording on the device (a replay). */
    public synchronized void addReplayableLedgerRecord(String id, long ts, long endTs, String category, String type, String actor, String target) {
        addLedgerRecord(id, ts, category, type, actor, target);
        JsonObject r = ledger.get(ledger.size() - 1);
        r.addProperty("et", String.valueOf(endTs));
        r.addProperty("replay", true);
        r.addProperty("hasReplay", true);
    }

    /** The installed version code of a package; null when it is not installed. */
    public Long installedVersion(String packageName) {
        return installedApps.get(packageName);
    }

    public synchronized void setFreeStorageBytes(long bytes) {
        this.freeStorageBytes = bytes;
    }

    /** Everything received so far, oldest first. */
    public List<JsonObject> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Waits for the first received message of this notify_type; null after the timeout. */
    public JsonObject waitForMessage(int notifyType, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (JsonObject o : received) {
                    if (type(o) == notifyType) {
                        return o;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    // ---- what the device sends of itself -----------------------------------------------------

    /** Publishes a notification to a topic, filling in serialno and senderUid. */
    public void send(String topic, JsonObject notification) {
        notification.addProperty("serialno", serialno.getAndIncrement());
        notification.addProperty("senderUid", uid);
        try {
            MqttMessage message = new MqttMessage(notification.toString().getBytes(StandardCharsets.UTF_8));
            message.setQos(QOS);
            client.publish(topic, message);
        } catch (MqttException e) {
            log("publish to " + topic + " failed: " + e);
        }
    }

    /** Asks a user whether it is online (1012); the app answers 1013 and marks the device online. */
    public void sendCheckOnline(String userTopic) {
        JsonObject n = notification(1012);
        n.addProperty("uid", uid);
        n.addProperty("client_version", clientVersion);
        n.addProperty("dev_status", devStatus);
        n.addProperty("topic_tome", topicTome);
        n.addProperty("topic_aboutme", topicAboutme);
        send(userTopic, n);
    }

    /** Sends the current settings unasked (1020), as after a change made on the device. */
    public void sendSettings(String userTopic) {
        send(userTopic, settingsReply(1020, null));
    }

    /** Tells the app a new message waits for it on the server (1024); the app then pulls it. */
    public void sendNewMessageNotice(String userTopic) {
        send(userTopic, notification(1024));
    }

    /** Kick-off (type 2): the user kickedUid has signed in elsewhere. */
    public void sendKickOff(String userTopic, long kickedUid) {
        JsonObject n = notification(2);
        n.addProperty("kicked_uid", kickedUid);
        send(userTopic, n);
    }

    /**
     * A receipt (1044) for a message the user originalSenderUid sent the device: messageKey as the
     * app's MessageReceiptKeyHelper builds it, receiptAction such as "read".
     */
    public void sendReceipt(String userTopic, long originalSenderUid, String messageKey, String receiptAction) {
        JsonObject n = notification(1044);
        n.addProperty("receiptAction", receiptAction);
        n.addProperty("receiptTime", String.valueOf(System.currentTimeMillis()));
        n.addProperty("originalSenderUid", originalSenderUid);
        n.addProperty("originalReceiverUid", uid);
        n.addProperty("messageKey", messageKey);
        send(userTopic, n);
    }

    /**
     * Shares a photo (1008): PUTs it into the server's file store (filesUrl, such as
     * "http://127.0.0.1:port/files") under name, then tells the user where it lies. Returns the url.
     */
    public String sharePhoto(String userTopic, String filesUrl, String name, byte[] jpeg) throws java.io.IOException {
        String fileUrl = filesUrl + "/" + name;
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(fileUrl).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(jpeg);
        }
        if (c.getResponseCode() != 200) {
            throw new java.io.IOException("upload of " + name + " answered " + c.getResponseCode());
        }
        JsonObject n = notification(1008);
        n.addProperty("uid", uid);
        n.addProperty("user_type", 2);
        n.addProperty("file_url", fileUrl);
        send(userTopic, n);
        return fileUrl;
    }

    /** A push call invite (2011) from the device, as after a call placed to an offline user; the app replies 2012. */
    public void sendCallPushInvite(String userTopic) {
        JsonObject n = notification(2011);
        long now = System.currentTimeMillis();
        n.addProperty("topic", topicTome);
        n.addProperty("sessionTimeStamp", now);
        n.addProperty("inviteTimeStamp", now);
        send(userTopic, n);
    }

    /** Asks the user's app to upload its log (3000). */
    public void sendUploadLogRequest(String userTopic) {
        send(userTopic, notification(3000));
    }

    // ---- what the device answers --------------------------------------------------------------

    /**
     * The call's data channel (the engine stand-in hands the app's sends here): its notifications
     * (stateful requests, such as remote control's sessioncontrol) are taken as on MQTT.
     */
    private final java.util.function.Consumer<String> dataChannel = text -> worker.execute(() -> {
        if (text.startsWith("{") && JsonParser.parseString(text).getAsJsonObject().has("notify_type")) {
            onMessage(text);
        } else {
            log("data channel: " + text);
        }
    });

    void onMessage(String text) {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            log("not a notification: " + text);
            return;
        }
        synchronized (received) {
            received.add(msg);
            received.notifyAll();
        }
        int type = type(msg);
        long sender = longOf(msg, "senderUid");
        String replyTopic = str(msg, "replyTopic");
        if (sender > 0 && replyTopic != null && !replyTopic.isEmpty()) {
            peerTopics.put(sender, replyTopic);
        }
        log("received " + type + " from " + sender);
        switch (type) {
            case 1012:
                onCheckOnline(msg);
                break;
            case 1019:
                reply(msg, settingsReply(1020, str(msg, "state")));
                break;
            case 1021:
                onSettingsSet(msg, sender);
                break;
            case 1030:
                reply(msg, friendList(1031));
                break;
            case 1025:
            case 1026:
            case 1027:
                onManageFriend(msg, type, sender);
                break;
            case 1039:
                onStatefulRequest(msg);
                break;
            case 1007:
                onBindRequest(msg);
                break;
            case 2001:
                onCallSignal(msg, sender);
                break;
            default:
                // 1013 (the app's online answer), 1014 (the app's heartbeat goes to its own topic),
                // 1024 (a message for the device on the server) and the rest: kept in received only.
                break;
        }
    }

    private void onCheckOnline(JsonObject msg) {
        long peer = longOf(msg, "uid");
        String peerTopic = str(msg, "topic_tome");
        if (peer > 0 && peerTopic != null && !peerTopic.isEmpty()) {
            peerTopics.put(peer, peerTopic);
        }
        JsonObject rsp = notification(1013);
        rsp.addProperty("uid", uid);
        rsp.addProperty("topic_tome", topicTome);
        rsp.addProperty("topic_aboutme", topicAboutme);
        rsp.addProperty("dev_status", devStatus);
        reply(msg, rsp);
    }

    /**
     * 1007, a phone asks to bind (its number, its topic, its uid after a device-number submit): the
     * device binds it on its server, takes it as a friend and answers 1009 on its topic; 1010
     * (errorType httpError) when the server refuses or the device has no server link.
     */
    private void onBindRequest(JsonObject msg) {
        String phone = str(msg, "phoneNum");
        String phoneTopic = str(msg, "topic");
        if (phoneTopic == null || phoneTopic.isEmpty()) {
            log("bind request without a topic, unanswered");
            return;
        }
        java.util.function.Predicate<String> acceptor;
        synchronized (this) {
            acceptor = bindAcceptor;
        }
        if (acceptor == null || phone == null || !acceptor.test(phone)) {
            JsonObject rsp = notification(1010);
            rsp.addProperty("errorType", "httpError");
            send(phoneTopic, rsp);
            return;
        }
        long phoneUid = longOf(msg, "uid");
        if (phoneUid <= 0) {
            phoneUid = longOf(msg, "senderUid");
        }
        if (phoneUid > 0) {
            addFriend(phoneUid, phone, phoneTopic);
        }
        send(phoneTopic, notification(1009));
    }

    /** 1021 carries the whole edited setting; only a friend of the device may change it. */
    private void onSettingsSet(JsonObject msg, long sender) {
        synchronized (this) {
            if (!isFriend(sender)) {
                reply(msg, notification(1023));
                return;
            }
            for (Map.Entry<String, JsonElement> e : msg.entrySet()) {
                if (!isEnvelopeField(e.getKey())) {
                    settings.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        reply(msg, settingsReply(1022, str(msg, "state")));
    }

    /** 1025 add, 1026 delete, 1027 modify one friend of the device; 1028 answers with the whole list. */
    private void onManageFriend(JsonObject msg, int type, long sender) {
        JsonObject answer;
        synchronized (this) {
            JsonObject info = msg.has("friendInfo") && msg.get("friendInfo").isJsonObject()
                    ? msg.getAsJsonObject("friendInfo") : null;
            long friendId = info == null ? 0 : longOf(info, "friend_id");
            int index = indexOfFriend(friendId);
            boolean ok = isFriend(sender) && friendId > 0
                    && (type == 1025 ? index < 0 : index >= 0);
            if (ok) {
                if (type == 1025) {
                    friends.add(info.deepCopy());
                } else if (type == 1026) {
                    friends.remove(index);
                    peerTopics.remove(friendId);
                } else {
                    friends.set(index, info.deepCopy());
                }
                String t = str(info, "topic_tome");
                if (type != 1026 && t != null && !t.isEmpty()) {
                    peerTopics.put(friendId, t);
                }
                answer = friendList(1028);
            } else {
                answer = notification(1029);
            }
        }
        reply(msg, answer);
    }

    /** 1039: answers 1040 on replyTopic with the request's state, replyType and replyData (JSON text). */
    private void onStatefulRequest(JsonObject msg) {
        String requestType = str(msg, "requestType");
        JsonObject rsp = notification(1040);
        rsp.addProperty("state", str(msg, "state"));
        JsonObject data;
        if ("boxappusagehistory".equals(requestType)) {
            data = usageHistory(msg.has("limit") ? msg.get("limit").getAsInt() : MAX_LIMIT);
        } else if ("devicenetworkstatus".equals(requestType)) {
            data = networkStatusReply();
        } else if ("settingcontrol".equals(requestType) && "remotecontrolvoicetalk".equals(str(msg, "settingType"))) {
            // remote control's voice talk: the device plays the phone's voice while it is on
            remoteControlVoiceTalk = "true".equals(str(msg, "settingValue"));
            JsonObject info = new JsonObject();
            info.addProperty("supported", true);
            info.addProperty("enabled", remoteControlVoiceTalk);
            rsp.addProperty("replyType", "ok");
            rsp.addProperty("replyData", info.toString());
            reply(msg, rsp);
            return;
        } else if ("settingcontrol".equals(requestType) && "nightvision".equals(str(msg, "settingType"))) {
            // the camera's night vision, kept on or off as the phone asks
            nightVision = "true".equals(str(msg, "settingValue"));
            rsp.addProperty("replyType", "ok");
            reply(msg, rsp);
            return;
        } else if ("sessioncontrol".equals(requestType)) {
            // remote control's session actions (back, home...), kept in the order asked
            sessionControls.add(str(msg, "action"));
            rsp.addProperty("replyType", "ok");
            reply(msg, rsp);
            return;
        } else if ("boxapplockapply".equals(requestType)) {
            data = applyBoxAppLock(msg);
        } else if ("devicebehaviorledger".equals(requestType) || "remoteapkinstall".equals(requestType)) {
            // both answer replyType ok and tell their outcome in replyData's status
            rsp.addProperty("replyType", "ok");
            rsp.addProperty("replyData", ("devicebehaviorledger".equals(requestType)
                    ? ledgerReply(msg) : remoteApkInstall(msg)).toString());
            reply(msg, rsp);
            return;
        } else {
            rsp.addProperty("replyType", "requesttypenotsupported");
            reply(msg, rsp);
            return;
        }
        String status = str(data, "status");
        rsp.addProperty("replyType", "ok".equals(status) || "usage_stats_unavailable".equals(status)
                || "unavailable".equals(status) ? "ok" : "error");
        rsp.addProperty("replyData", data.toString());
        reply(msg, rsp);
    }

    private synchronized JsonObject usageHistory(int requestedLimit) {
        int limit = Math.max(1, Math.min(MAX_LIMIT, requestedLimit));
        long now = System.currentTimeMillis();
        List<JsonObject> recent = new ArrayList<>();
        for (JsonObject r : appUsage) {
            if (now - r.get("startAtMs").getAsLong() <= RETENTION_MS) {
                recent.add(r);
            }
        }
        recent.sort((a, b) -> Long.compare(b.get("startAtMs").getAsLong(), a.get("startAtMs").getAsLong()));
        JsonArray records = new JsonArray();
        for (int i = 0; i < recent.size() && i < limit; i++) {
            records.add(recent.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "ok");
        data.add("records", records);
        data.addProperty("generatedAtMs", now);
        data.addProperty("truncated", recent.size() > limit);
        return data;
    }

    private synchronized JsonObject networkStatusReply() {
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.addProperty("generatedAtMs", now);
        if (networkStatus == null) {
            data.addProperty("status", "unavailable");
            return data;
        }
        JsonObject snapshot = networkStatus.deepCopy();
        snapshot.addProperty("updatedAtMillis", now);
        data.addProperty("status", "ok");
        data.add("snapshot", snapshot);
        return data;
    }

    /**
     * The app has stored the new lock value on the server and names it as expectedBoxAppLock; the
     * device takes it when it sets (or clears) the target's bit as shouldLock says.
     */
    private synchronized JsonObject applyBoxAppLock(JsonObject msg) {
        String target = str(msg, "target");
        Integer bit = "personal_center".equals(target) ? Integer.valueOf(LOCK_BIT_PERSONAL_CENTER)
                : "treasure_box".equals(target) ? Integer.valueOf(LOCK_BIT_TREASURE_BOX) : null;
        JsonObject data = new JsonObject();
        data.addProperty("target", target);
        data.addProperty("generatedAtMs", System.currentTimeMillis());
        if (bit == null || !msg.has("shouldLock") || msg.get("shouldLock").isJsonNull()
                || !msg.has("expectedBoxAppLock") || msg.get("expectedBoxAppLock").isJsonNull()) {
            data.addProperty("status", "invalid_payload");
            data.addProperty("errorCode", "invalid_payload");
            data.addProperty("boxAppLock", boxAppLock);
            return data;
        }
        boolean shouldLock = msg.get("shouldLock").getAsBoolean();
        int expected = msg.get("expectedBoxAppLock").getAsInt();
        data.addProperty("shouldLock", shouldLock);
        if (expected < 0 || ((expected & bit) != 0) != shouldLock) {
            data.addProperty("status", "expected_box_app_lock_mismatch");
            data.addProperty("errorCode", "expected_box_app_lock_mismatch");
            data.addProperty("boxAppLock", boxAppLock);
            return data;
        }
        boxAppLock = expected;
        data.addProperty("status", "ok");
        data.addProperty("boxAppLock", boxAppLock);
        return data;
    }

    /** Ledger query: the records of the last 7 days in [fromTs, toTs], newest first, by filter and cursor. */
    private synchronized JsonObject ledgerReply(JsonObject msg) {
        long now = System.currentTimeMillis();
        String mode = "timeline".equals(str(msg, "mode")) ? "timeline" : "summary";
        String filter = str(msg, "filter");
        long from = msg.has("fromTs") && !msg.get("fromTs").isJsonNull() ? msg.get("fromTs").getAsLong() : now - RETENTION_MS;
        long to = msg.has("toTs") && !msg.get("toTs").isJsonNull() ? msg.get("toTs").getAsLong() : now;
        int limit = Math.max(1, Math.min(30, msg.has("limit") ? msg.get("limit").getAsInt() : 30));
        // a cursor "ts|id" names the last record of the page before: go on with older ones
        String cursor = str(msg, "cursor");
        Long cursorTs = null;
        String cursorId = null;
        if (cursor != null && cursor.contains("|")) {
            cursorTs = Long.parseLong(cursor.substring(0, cursor.indexOf('|')));
            cursorId = cursor.substring(cursor.indexOf('|') + 1);
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject r : ledger) {
            long ts = r.get("ts").getAsLong();
            boolean inFilter = filter == null || "all".equals(filter) || filter.equals(str(r, "cat"));
            if (inFilter && ts >= Math.max(from, now - RETENTION_MS) && ts <= to) {
                matching.add(r);
            }
        }
        matching.sort((a, b) -> a.get("ts").getAsLong() != b.get("ts").getAsLong()
                ? Long.compare(b.get("ts").getAsLong(), a.get("ts").getAsLong())
                : str(b, "id").compareTo(str(a, "id")));
        JsonObject data = new JsonObject();
        data.addProperty("mode", mode);
        data.addProperty("generatedAtMs", now);
        data.addProperty("status", matching.isEmpty() ? "empty" : "ok");
        if ("summary".equals(mode)) {
            JsonObject summary = new JsonObject();
            JsonObject byCategory = new JsonObject();
            for (JsonObject r : matching) {
                String cat = str(r, "cat");
                byCategory.addProperty(cat, byCategory.has(cat) ? byCategory.get(cat).getAsInt() + 1 : 1);
            }
            summary.addProperty("total", matching.size());
            summary.add("byCategory", byCategory);
            if (!matching.isEmpty()) {
                summary.addProperty("lastTs", matching.get(0).get("ts").getAsLong());
                summary.addProperty("firstTs", matching.get(matching.size() - 1).get("ts").getAsLong());
            }
            summary.addProperty("displayable", !matching.isEmpty());
            data.add("summary", summary);
            return data;
        }
        JsonArray records = new JsonArray();
        int more = 0;
        for (JsonObject r : matching) {
            long ts = r.get("ts").getAsLong();
            if (cursorTs != null && (ts > cursorTs || (ts == cursorTs && str(r, "id").compareTo(cursorId) >= 0))) {
                continue;
            }
            if (records.size() < limit) {
                records.add(r.deepCopy());
            } else {
                more++;
            }
        }
        data.add("records", records);
        data.addProperty("hasMore", more > 0);
        if (more > 0) {
            JsonObject last = records.get(records.size() - 1).getAsJsonObject();
            data.addProperty("nextCursor", last.get("ts").getAsLong() + "|" + str(last, "id"));
        }
        return data;
    }

    /**
     * Remote APK install: the precheck answers pending_upload when the APK fits the free storage
     * and is newer than what is installed; the install downloads the uploaded file from its stable
     * reference (endpoint/objectKey), checks its size and md5 checksum, then installs the package
     * (storage taken, version recorded) and confirms it.
     */
    private synchronized JsonObject remoteApkInstall(JsonObject msg) {
        JsonObject summary = msg.has("apkSummary") && msg.get("apkSummary").isJsonObject()
                ? msg.getAsJsonObject("apkSummary") : null;
        String operation = str(msg, "operation");
        JsonObject data = new JsonObject();
        data.addProperty("taskId", str(msg, "taskId"));
        data.addProperty("operation", operation);
        String pkg = summary == null ? null : str(summary, "packageName");
        long size = summary == null ? 0 : longOf(summary, "fileSizeBytes");
        long version = summary == null ? 0 : longOf(summary, "versionCode");
        String failure = null;
        if (pkg == null || pkg.isEmpty()) {
            failure = "invalid_request";
        } else if (size > freeStorageBytes) {
            failure = "insufficient_storage";
        } else if (installedApps.containsKey(pkg) && installedApps.get(pkg) >= version) {
            failure = "apk_already_installed";
        }
        JsonObject ref = msg.has("stableFileRef") && msg.get("stableFileRef").isJsonObject()
                ? msg.getAsJsonObject("stableFileRef") : null;
        boolean install = "install_from_stable_ref".equals(operation);
        byte[] apk = null;
        if (failure == null && install) {
            String endpoint = ref == null ? null : str(ref, "endpoint");
            String objectKey = ref == null ? null : str(ref, "objectKey");
            if (endpoint == null || endpoint.isEmpty() || objectKey == null || objectKey.isEmpty()) {
                failure = "stable_reference_unavailable";
            } else {
                apk = download(endpoint + "/" + objectKey);
                JsonObject checksum = msg.has("checksum") && msg.get("checksum").isJsonObject()
                        ? msg.getAsJsonObject("checksum") : null;
                String md5 = checksum == null ? null : str(checksum, "value");
                if (apk == null) {
                    failure = "download_failed";
                } else if (apk.length > freeStorageBytes) {
                    failure = "insufficient_storage";
                } else if (md5 != null && !md5.equalsIgnoreCase(md5Hex(apk))) {
                    failure = "checksum_failed";
                }
            }
        }
        if (summary != null) {
            data.add("apkSummary", summary.deepCopy());
        }
        if (failure != null) {
            data.addProperty("status", "failed");
            data.addProperty("failureCode", failure);
        } else if (install) {
            installedApps.put(pkg, version);
            freeStorageBytes -= apk.length;
            data.addProperty("status", "success");
            data.addProperty("installConfirmed", true);
        } else {
            data.addProperty("status", "pending_upload");
        }
        return data;
    }

    /** The body of a GET, or null when it fails. */
    private static byte[] download(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- calls (2001) ---------------------------------------------------------------------------

    /** The group id of the call the device is in; null when idle. */
    private volatile String callGroupId;
    private final String iceUfrag = Long.toHexString(System.nanoTime() & 0xffff);
    private final String icePwd = Long.toHexString(Double.doubleToLongBits(Math.random())) + "standinpwd";

    public String getCallGroupId() {
        return callGroupId;
    }

    public boolean isInCall() {
        return callGroupId != null;
    }

    /** Whether remote control's voice talk is on (settingcontrol remotecontrolvoicetalk). */
    private volatile boolean remoteControlVoiceTalk;

    public boolean isRemoteControlVoiceTalkOn() {
        return remoteControlVoiceTalk;
    }

    /** Remote control's session actions asked (sessioncontrol: back, home...), oldest first. */
    private final List<String> sessionControls = new CopyOnWriteArrayList<>();

    public List<String> getSessionControls() {
        return new ArrayList<>(sessionControls);
    }

    /** Whether the camera's night vision is on (settingcontrol nightvision). */
    private volatile boolean nightVision;

    public boolean isNightVisionOn() {
        return nightVision;
    }

    /** Places a call to a user (an offer, audio and video); the user's answer gets the device's candidate. */
    public void sendCallOffer(String userTopic, long userUid, String groupId) {
        peerTopics.put(userUid, userTopic);
        callGroupId = groupId;
        String sdp = sessionHead("0 1")
                + section("audio", "0", "actpass", "sendrecv", "111", "a=rtpmap:111 opus/48000/2\r\n")
                + section("video", "1", "actpass", "sendrecv", "102",
                "a=rtpmap:102 H264/90000\r\na=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n");
        JsonObject n = callSignal("offer", groupId);
        JsonObject inner = JsonParser.parseString(n.get("msg").getAsString()).getAsJsonObject();
        inner.addProperty("sdp", sdp);
        n.addProperty("msg", inner.toString());
        n.addProperty("name", settings.has("username") ? settings.get("username").getAsString() : "device");
        n.addProperty("topic", topicTome);
        send(userTopic, n);
    }

    /** Hangs up the device's call (bye). */
    public void sendBye(String userTopic) {
        String groupId = callGroupId;
        callGroupId = null;
        send(userTopic, callSignal("bye", groupId));
    }

    private void onCallSignal(JsonObject msg, long sender) {
        JsonObject inner;
        try {
            inner = JsonParser.parseString(str(msg, "msg")).getAsJsonObject();
        } catch (RuntimeException e) {
            log("2001 without a signal: " + msg);
            return;
        }
        String type = str(inner, "type");
        String groupId = str(inner, "groupId");
        String topic = str(msg, "topic");
        if (sender > 0 && topic != null && !topic.isEmpty()) {
            peerTopics.put(sender, topic);
        }
        if ("offer".equals(type)) {
            if (busyWith != null) {
                log("busy with " + busyWith + ", offer of " + groupId + " answered 1005");
                reply(msg, busy());
                return;
            }
            if (callGroupId != null && !callGroupId.equals(groupId)) {
                log("busy, offer of " + groupId + " refused");
                reply(msg, callSignal("bye", groupId));
                return;
            }
            callGroupId = groupId;
            PeerConnectionFactory.dataChannelPeer = dataChannel;
            JsonObject answer = callSignal("answer", groupId);
            JsonObject a = JsonParser.parseString(answer.get("msg").getAsString()).getAsJsonObject();
            a.addProperty("sdp", answerSdp(str(inner, "sdp")));
            // the device's camera has night vision
            a.addProperty("ftFlags", "nightvision");
            if (str(inner, "callWay") != null && str(inner, "callWay").contains("4")) {
                // a screen-sharing (remote control) call: the device can take the phone's voice
                a.addProperty("ftFlags", "remoteControlVoiceTalk");
            }
            answer.addProperty("msg", a.toString());
            reply(msg, answer);
            reply(msg, candidate(groupId));
        } else if ("answer".equals(type) && groupId != null && groupId.equals(callGroupId)) {
            reply(msg, candidate(groupId));
        } else if (("bye".equals(type) || "hangup".equals(type)) && groupId != null && groupId.equals(callGroupId)) {
            log("call " + groupId + " ended by " + sender);
            callGroupId = null;
            }
    }

    /** Who the device is in a call with elsewhere; an offer meanwhile is answered busy (1005). Null: free. */
    private volatile String busyWith;

    /** Sets the device busy in a video call with busyWith (a name), or free again with null. */
    public void setBusyWith(String busyWith) {
        this.busyWith = busyWith;
    }

    /** The busy reply (1005) in CallBusyNotification's shape: the existing call's way and peer. */
    private JsonObject busy() {
        JsonObject n = notification(1005);
        n.addProperty("busyPeerDisplayName", busyWith);
        n.addProperty("existCallWay", 1);
        return n;
    }

    private JsonObject callSignal(String type, String groupId) {
        JsonObject inner = new JsonObject();
        inner.addProperty("type", type);
        if (groupId != null) {
            inner.addProperty("groupId", groupId);
        }
        JsonObject n = notification(2001);
        n.addProperty("msg", inner.toString());
        return n;
    }

    /** The device's host candidate, for the first m-line (bundled). */
    private JsonObject candidate(String groupId) {
        JsonObject n = callSignal("candidate", groupId);
        JsonObject c = JsonParser.parseString(n.get("msg").getAsString()).getAsJsonObject();
        String line = "candidate:2 1 udp 2122260223 127.0.0.1 " + (50000 + uid % 10000)
                + " typ host generation 0 ufrag " + iceUfrag;
        c.addProperty("label", 0);
        c.addProperty("id", "0");
        c.addProperty("sdpMLineIndex", 0);
        c.addProperty("sdpMid", "0");
        c.addProperty("candidate", line);
        n.addProperty("msg", c.toString());
        return n;
    }

    private String sessionHead(String mids) {
        return "v=0\r\no=- " + uid + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE " + mids
                + "\r\na=msid-semantic: WMS device\r\n";
    }

    private String section(String kind, String mid, String setup, String direction, String payload, String codecLines) {
        StringBuilder sb = new StringBuilder();
        sb.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(payload).append("\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                .append("a=ice-pwd:").append(icePwd).append("\r\n")
                .append("a=fingerprint:sha-256 ").append(fingerprint()).append("\r\n")
                .append("a=setup:").append(setup).append("\r\n")
                .append("a=mid:").append(mid).append("\r\n")
                .append("a=").append(direction).append("\r\n");
        if (direction.startsWith("send")) {
            sb.append("a=msid:device ").append(kind).append("-").append(uid).append("\r\n");
        }
        sb.append("a=rtcp-mux\r\n").append(codecLines);
        return sb.toString();
    }

    private String fingerprint() {
        StringBuilder sb = new StringBuilder();
        long seed = uid * 2654435761L;
        for (int i = 0; i < 32; i++) {
            sb.append(i > 0 ? ":" : "").append(String.format("%02X", (seed >>> (i % 8 * 8)) & 0xff ^ i));
        }
        return sb.toString();
    }

    /**
     * Answers each m-line of the offer with its first codec, sending and receiving where the offer
     * lets it (an offer that only receives is answered send-only, and so on).
     */
    private String answerSdp(String offer) {
        StringBuilder body = new StringBuilder();
        StringBuilder mids = new StringBuilder();
        String[] parts = offer == null ? new String[0] : offer.split("\r?\n(?=m=)");
        for (int i = 1; i < parts.length; i++) {
            String[] lines = parts[i].split("\r?\n");
            String[] m = lines[0].substring(2).split(" ");
            String mid = String.valueOf(i - 1);
            String direction = "sendrecv";
            StringBuilder codec = new StringBuilder();
            String payload = m.length > 3 ? m[3] : "0";
            for (String line : lines) {
                if (line.startsWith("a=mid:")) {
                    mid = line.substring(6).trim();
                } else if (line.equals("a=recvonly")) {
                    direction = "sendonly";
                } else if (line.equals("a=sendonly")) {
                    direction = "recvonly";
                } else if (line.equals("a=inactive")) {
                    direction = "inactive";
                } else if (line.startsWith("a=rtpmap:" + payload + " ") || line.startsWith("a=fmtp:" + payload + " ")) {
                    codec.append(line).append("\r\n");
                }
            }
            mids.append(mids.length() > 0 ? " " : "").append(mid);
            body.append(section(m[0], mid, "active", direction, payload, codec.toString()));
        }
        return sessionHead(mids.toString()) + body;
    }

    // ---- helpers ------------------------------------------------------------------------------

    private JsonObject notification(int type) {
        JsonObject n = new JsonObject();
        n.addProperty("notify_type", type);
        return n;
    }

    private synchronized JsonObject settingsReply(int type, String state) {
        JsonObject n = settings.deepCopy();
        n.addProperty("notify_type", type);
        if (state != null) {
            n.addProperty("state", state);
        }
        return n;
    }

    private synchronized JsonObject friendList(int type) {
        JsonObject n = notification(type);
        JsonArray list = new JsonArray();
        for (JsonObject f : friends) {
            list.add(f.deepCopy());
        }
        n.add("friendInfoList", list);
        return n;
    }

    /** Answers on the request's replyTopic, else on the sender's known topic. */
    private void reply(JsonObject request, JsonObject answer) {
        String topic = str(request, "replyTopic");
        if (topic == null || topic.isEmpty()) {
            topic = type(request) == 1012 ? str(request, "topic_tome") : null;
        }
        if (topic == null || topic.isEmpty()) {
            topic = peerTopics.get(longOf(request, "senderUid"));
        }
        if (topic == null || topic.isEmpty()) {
            log("no topic known for " + longOf(request, "senderUid") + ", " + type(request) + " unanswered");
            return;
        }
        send(topic, answer);
    }

    private boolean isFriend(long friendId) {
        return indexOfFriend(friendId) >= 0;
    }

    private int indexOfFriend(long friendId) {
        for (int i = 0; i < friends.size(); i++) {
            if (longOf(friends.get(i), "friend_id") == friendId) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isEnvelopeField(String name) {
        return name.equals("notify_type") || name.equals("serialno") || name.equals("senderUid")
                || name.equals("state") || name.equals("replyTopic");
    }

    private static int type(JsonObject o) {
        return (int) longOf(o, "notify_type");
    }

    private static long longOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private void log(String text) {
        System.out.println("[device " + uid + "] " + text);
    }

    /**
     * Start command: DeviceStandIn brokerUri uid topicTome [friendId friendTopicTome]...
     * runs the device until the process ends.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: DeviceStandIn brokerUri uid topicTome [friendId friendTopicTome]...");
            System.exit(2);
        }
        DeviceStandIn device = new DeviceStandIn(args[0], Long.parseLong(args[1]), args[2],
                args[2] + "_aboutme", "device " + args[1]);
        for (int i = 3; i + 1 < args.length; i += 2) {
            device.addFriend(Long.parseLong(args[i]), "user " + args[i], args[i + 1]);
        }
        device.start();
        Runtime.getRuntime().addShutdownHook(new Thread(device::stop));
        Thread.currentThread().join();
    }
}
