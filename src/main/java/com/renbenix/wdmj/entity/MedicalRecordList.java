package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 就诊记录（保健档案页保存的一份）。
 */
public class MedicalRecordList {
    private List<MedicalRecordBean.ResultBean> list;

    public List<MedicalRecordBean.ResultBean> getList() {
        return list;
    }

    public void setList(List<MedicalRecordBean.ResultBean> list) {
        this.list = list;
    }

}
