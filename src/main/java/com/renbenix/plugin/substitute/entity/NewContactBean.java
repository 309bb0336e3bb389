package com.renbenix.plugin.substitute.entity;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.kmp.client.phone.pages.contact.BottomMenuLocalRecord;
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerSummarySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the home contact list. type says which card it is (1/2 friend, 3 title,
 * 4/11 bottom menu, 7 selected device, 8 the other devices, 9 no device); sort orders the entries
 * and -1 marks a title row.
 */
public class NewContactBean {
	private int type;
	private int sort;
	private String titleName;
	private FriendInfo friendInfo;
	private List<FriendInfo> deviceList = new ArrayList<>();
	private Long selectedFriendId;
	private BottomMenuLocalRecord bottomMenu;
	private DeviceBehaviorLedgerSummarySnapshot deviceBehaviorLedgerSummarySnapshot;
	private boolean deviceBehaviorLedgerDisplayDisabled;
	private boolean deviceBehaviorLedgerDisplayAllowed;
	// 0 means no pending friend on the top card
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

	public Long getSelectedFriendId() {
		return selectedFriendId;
	}

	public void setSelectedFriendId(Long selectedFriendId) {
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

	public void setDeviceBehaviorLedgerSummarySnapshot(DeviceBehaviorLedgerSummarySnapshot deviceBehaviorLedgerSummarySnapshot) {
		this.deviceBehaviorLedgerSummarySnapshot = deviceBehaviorLedgerSummarySnapshot;
	}

	public boolean getDeviceBehaviorLedgerDisplayDisabled() {
		return deviceBehaviorLedgerDisplayDisabled;
	}

	public void setDeviceBehaviorLedgerDisplayDisabled(boolean deviceBehaviorLedgerDisplayDisabled) {
		this.deviceBehaviorLedgerDisplayDisabled = deviceBehaviorLedgerDisplayDisabled;
	}

	public boolean getDeviceBehaviorLedgerDisplayAllowed() {
		return deviceBehaviorLedgerDisplayAllowed;
	}

	public void setDeviceBehaviorLedgerDisplayAllowed(boolean deviceBehaviorLedgerDisplayAllowed) {
		this.deviceBehaviorLedgerDisplayAllowed = deviceBehaviorLedgerDisplayAllowed;
	}

	public long getHomeTopTemporaryFriendId() {
		return homeTopTemporaryFriendId;
	}

	public void setHomeTopTemporaryFriendId(long homeTopTemporaryFriendId) {
		this.homeTopTemporaryFriendId = homeTopTemporaryFriendId;
	}

	public String getHomeTopTemporaryTitle() {
		return homeTopTemporaryTitle;
	}

	public void setHomeTopTemporaryTitle(String homeTopTemporaryTitle) {
		this.homeTopTemporaryTitle = homeTopTemporaryTitle;
	}

	public String getHomeTopTemporaryDescription() {
		return homeTopTemporaryDescription;
	}

	public void setHomeTopTemporaryDescription(String homeTopTemporaryDescription) {
		this.homeTopTemporaryDescription = homeTopTemporaryDescription;
	}

	public String getTemporaryTitle() {
		return temporaryTitle;
	}

	public void setTemporaryTitle(String temporaryTitle) {
		this.temporaryTitle = temporaryTitle;
	}

	public String getTemporaryDescription() {
		return temporaryDescription;
	}

	public void setTemporaryDescription(String temporaryDescription) {
		this.temporaryDescription = temporaryDescription;
	}
}
