package com.renbenix.obtenix.ui

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteStatus
import com.renbenix.obtenix.phone.adminshare.AdminShareInviteFacade
import com.renbenix.obtenix.phone.adminshare.AdminShareInviteTimeFormatter
import com.renbenix.obtenix.platform.security.ShadowQmKeyAuthManager
import com.renbenix.obtenix.start.TestServers
import com.renbenix.plugin.substitute.fragment.master.BindbyDeviceNoFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.BackendServer
import standin.device.DeviceStandIn

/**
 * Screens' jobs with the servers: a device bound by its number on BindbyDeviceNoFragment;
 * a device shared by its admin through an admin-share invite.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowQmKeyAuthManager::class], instrumentedPackages = ["com.renbenix.obtenix.platform.security"])
class ScreenJobsTest {
    private val phone = "13800000071"
    private var device: DeviceStandIn? = null

    @Before
    fun setUp() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        TestServers.networkOnline()
        TestServers.start()
    }

    @After
    fun tearDown() {
        TestServers.forgetSession()
        device?.stop()
        TestServers.stop()
    }

    @Test
    fun deviceBoundByItsNumberBecomesAFriend() {
        signedIn(phone)
        val serial = "QM-0071"
        val deviceId = BackendServer.get().addDevice(serial, "Study box")
        device = DeviceStandIn(TestServers.broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", "Study box")
            .apply { setBindAcceptor { tel -> BackendServer.get().bindDevice(tel, serial) } }
            .start()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityContextManager.getInstance().setMainActivityForActivityContext(activity)
        val screen = BindbyDeviceNoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val view = screen.requireView()
        val button = view.findViewById<Button>(R.id.tv_master_bindbyid_bind)!!

        // An unknown number: the backend answers 119 and the screen lets the user try again.
        type(view, R.id.et_master_bindbyid_id, "QM-9999")
        click(view, R.id.tv_master_bindbyid_bind)
        assertTrue("refused", waitFor(10_000) { button.isEnabled && button.text == activity.getString(R.string.confirm) })

        type(view, R.id.et_master_bindbyid_id, serial)
        click(view, R.id.tv_master_bindbyid_bind)
        assertTrue("request sent", waitFor(10_000) { button.text == activity.getString(R.string.add_device_request_sent) })
        val request = device!!.waitForMessage(1007, 5_000)
        assertNotNull(request)
        assertEquals(phone, request!!.get("phoneNum").asString)

        assertTrue("the device is a friend", waitFor(10_000) { friends().any { it.friend_id == deviceId } })
        assertTrue(device!!.getFriends().any { it.get("topic_tome").asString == AppUserContext.getUserMe()!!.topic_tome })
    }

    /** The user leaves the screen before the bind request's reply comes: the reply still sends the request, and nothing crashes. */
    @Test
    fun bindReplyAfterLeavingTheScreenStillSendsTheRequest() {
        signedIn(phone)
        val serial = "QM-0074"
        val deviceId = BackendServer.get().addDevice(serial, "Den box")
        device = DeviceStandIn(TestServers.broker.uri, deviceId, "user/$deviceId/tome", "user/$deviceId/aboutme", "Den box").start()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ActivityContextManager.getInstance().setMainActivityForActivityContext(activity)
        val screen = BindbyDeviceNoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val view = screen.requireView()
        type(view, R.id.et_master_bindbyid_id, serial)
        click(view, R.id.tv_master_bindbyid_bind)
        activity.supportFragmentManager.beginTransaction().remove(screen).commitNow()

        assertTrue("request sent", waitFor(10_000) { device!!.received.any { it.get("notify_type").asInt == 1007 } })
    }

    /** The admin shares its device by an invite (as AdminShareQrInviteFragment), another phone redeems it (as GetQrFragment). */
    @Test
    fun adminShareInviteAddsTheDeviceToAnotherPhone() {
        signedIn(phone)
        val serial = "QM-0072"
        val deviceId = BackendServer.get().addDevice(serial, "Hall box")
        assertTrue(BackendServer.get().bindDevice(phone, serial))
        val device = friends().single { it.friend_id == deviceId }
        val invite = runBlocking { AdminShareInviteFacade.generateInviteForDevice(device) }
        assertEquals(AdminShareInviteStatus.SUCCESS, invite.status)
        assertFalse(AdminShareInviteTimeFormatter.isExpired(invite.data!!.validTime))

        TestServers.forgetSession()
        signedIn("13800000073")
        val added = runBlocking { AdminShareInviteFacade.addFriendFromInviteContent(invite.data!!.content) }
        assertEquals(AdminShareInviteStatus.SUCCESS, added.status)
        assertEquals(deviceId, added.data!!.deviceUserId)
        val shared = friends().single { it.friend_id == deviceId }
        assertTrue(AdminShareInviteFacade.verifyExpectedDefaultPermission(shared).isSuccess)
        // Redeemed once: the same invite now finds the device already added.
        val again = runBlocking { AdminShareInviteFacade.addFriendFromInviteContent(invite.data!!.content) }
        assertEquals(AdminShareInviteStatus.ALREADY_ADDED, again.status)
    }
}
