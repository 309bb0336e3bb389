/*
 * Uses the inherited status storage and callback behaviour and adds nothing of its own.
 */
package com.renbenix.obtenix.busystatus;

public class OrganizationStaffBusyStatus extends BaseBusyStatusManager {
}
