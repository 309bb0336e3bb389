/*
 * Lists the three outcomes a contact-refresh wait can report.
 */
package com.renbenix.obtenix.phone.userrelation.contactrefresh

enum class ContactRefreshWaitStatus {
	TARGET_FOUND,
	TARGET_NOT_VISIBLE,
	TIMEOUT_OR_FAILED
}
