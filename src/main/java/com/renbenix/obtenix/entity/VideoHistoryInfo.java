/*
 * Wraps a list of call records; the list starts null and the getter returns the stored list
 * itself, so callers' edits change this object.
 */
package com.renbenix.obtenix.entity;

import java.util.List;

/*******************************************************************************
 * Description: 通话记录信息
 *******************************************************************************/
public class VideoHistoryInfo {

    List<VideoCallRecordInfo> recordInfo;

    public List<VideoCallRecordInfo> getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(List<VideoCallRecordInfo> recordInfo) {
        this.recordInfo = recordInfo;
    }
}
