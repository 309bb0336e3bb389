package com.renbenix.obtenix.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.melrotro.robot.ctrl.main.RobotConfigs;
import com.melrotro.robot.ctrl.main.RobotServices;
import com.melrotro.robot.ctrl.main.RobotState;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.datastorage.contentprovider.KeyValueProvider;
import com.renbenix.obtenix.datastorage.contentprovider.KeyValueProviderOperation;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.service.PhoneForegroundService;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager;
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast;
import com.renbenix.obtenix.qmipc.appsipc.ipcevent.CommonAppIpcEventObserver;
import com.renbenix.obtenix.qmipc.appsipc.ipcreceiver.CommonAppIpcReceiver;
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.FromLauncherEventBean;
import com.renbenix.obtenix.uploadlog.FtpLogUploader;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Background parts: the foreground service, an IPC broadcast, the key-value provider
 * and the log upload, through the app's own classes, behind the key check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowQmKeyAuthManager.class,
        instrumentedPackages = "com.renbenix.obtenix.platform.security")
public class ServiceJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.INSTANCE.init(app, AppCompatActivity.class);
        Logger.INSTANCE.init("servicejobs", new File(app.getCacheDir(), "logs"));
    }

    @Test
    public void foregroundServiceStartsWithItsNotification() {
        ServiceController<PhoneForegroundService> controller =
                Robolectric.buildService(PhoneForegroundService.class,
                        PhoneForegroundService.getServiceIntent(app)).create().startCommand(0, 1);
        PhoneForegroundService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(PhoneForegroundService.CHANNEL_ID, notification.getChannelId());
        assertEquals("Companion is running",
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void ipcBroadcastReachesItsReceiversObserver() throws Exception {
        CommonAppIpcEventObserver observer = new CommonAppIpcEventObserver();
        CountDownLatch received = new CountDownLatch(1);
        String[] payload = new String[1];
        observer.addCallback("fromlauncherevent", new AbstractEventCallback() {
            @Override
            public void run() {
                payload[0] = (String) data;
                received.countDown();
            }
        }, getClass());
        CommonAppIpcReceiver receiver = new CommonAppIpcReceiver(
                Collections.singletonList("action.com.renbenix.qmipc.fromlauncher"), observer, null);
        receiver.register(app);

        FromLauncherEventBean bean = new FromLauncherEventBean();
        bean.setEventType(FromLauncherEventBean.EVENT_TYPE_MAIN_ACTIVITY_ON_RESUME);
        new IpcActionBroadcast().sendBroadcastWithPayloadObject(app, "action.com.renbenix.qmipc.fromlauncher", bean);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(received.await(5, TimeUnit.SECONDS));
        assertTrue(payload[0], payload[0].contains("\"eventType\":\"MAIN_ACTIVITY_ON_RESUME\""));
        receiver.unregister(app);
    }

    @Test
    public void ipcBroadcastWithAPayloadThatIsNotJsonIsDropped() {
        CommonAppIpcReceiver receiver = new CommonAppIpcReceiver(
                Collections.singletonList("action.com.renbenix.qmipc.fromlauncher"), new CommonAppIpcEventObserver(), null);
        receiver.register(app);
        new IpcActionBroadcast().sendBroadcastWithPayload(app, "action.com.renbenix.qmipc.fromlauncher", "hello");
        shadowOf(Looper.getMainLooper()).idle();
        receiver.unregister(app);
    }

    @Test
    public void keyValueProviderStoresAndReturnsARow() {
        Robolectric.setupContentProvider(KeyValueProvider.class, "com.renbenix.obtenix.providers.keyvalueprovider");
        ContentValues values = new ContentValues();
        values.put("normal_key", "deviceSerial");
        values.put("normal_value", "QM0001");
        values.put("normal_type", "string");
        Uri row = app.getContentResolver().insert(
                Uri.parse("content://com.renbenix.obtenix.providers.keyvalueprovider/keyvalue"), values);
        assertNotNull(row);
        assertEquals("QM0001", new KeyValueProviderOperation().queryValue(app, "deviceSerial"));
    }

    @Test
    public void logUploadLandsOnTheLoopbackFtpServer() throws Exception {
        File ftpRoot = Files.createTempDirectory("ftproot").toFile();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(0);
        serverFactory.addListener("default", listenerFactory.createListener());
        BaseUser user = new BaseUser();
        user.setName("logupload");
        user.setPassword("secret");
        user.setHomeDirectory(ftpRoot.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        serverFactory.getUserManager().save(user);
        FtpServer server = serverFactory.createServer();
        server.start();
        try {
            int port = serverFactory.getListener("default").getPort();
            ServerAddressStorage.INSTANCE.setLogFtpHost("127.0.0.1");
            ServerAddressStorage.INSTANCE.setLogFtpPort(String.valueOf(port));
            ServerAddressStorage.INSTANCE.setLogFtpUser("logupload");
            ServerAddressStorage.INSTANCE.setLogFtpPassword("secret");

            File logDir = new File(app.getCacheDir(), "uploadlogs");
            logDir.mkdirs();
            byte[] content = "2026-12-17 05:00:00 I MainService start\n".getBytes(StandardCharsets.UTF_8);
            Files.write(new File(logDir, "app.log").toPath(), content);

            boolean uploaded = new FtpLogUploader().uploadLogDir(logDir, file -> "13800000000_" + file.getName());

            assertTrue(uploaded);
            File landed = new File(ftpRoot, "13800000000_app.log");
            assertTrue(landed.getPath(), landed.isFile());
            assertArrayEquals(content, Files.readAllBytes(landed.toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void robotFallBroadcastReachesTheServiceAndSetsTheDropState() {
        RobotConfigs.hasCheckDrop = true;
        try {
            ServiceController<RobotServices> controller = Robolectric.buildService(RobotServices.class).create();
            // A drop at the front forbids going forward.
            app.sendOrderedBroadcast(new Intent("com.melrotro.child.ROBOT.FALL.FRONT"), null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(RobotState.STATE_PSENSOR_NOTFORWARD, RobotState.mPsensorState);
            app.sendOrderedBroadcast(new Intent("com.melrotro.child.ROBOT.FALL.FULL"), null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(RobotState.STATE_PSENSOR_NOTALL, RobotState.mPsensorState);
            controller.destroy();
        } finally {
            RobotConfigs.hasCheckDrop = false;
            RobotState.mPsensorState = RobotState.STATE_PSENSOR_NONE;
        }
    }

    @Test
    public void daemonServiceListensForTheAppStatusBroadcast() {
        // As on Android 14 and later, a receiver for broadcasts that are not the system's must say
        // whether it is exported.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            ServiceController<DaemonService> controller = Robolectric.buildService(DaemonService.class).create();
            assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.renbenix.service.action")));
            controller.destroy();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
