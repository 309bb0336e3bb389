/*
 * Holds the fixed string tags that name where an upload came from, for shared use as constants.
 */
package com.renbenix.common;

public class UploadFromType {
	public final static String UPLOAD_FROM_SENDVOICE = "sendVoice";
	public final static String UPLOAD_FROM_SAFETODELETE = "safeToDelete";
	public final static String UPLOAD_FROM_FEEDBACK = "feedback";
}
