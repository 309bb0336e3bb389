/*
 * Android service that keeps a UDP link to a server open and watches it with a heartbeat alarm.
 * connect and reConnect close any old socket, then resolve the host and open a UdpSocket on a pool
 * thread. Each receive is a one-shot pool task that posts the datagram to a main-looper Handler.
 * The Handler acks it, queues the next receive and passes non-heartbeat messages to the listener.
 * Heartbeats set the delay of the next AlarmManager alarm; when an alarm fires close to
 * schedule_time, the Handler reconnects. status is shared by pool threads and the main thread, and
 * conLock orders socket creation against close.
 */
package com.velladex.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlarmManager.AlarmClockInfo;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.service.ServiceHelper;
import com.velladex.common.VelladexProtocol;
import com.velladex.udp.ActionListener;
import com.velladex.udp.UdpSocket;
import com.velladex.util.ByteToIntUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VelladexService extends Service{

	private final String TAG = "upushservice";
	private InetAddress mAddress;
	UdpSocket mSocket;
	private int mPort;
	private String mIP;
	private int clientId;
	/**
	 * Static, so every instance of the service shares it. It runs connect work and each one-shot
	 * receive task.
	 */
	private static final ExecutorService pool = Executors
			.newCachedThreadPool();
	public static final int SOCKET_STATUS_CLOSE = 0;
	public static final int SOCKET_STATUS_CONNECTING = 1;
	public static final int SOCKET_STATUS_CONNECTED = 2;
	/**
	 * While CONNECTING, connect and reConnect return at once, so connects do not overlap.
	 */
	int status = SOCKET_STATUS_CLOSE;

	private VelladexServiceBinder velladexServiceBinder;
	private ActionListener listener;

	/**
	 * Held by doConnect and close so the socket is not replaced while it is being closed.
	 */
	private Object conLock = new Object();
	private PendingIntent pendingIntent = null;
	/**
	 * Delay in ms before the next alarm: 10 s by default, replaced by the heartbeat interval plus
	 * 5 s.
	 */
	private long schedule_interval = 10 * 1000;

	private Handler mHandler;
	private AlarmReceiver alarmReceiver = null;
	private WakeLock wakelock = null;
	private final String wakeLockTag = "upushservice:" + System.currentTimeMillis();

	@Override
	public void onCreate() {

		super.onCreate();
		status = SOCKET_STATUS_CLOSE;
		velladexServiceBinder = new VelladexServiceBinder(this);
		mHandler = new Handler(getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A partial wake lock is held for the whole message handling and released at the
				// end.
				acquireWakeLock();
				Log.i("service","hanlder start");
				switch (msg.what) {
				case MSG_TYPE_ALARM:
					// Acts only if no later heartbeat has pushed schedule_time beyond now plus
					// 5000 ms. Example: a heartbeat set schedule_time to now + 35000, so an alarm
					// firing now finds 35000 > 5000 and does nothing.
					if (schedule_time < System.currentTimeMillis() + 5000) {
						status = SOCKET_STATUS_CLOSE;
						reConnect();
						schedule(schedule_interval);
					}
					break;
				case MSG_TYPE_RECIEVE_DATA:
					// Datagrams handled after close are dropped without an ack.
					if (status == SOCKET_STATUS_CLOSE || mSocket == null) {
						Log.i("service","msocket closed");
						break;
					}
					byte[] data = (byte[]) msg.obj;
					// Byte 0 is the type; the message id is read at offset 1 and a heartbeat's
					// interval in seconds at offset 5.
					int msgId = ByteToIntUtil.byteArrayToInt(data, 1);
					Log.i("service","recieve:" + data[0] +":"+ msgId);
					// Every message, heartbeats included, is acked before dispatch.
					mSocket.sendAck(msgId);

					// Each receive task reads only one datagram, so a new one must be queued here
					// or listening stops.
					startRecieveData();
					if (data[0] != VelladexProtocol.MSG_TYPE_HEARTBEAT) {
						listener.onMessage(data);
					}else{
						int interval_sec = ByteToIntUtil.byteArrayToInt(data, 5);
						Log.i("service","interval:"+interval_sec);
						// Example: an interval of 30 gives 30 * 1000 + 5000 = 35000 ms.
						schedule_interval = interval_sec*1000 + 5000;
						// The first heartbeat after a connect marks the link CONNECTED.
						if (status == SOCKET_STATUS_CONNECTING) {
							status = SOCKET_STATUS_CONNECTED;
						}
						schedule(schedule_interval);
					}
					break;
				}
				Log.i("service","hanlder end");
				releaseWakeLock();
			}
		};

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//后台运行者设置通知
		String channelId =  "com.renbenix.obtenix.VelladexService.channelId";
		String channelName =  "com.renbenix.obtenix.VelladexService.channelName";
		ServiceHelper.startForegroundServiceWithNotification(VelladexService.this,channelId,channelName);
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}


	@Override
	public IBinder onBind(Intent arg0) {
		return velladexServiceBinder;
	}

	@Override
	public void onDestroy() {
		// Alarms are stopped first so no reconnect is triggered once the socket is closed.
		stopHeartBeatMonit();
		close(clientId);
		super.onDestroy();
		if (null != velladexServiceBinder) {
			velladexServiceBinder = null;
		}
	}

	/**
	 * status becomes CLOSE even when there is no open socket.
	 */
	public void close(int clientId) {
		synchronized(conLock) {
			status = SOCKET_STATUS_CLOSE;
			if(mSocket != null && !mSocket.isClosed()) {
				mSocket.close();
				mSocket = null;
			}
		}
	}

	public void connect(String addr, int clntId, final ActionListener listener) {
		Log.i(TAG, "enter connect:"+status+":"+this);
		if(status == SOCKET_STATUS_CONNECTING){
			return;
		}
		schedule_interval = 10 * 1000;
		close(this.clientId);
		status = SOCKET_STATUS_CONNECTING;
		String[] addrs = addr.split(":");
		mIP = addrs[0];
		// Cleared so doConnect resolves the new host.
		mAddress = null;
		mPort = Integer.parseInt(addrs[1]);
		clientId = clntId;
		this.listener = listener;

		pool.execute(new Runnable() {

			@Override
			public void run() {
				doConnect();
				schedule_interval = 10 * 1000;
			}
		});
		startHeartBeatMonit();
	}

	/**
	 * Reuses the stored IP, port and listener, and keeps the resolved address, so the host is not
	 * looked up again.
	 */
	public void reConnect() {
		Log.i(TAG, "enter reConnect");
		if (status == SOCKET_STATUS_CONNECTING) {
			return;
		}
		schedule_interval = 10 * 1000;
		close(clientId);
		status = SOCKET_STATUS_CONNECTING;

		pool.execute(new Runnable() {
			@Override
			public void run() {
				//WakeLock重启UDP连接
				WakeLock wakelock= ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, "upushconnect:" + System.currentTimeMillis());
				wakelock.acquire();
				doConnect();
				schedule_interval = 10 * 1000;
				wakelock.release();
			}
		});
		startHeartBeatMonit();
	}
	private void doConnect(){
		synchronized(conLock) {
			try {
				Log.i(TAG, "enter doConnect");
				// A new socket is created on every call, even if resolving the host then fails.
				mSocket = new UdpSocket(VelladexService.this);
				if (mAddress == null) {
					// Up to three lookups, 100 ms apart.
					for (int i = 0; i < 3; i++) {
						try {
							mAddress = InetAddress.getByName(mIP);
							break;
						}catch (UnknownHostException e){
							Logger.error("velladex addr error:" + e);
							try {
								Thread.sleep(100);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
					}
				}
				if (mAddress != null) {
					mSocket.connect(mAddress, mPort);
					startRecieveData();
				} else {
					listener.onError(3, new Exception("addr error"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null) {
					// Error code 3 is passed for both address failures and other exceptions.
					listener.onError(3, e);
				}
			}
		}
	}
	private void startRecieveData() {
		pool.execute(new Runnable() {

			public void run() {
				// A local copy keeps the reference stable if close sets mSocket to null while this
				// task runs.
				UdpSocket socket = mSocket;
				if (socket != null && !socket.isClosed()) {
					try {
						// data is the whole 512-byte buffer, not only the received length.
						byte[] buf = new byte[512];
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						socket.receive(p);
						byte[] data = p.getData();
						Log.d("ReceiveThread", "receive msg data is:" + data.length);
						mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_RECIEVE_DATA, data));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public int getClientId() {
		return clientId;
	}

	/**
	 * Stops alarms, closes the socket, then stops the service.
	 */
	public void finish(int clientId) {
		stopHeartBeatMonit();
		close(clientId);
		stopSelf();
	}

	//-----------------HeartBeat----------------
	public void startHeartBeatMonit(){
		// Registers only once; later calls keep the existing receiver and its alarm.
		if(alarmReceiver == null){
			// A time-stamped action makes the broadcast match only this receiver.
			String intenkey = "HEART_BEAT_FAILED:" + System.currentTimeMillis();
			alarmReceiver = new AlarmReceiver();
			registerReceiver(alarmReceiver,new IntentFilter(intenkey));
			pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(intenkey), PendingIntent.FLAG_UPDATE_CURRENT);
			schedule(schedule_interval);
		}
	}

	public void stopHeartBeatMonit(){
		if(pendingIntent != null) {
			Log.i("service","stopHeartBeatMonit");
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			try {
				// An IllegalArgumentException from unregistering is ignored.
				unregisterReceiver(alarmReceiver);
			} catch (IllegalArgumentException e) {
			}
			alarmReceiver = null;
		}
	}
	class AlarmReceiver extends BroadcastReceiver {
		@SuppressLint("Wakelock")
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "alarm at:" + System.currentTimeMillis());
			// Hands the work to the Handler, which runs it on the main looper under the service's
			// wake lock.
			mHandler.sendEmptyMessage(MSG_TYPE_ALARM);
		}
	}
	static final int MSG_TYPE_ALARM = 3;
	static final int MSG_TYPE_RECIEVE_DATA = 2;
	/**
	 * Wall-clock time in ms of the next expected alarm, compared by the alarm case in the Handler.
	 */
	long schedule_time;
	private void scheduleAt(long milliseconds) {
		if(alarmReceiver == null){
			Log.i(TAG,"heart beat stopped");
			return;
		}
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		String intenkey = "HEART_BEAT_FAILED:" + System.currentTimeMillis();
		Log.i(TAG, "Schedule next alarm at " + milliseconds);
		// API 21 and up use setAlarmClock, API 19 and 20 setExact, and older versions set, all at
		// wall-clock time.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alarmManager.setAlarmClock(new AlarmClockInfo(milliseconds, pendingIntent), pendingIntent);
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
		}
		Log.i(TAG, "Schedule next alarm end ");
	}

	private void schedule(long delayInMilliseconds) {
		if(alarmReceiver == null){
			Log.i(TAG,"heart beat stopped");
			return;
		}
		// Turns the relative delay into the absolute time that the alarm case checks.
		schedule_time = System.currentTimeMillis() + delayInMilliseconds;
		scheduleAt(schedule_time);
	}

	private void acquireWakeLock(){
		// Any earlier lock is released first, so this field holds at most one.
		releaseWakeLock();
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				wakeLockTag);
		wakelock.acquire();
	}

	private void releaseWakeLock(){
		if(wakelock != null && wakelock.isHeld()){
			wakelock.release();
		}
		wakelock = null;
	}

	public int getStatus(){
		return status;
	}

	public boolean isConnected(int clientId) {
		return false;
	}
}
