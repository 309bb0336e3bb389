package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 就诊记录列表。
 */
public class MedicalRecordBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** 一次就诊：编号、就诊日期、类型（门诊、急诊）、医院和科室。 */
    public static class ResultBean {
        private String wdid;
        private String jzrq;
        private String jzlx;
        private String yymc;
        private String jzksmc;

        public String getWdid() {
            return wdid;
        }

        public void setWdid(String wdid) {
            this.wdid = wdid;
        }

        public String getJzrq() {
            return jzrq;
        }

        public void setJzrq(String jzrq) {
            this.jzrq = jzrq;
        }

        public String getJzlx() {
            return jzlx;
        }

        public void setJzlx(String jzlx) {
            this.jzlx = jzlx;
        }

        public String getYymc() {
            return yymc;
        }

        public void setYymc(String yymc) {
            this.yymc = yymc;
        }

        public String getJzksmc() {
            return jzksmc;
        }

        public void setJzksmc(String jzksmc) {
            this.jzksmc = jzksmc;
        }

    }

}
