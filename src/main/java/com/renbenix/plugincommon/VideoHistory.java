package com.renbenix.plugincommon;

/**
 * 一条本地联系历史（通话记录或留言），对应 history 表的一行（见 DBOperate）
 */
public class VideoHistory {
    private String contactid; // 联系人id
    private String time; // 记录时间 yyyy-MM-dd HH:mm:ss
    private int duration; // 通话时长（秒）
    private String videomessagefile; // 视频留言文件
    private int msg_type; // 记录类型：0 视频呼入已接通，1 视频拨出已接通，3/4 呼入/拨出未接通，13/14 群组拨出/呼入 等
    private String msg_content; // 记录内容（如通话方名字）
    private int isownerfirst;
    private int isvideomessage; // 是否视频留言
    private int readflag; // 已读标记，1 为已读
    private String extrainfo; // 附加信息（json）

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideomessagefile() {
        return videomessagefile;
    }

    public void setVideomessagefile(String videomessagefile) {
        this.videomessagefile = videomessagefile;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public int getIsownerfirst() {
        return isownerfirst;
    }

    public void setIsownerfirst(int isownerfirst) {
        this.isownerfirst = isownerfirst;
    }

    public int getIsvideomessage() {
        return isvideomessage;
    }

    public void setIsvideomessage(int isvideomessage) {
        this.isvideomessage = isvideomessage;
    }

    public int getReadflag() {
        return readflag;
    }

    public void setReadflag(int readflag) {
        this.readflag = readflag;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }
}
