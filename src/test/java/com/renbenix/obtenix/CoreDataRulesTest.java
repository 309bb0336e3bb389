package com.renbenix.obtenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2s.FriendListResult;
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.database.DBOperate;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.deviceserial.DeviceSerialManager;
import com.renbenix.obtenix.deviceserial.DeviceSerialSetWrapper;
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;
import com.renbenix.obtenix.qmsdk.util.LocalFilePreference;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.util.JsonUtils;
import com.renbenix.util.Tea;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Rules of the core data layer: JSON conversion, settings storage, comma lists, the event bus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreDataRulesTest {

  public static class Friend {
    long friend_id;
    String alias;
    boolean online;
  }

  private static Friend friend(long id, String alias) {
    Friend f = new Friend();
    f.friend_id = id;
    f.alias = alias;
    f.online = true;
    return f;
  }

  @Test
  public void jsonUtilsRoundTripListsAndBadInput() {
    String json = JsonUtils.objectToJson(friend(42L, "奶奶"));
    Friend back = JsonUtils.jsonToBean(json, Friend.class);
    assertEquals(42L, back.friend_id);
    assertEquals("奶奶", back.alias);
    assertTrue(back.online);

    List<Friend> list = JsonUtils.jsonToList(
        "[{\"friend_id\":1,\"alias\":\"a\"},{\"friend_id\":2}]",
        new TypeToken<List<Friend>>() {}.getType());
    assertEquals(2, list.size());
    assertEquals(2L, list.get(1).friend_id);
    assertNull(list.get(1).alias);
    List<Friend> none = JsonUtils.jsonToList("[]", new TypeToken<List<Friend>>() {}.getType());
    assertTrue(none.isEmpty());

    // Null or blank text and a null object give null; malformed text throws for the caller to catch.
    assertNull(JsonUtils.jsonToBean(null, Friend.class));
    assertNull(JsonUtils.jsonToBean("  ", Friend.class));
    assertNull(JsonUtils.jsonToList("", new TypeToken<List<Friend>>() {}.getType()));
    assertNull(JsonUtils.objectToJson(null));
    try {
      JsonUtils.jsonToBean("{\"friend_id\":", Friend.class);
      fail("malformed JSON must throw");
    } catch (JsonSyntaxException expected) {
      // the callers' catch blocks log and drop such messages
    }
  }

  @Test
  public void settingsAreStoredThroughPreferenceUtil() {
    PreferenceUtil pref = PreferenceUtil.getInstance();
    pref.init(RuntimeEnvironment.getApplication(), "core_data_rules_test");

    // Defaults before anything is written.
    assertEquals("", pref.getPassword());
    assertTrue(pref.getAutoanswer());

    pref.setAutoanswer(false);
    pref.setPassword("secret");
    pref.setIdentify("13800000000");
    assertFalse(pref.getAutoanswer());
    assertEquals("secret", pref.getPassword());

    // The shared (kmp) settings object reads and writes the same store.
    com.renbenix.obtenix.kmp.client.common.datastorage.settings.PreferenceUtil shared =
        com.renbenix.obtenix.kmp.client.common.datastorage.settings.PreferenceUtil.INSTANCE;
    assertEquals("13800000000", shared.getIdentity());
    shared.setDevID("dev-7");
    assertEquals("dev-7", pref.getDevID());

    // A bean kept as JSON text comes back whole.
    List<Friend> friends = new ArrayList<>();
    friends.add(friend(7L, "爷爷"));
    pref.setString("selfriend", JsonUtils.objectToJson(friends));
    List<Friend> stored = JsonUtils.jsonToList(pref.getString("selfriend", ""),
        new TypeToken<List<Friend>>() {}.getType());
    assertEquals(7L, stored.get(0).friend_id);
    assertEquals("爷爷", stored.get(0).alias);

    assertTrue(pref.removeCommit("selfriend"));
    assertFalse(pref.contains("selfriend"));

    // Values kept encrypted on the phone (Tea) come back as written, and only then.
    String encrypted = Tea.encrypt("turn-password 密码");
    assertFalse(encrypted.contains("turn-password"));
    assertEquals("turn-password 密码", Tea.decrypt(encrypted));
    assertEquals("", Tea.decrypt(Tea.encrypt("")));
  }

  @Test
  public void callHistoryLargerThanOneCursorWindowIsReadWhole() {
    Context app = RuntimeEnvironment.getApplication();
    DBOperate db = new DBOperate();
    // A long history: 2500 rows of about 1 KB, more than one 2 MB cursor window holds.
    String extra = new String(new char[1000]).replace('\0', 'x');
    for (int i = 0; i < 2500; i++) {
      LocalChatHistory h = new LocalChatHistory();
      h.setContactid("7");
      h.setTime(String.valueOf(1000 + i));
      h.setExtrainfo(extra);
      db.addHistory(app, "core_data_history.db", h);
    }
    assertEquals(2500, db.getHistoryById(app, "core_data_history.db", "7").size());
  }

  @Test
  public void commaSeparatedValuesTrimAndSkipBlanks() {
    CommaSeparatorStringHelper helper = new CommaSeparatorStringHelper();
    assertTrue(helper.isStrContainsValue(" legacy , https", "https"));
    assertFalse(helper.isStrContainsValue("httpsx,legacy", "https"));
    assertFalse(helper.isStrContainsValue(null, "true"));
    assertArrayEquals(new String[] {"a", "b"}, helper.splitStr("a,, b ,"));
    assertTrue(helper.isArrayContainsValue(helper.splitStr("false, true"), "true"));
    assertEquals("640,480", helper.joinValues(new Integer[] {640, 480}));
    // Appending keeps what is there and adds no repeats.
    assertEquals("a,b,c", helper.appendValues("a, b", "b", "c", " "));
    // The companion gives the same answers as a helper.
    assertEquals(helper.isStrContainsValue("x,true", "true"),
        CommaSeparatorStringHelper.Companion.isStrContainsValue("x,true", "true"));
  }

  enum TestEvent { REFRESHED, OTHER }

  @Test
  public void eventBusRunsCallbacksOfTheTriggeredEventUntilRemoved() {
    BaseEventObserverWithTrigger<TestEvent> bus = new BaseEventObserverWithTrigger<>();
    List<Object> received = new ArrayList<>();
    AbstractEventCallback callback = new AbstractEventCallback() {
      @Override
      public void run() {
        received.add(eventType + ":" + data);
      }
    };
    callback.optionForceSync = true;
    bus.addCallback(TestEvent.REFRESHED, callback, CoreDataRulesTest.class);

    bus.trigger(TestEvent.OTHER, 1);
    bus.trigger(TestEvent.REFRESHED, 2);
    bus.trigger(TestEvent.REFRESHED);
    assertEquals(List.of("REFRESHED:2", "REFRESHED:null"), received);

    bus.removeCallback(TestEvent.REFRESHED, CoreDataRulesTest.class);
    bus.trigger(TestEvent.REFRESHED, 3);
    assertEquals(2, received.size());
  }

  @Test
  public void eventBusGivesEachWorkerRunTheDataOfItsOwnTrigger() throws Exception {
    BaseEventObserverWithTrigger<TestEvent> bus = new BaseEventObserverWithTrigger<>();
    CountDownLatch bothTriggered = new CountDownLatch(1);
    CountDownLatch bothRan = new CountDownLatch(2);
    List<Object> received = Collections.synchronizedList(new ArrayList<>());
    AbstractEventCallback callback = new AbstractEventCallback() {
      @Override
      public void run() {
        try {
          bothTriggered.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        received.add(data);
        bothRan.countDown();
      }
    };
    bus.addCallback(TestEvent.REFRESHED, callback, CoreDataRulesTest.class);

    // The same event twice in quick succession, for a callback that runs on a worker.
    bus.trigger(TestEvent.REFRESHED, 1);
    bus.trigger(TestEvent.REFRESHED, 2);
    bothTriggered.countDown();
    assertTrue(bothRan.await(5, TimeUnit.SECONDS));
    assertEquals(Set.of(1, 2), new HashSet<>(received));
  }

  @Test
  public void contactListIsStoredAsFriendListResultAndClearedWithItsFlag() {
    PreferenceUtil pref = PreferenceUtil.getInstance();
    pref.init(RuntimeEnvironment.getApplication(), "core_data_rules_contacts");
    ContactListManager contacts = ContactListManager.getInstance();
    List<FriendInfo> friends = new ArrayList<>();
    for (long id : new long[] {7L, 8L}) {
      FriendInfo friend = new FriendInfo();
      friend.setFriend_id(id);
      friends.add(friend);
    }

    contacts.setFriendList(friends);
    assertTrue(contacts.isFriendListValidSet());
    // Stored in the {"friendlst":[...]} shape, and read back as copies.
    FriendListResult stored = JsonUtils.jsonToBean(pref.getFriendlist(), FriendListResult.class);
    assertEquals(2, stored.getFriendlst().size());
    assertEquals(8L, stored.getFriendlst().get(1).getFriend_id());
    List<FriendInfo> clone = contacts.getFriendListClone();
    assertEquals(7L, clone.get(0).getFriend_id());
    assertFalse(clone.get(0) == friends.get(0));

    contacts.clearFriendList();
    assertFalse(contacts.isFriendListValidSet());
    assertTrue(contacts.getFriendListClone().isEmpty());
    assertTrue(JsonUtils.jsonToBean(pref.getFriendlist(), FriendListResult.class).getFriendlst().isEmpty());
  }

  @Test
  public void localConfigFileStaysInTheAppsOwnFolder() {
    Context app = RuntimeEnvironment.getApplication();
    // The config file holds the password and keys: with shared storage mounted it still lies in
    // the app's own files folder.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    new LocalFilePreference(app, "renbenix").putString("password", "secret");
    File ini = new File(LocalFilePreference.getIniFileDir("renbenix"), "qm.ini");
    assertTrue(LocalFilePreference.hasIniFile("renbenix"));
    assertTrue(ini.getAbsolutePath().startsWith(app.getFilesDir().getAbsolutePath()));
  }

  @Test
  public void nullDeviceSerialIsStoredAsNone() {
    PreferenceUtil.getInstance().init(RuntimeEnvironment.getApplication(), "core_data_rules_test");
    DeviceSerialManager.INSTANCE.setDeviceSerial("A9001234ABCD");
    new DeviceSerialSetWrapper().storeRawDeviceSerialAndRelatedInfo(null);
    assertEquals("", DeviceSerialManager.INSTANCE.getDeviceSerial());
  }
}
