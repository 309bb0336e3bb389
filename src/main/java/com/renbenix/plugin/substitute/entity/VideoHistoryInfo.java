package com.renbenix.plugin.substitute.entity;

import com.renbenix.obtenix.entity.VideoCallRecordInfo;

import java.util.List;

/**
 * Wraps a list of call records. The list is null until set, and the setter stores the given list
 * itself.
 */
public class VideoHistoryInfo {
    List<VideoCallRecordInfo> recordInfo;

    public List<VideoCallRecordInfo> getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(List<VideoCallRecordInfo> recordInfo) {
        this.recordInfo = recordInfo;
    }
}
