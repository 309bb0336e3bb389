/*
 * Adds nothing to BaseBusyStatusManager and behaves exactly like it.
 */
package com.renbenix.obtenix.phone.busystatus;

public class OrganizationStaffBusyStatus extends BaseBusyStatusManager {
}
