package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 就诊详情：诊断说明。
 */
public class HealthRecordDetailBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** 一条诊断说明。 */
    public static class ResultBean {
        private String jzzdsm;

        public String getJzzdsm() {
            return jzzdsm;
        }

        public void setJzzdsm(String jzzdsm) {
            this.jzzdsm = jzzdsm;
        }

    }

}
