package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 用药记录（保健档案页保存的一份）。
 */
public class DrugList {
    private List<HealthDrugBean.ResultBean> list;

    public List<HealthDrugBean.ResultBean> getList() {
        return list;
    }

    public void setList(List<HealthDrugBean.ResultBean> list) {
        this.list = list;
    }

}
