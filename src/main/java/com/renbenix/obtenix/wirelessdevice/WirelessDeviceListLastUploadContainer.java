/*
 * Remembers the wireless device list last uploaded successfully, keyed by device id, so
 * WirelessDeviceManager can tell whether a list changed before uploading it again.
 * updateLastUploadList replaces the snapshot after a successful upload, and
 * isDeviceListSameAsLastUpload compares a candidate list against it. All three public methods lock
 * on the instance.
 */
package com.renbenix.obtenix.wirelessdevice;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.wirelessdevice.bean.EmergencyToolBean;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WirelessDeviceListLastUploadContainer {
    private static final WirelessDeviceListLastUploadContainer ourInstance = new WirelessDeviceListLastUploadContainer();

    public static WirelessDeviceListLastUploadContainer getInstance() {
        return ourInstance;
    }

    /**
     * Keyed by getId, so entries sharing an id collapse into one, and the later entry wins.
     */
    private HashMap<String, EmergencyToolBean> lastUploadDeviceListMap = new HashMap<>();
    private WirelessDeviceListLastUploadContainer() {
    }

    public boolean isDeviceListSameAsLastUpload(List<EmergencyToolBean> list) {
        synchronized (this) {
            try {
                // Both empty counts as unchanged; exactly one empty counts as changed.
                boolean isLastUploadNull = (lastUploadDeviceListMap == null || lastUploadDeviceListMap.size() == 0);
                boolean isListNull = (list == null || list.size() == 0);

                if (isLastUploadNull || isListNull) {
                    if (isLastUploadNull && isListNull) {
                        return true;
                    }

                    return false;
                }

                // After the size check, each candidate must find an equal stored bean under its
                // id; an id absent from the snapshot makes the result false.
                if (lastUploadDeviceListMap.size() != list.size()) {
                    return false;
                }

                for (EmergencyToolBean deviceBean : list) {
                    EmergencyToolBean lastUploadDeviceBean = lastUploadDeviceListMap.get(deviceBean.getId());
                    if (!isDeviceEqual(lastUploadDeviceBean, deviceBean)) {
                        return false;
                    }
                }

                return true;
            } catch (Exception e) {
                Logger.error("ex:" + e.getMessage());
                e.printStackTrace();
                return false;
            }
        }
    }

    // 逐字段比较，时间只比较前缀
    private boolean isDeviceEqual(EmergencyToolBean o, EmergencyToolBean that) {
        // Stay time, id, type and name must match exactly; only the time string uses the looser
        // prefix rule.
        if (o == that) return true;
        if (that == null || o.getClass() != that.getClass()) return false;
        return o.getStayTime() == that.getStayTime() &&
                Objects.equals(o.getId(), that.getId()) &&
                Objects.equals(o.getType(), that.getType()) &&
                Objects.equals(o.getName(), that.getName()) &&
                isDeviceTimeEqualFixBug(o.getTime(), that.getTime());
    }

    private boolean isDeviceTimeEqualFixBug(String time1, String time2) {
        // True for the same reference, including both null, or when the stored time1 starts with
        // the new time2; "abc123" against "abc" matches, but not the reverse.
        return time1 == time2 || (time1 != null && time1.startsWith(time2));
    }

    public void updateLastUploadList(List<EmergencyToolBean> newList) {
        synchronized (this) {
            // Null or empty input leaves an empty snapshot, which then matches only an empty list.
            lastUploadDeviceListMap = new HashMap<>();
            if (newList != null && newList.size() != 0) {
                for (EmergencyToolBean emt : newList) {
                    lastUploadDeviceListMap.put(emt.getId(), emt);
                }
            }
        }
    }

    /**
     * True only when the id is present in the current snapshot.
     */
    public boolean isDeviceExistInLastUploadList(String deviceId) {
        synchronized (this) {
            return lastUploadDeviceListMap.get(deviceId) != null;
        }
    }
}
