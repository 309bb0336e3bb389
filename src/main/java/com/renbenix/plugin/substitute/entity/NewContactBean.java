package com.renbenix.plugin.substitute.entity;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.kmp.client.phone.pages.contact.BottomMenuLocalRecord;
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerSummarySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the home contact list. type picks the card layout (7 the selected device, 8 the
 * other devices, 9 no device, 4 and others the bottom menus); sort orders the entries, -1 marks
 * an entry of the legacy list that is drawn without a friend.
 */
public class NewContactBean {
	private int type;
	private int sort;
	private String titleName;
	private FriendInfo friendInfo;
	/** The other devices, grouped in the type 8 entry. */
	private List<FriendInfo> deviceList = new ArrayList<>();
	private long selectedFriendId;
	private BottomMenuLocalRecord bottomMenu;
	private DeviceBehaviorLedgerSummarySnapshot deviceBehaviorLedgerSummarySnapshot;
	private boolean deviceBehaviorLedgerDisplayDisabled;
	private boolean deviceBehaviorLedgerDisplayAllowed;
	/** 0 when the top card shows no pending friend; -3 is the new friend entry. */
	private long homeTopTemporaryFriendId;
	private String homeTopTemporaryTitle;
	private String homeTopTemporaryDescription;
	private String temporaryTitle;
	private String temporaryDescription;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public FriendInfo getFriendInfo() {
		return friendInfo;
	}

	public void setFriendInfo(FriendInfo friendInfo) {
		this.friendInfo = friendInfo;
	}

	public List<FriendInfo> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<FriendInfo> deviceList) {
		this.deviceList = deviceList;
	}

	public long getSelectedFriendId() {
		return selectedFriendId;
	}

	public void setSelectedFriendId(long selectedFriendId) {
		this.selectedFriendId = selectedFriendId;
	}

	public BottomMenuLocalRecord getBottomMenu() {
		return bottomMenu;
	}

	public void setBottomMenu(BottomMenuLocalRecord bottomMenu) {
		this.bottomMenu = bottomMenu;
	}

	public DeviceBehaviorLedgerSummarySnapshot getDeviceBehaviorLedgerSummarySnapshot() {
		return deviceBehaviorLedgerSummarySnapshot;
	}

	public void setDeviceBehaviorLedgerSummarySnapshot(DeviceBehaviorLedgerSummarySnapshot snapshot) {
		this.deviceBehaviorLedgerSummarySnapshot = snapshot;
	}

	public boolean getDeviceBehaviorLedgerDisplayDisabled() {
		return deviceBehaviorLedgerDisplayDisabled;
	}

	public void setDeviceBehaviorLedgerDisplayDisabled(boolean disabled) {
		this.deviceBehaviorLedgerDisplayDisabled = disabled;
	}

	public boolean getDeviceBehaviorLedgerDisplayAllowed() {
		return deviceBehaviorLedgerDisplayAllowed;
	}

	public void setDeviceBehaviorLedgerDisplayAllowed(boolean allowed) {
		this.deviceBehaviorLedgerDisplayAllowed = allowed;
	}

	public long getHomeTopTemporaryFriendId() {
		return homeTopTemporaryFriendId;
	}

	public void setHomeTopTemporaryFriendId(long friendId) {
		this.homeTopTemporaryFriendId = friendId;
	}

	public String getHomeTopTemporaryTitle() {
		return homeTopTemporaryTitle;
	}

	public void setHomeTopTemporaryTitle(String title) {
		this.homeTopTemporaryTitle = title;
	}

	public String getHomeTopTemporaryDescription() {
		return homeTopTemporaryDescription;
	}

	public void setHomeTopTemporaryDescription(String description) {
		this.homeTopTemporaryDescription = description;
	}

	public String getTemporaryTitle() {
		return temporaryTitle;
	}

	public void setTemporaryTitle(String title) {
		this.temporaryTitle = title;
	}

	public String getTemporaryDescription() {
		return temporaryDescription;
	}

	public void setTemporaryDescription(String description) {
		this.temporaryDescription = description;
	}
}
