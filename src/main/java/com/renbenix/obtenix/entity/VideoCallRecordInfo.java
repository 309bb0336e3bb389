/*
 * Holds one call record as a plain bean: who called, who was called and who uploaded the record,
 * plus the call's details, duration, start time, note, upload time, file URL, type, missed reason,
 * candidate type, codec and extra info. Every accessor only reads or writes its own field, with no
 * checks or conversion, so any value a caller passes in is kept exactly as given.
 */
package com.renbenix.obtenix.entity;

import java.util.Date;

/*******************************************************************************
 * Description: 通话记录信息
 *******************************************************************************/
@SuppressWarnings("serial")
public class VideoCallRecordInfo {
    /**
     * Primitive, so a record that was never given an id reports 0.
     */
    private long id;
    private String group_id;
    /**
     * Each party (caller, called, uploader) uses the same four fields: a long id, a name, a
     * nullable Integer type and a String flag.
     */
    private long caller_id;
    private String caller_name;
    /**
     * Boxed, so it can be null; unboxing a null into an int, as in int t = getCaller_type(),
     * throws NullPointerException.
     */
    private Integer caller_type;
    private String caller_flag;
    private long called_id;
    private String called_name;
    private Integer called_type;
    private String called_flag;
    private long uploader_id;
    private String uploader_name;
    private Integer uploader_type;
    private String uploader_flag;
    private String call_details; // used to store local and remote IP address and call id.
    /**
     * Primitive long that reads 0 when unset; no unit is enforced here.
     */
    private long call_duration;
    /**
     * Stored as text while upload_time is a Date, so the two times can't be compared without
     * parsing this one first.
     */
    private String call_start_time;
    private String call_note;
    /**
     * Plain int with no range check; it defaults to 0.
     */
    private int service_provider_flag;
    /**
     * Mutable Date: the getter and setter pass the same instance through, so changing that Date
     * elsewhere changes this record.
     */
    private Date upload_time;
    private String record_file_url;
    private int call_type;//0：视频呼叫；1：语音通话
    /**
     * Defaults to 0, so an unset reason can't be told apart from one set to 0.
     */
    private int missedReasonType;
    private String candidateType;
    private String videoCodec;
    private String extraInfo;//扩展信息
    public long getCall_duration() {
        return call_duration;
    }

    public void setCall_duration(long call_duration) {
        this.call_duration = call_duration;
    }

    public String getCall_start_time() {
        return call_start_time;
    }

    public void setCall_start_time(String call_start_time) {
        this.call_start_time = call_start_time;
    }

    public String getCall_note() {
        return call_note;
    }

    public void setCall_note(String call_note) {
        this.call_note = call_note;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public long getCaller_id() {
        return caller_id;
    }

    public void setCaller_id(long caller_id) {
        this.caller_id = caller_id;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Integer getCaller_type() {
        return caller_type;
    }

    public void setCaller_type(Integer caller_type) {
        this.caller_type = caller_type;
    }

    public String getCaller_flag() {
        return caller_flag;
    }

    public void setCaller_flag(String caller_flag) {
        this.caller_flag = caller_flag;
    }

    public long getCalled_id() {
        return called_id;
    }

    public void setCalled_id(long called_id) {
        this.called_id = called_id;
    }

    public Integer getCalled_type() {
        return called_type;
    }

    public void setCalled_type(Integer called_type) {
        this.called_type = called_type;
    }

    public String getCalled_flag() {
        return called_flag;
    }

    public void setCalled_flag(String called_flag) {
        this.called_flag = called_flag;
    }

    public long getUploader_id() {
        return uploader_id;
    }

    public void setUploader_id(long uploader_id) {
        this.uploader_id = uploader_id;
    }

    public Integer getUploader_type() {
        return uploader_type;
    }

    public void setUploader_type(Integer uploader_type) {
        this.uploader_type = uploader_type;
    }

    public String getUploader_flag() {
        return uploader_flag;
    }

    public void setUploader_flag(String uploader_flag) {
        this.uploader_flag = uploader_flag;
    }

    public String getRecord_file_url() {
        return record_file_url;
    }

    public void setRecord_file_url(String record_file_url) {
        this.record_file_url = record_file_url;
    }

    public Date getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(Date upload_time) {
        this.upload_time = upload_time;
    }

    public int getService_provider_flag() {
        return service_provider_flag;
    }

    public void setService_provider_flag(int service_provider_flag) {
        this.service_provider_flag = service_provider_flag;
    }

    public String getCall_details() {
        return call_details;
    }

    public void setCall_details(String call_details) {
        this.call_details = call_details;
    }

	/**
	 * Any int is accepted, not only the 0 and 1 listed at the field.
	 */
	public int getCall_type() {
		return call_type;
	}

	public void setCall_type(int call_type) {
		this.call_type = call_type;
	}

    public int getMissedReasonType() {
        return missedReasonType;
    }

    public void setMissedReasonType(int missedReasonType) {
        this.missedReasonType = missedReasonType;
    }

    public String getCandidateType() {
        return candidateType;
    }

    public void setCandidateType(String candidateType) {
        this.candidateType = candidateType;
    }

    public String getVideoCodec(){
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec){
        this.videoCodec = videoCodec;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
    
    /**
     * The final parameter only stops reassignment inside the method; the caller's string is stored
     * as is.
     */
    public void setExtraInfo(final String extraInfo) {
        this.extraInfo = extraInfo;
    }
    
    public String getCaller_name() {
        return caller_name;
    }

    public void setCaller_name(String caller_name) {
        this.caller_name = caller_name;
    }

    public String getCalled_name() {
        return called_name;
    }

    public void setCalled_name(String called_name) {
        this.called_name = called_name;
    }

    public String getUploader_name() {
        return uploader_name;
    }

    public void setUploader_name(String uploader_name) {
        this.uploader_name = uploader_name;
    }


}
