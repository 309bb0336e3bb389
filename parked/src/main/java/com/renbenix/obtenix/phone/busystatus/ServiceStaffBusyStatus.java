/*
 * Adds nothing to BaseBusyStatusManager; PhoneAppUserContext uses this type.
 */
package com.renbenix.obtenix.phone.busystatus;

public class ServiceStaffBusyStatus extends BaseBusyStatusManager {
}
