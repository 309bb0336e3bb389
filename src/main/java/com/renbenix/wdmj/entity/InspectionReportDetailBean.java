package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 检查报告详情（各项指标为列表）。
 */
public class InspectionReportDetailBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** 一份报告的指标。 */
    public static class ResultBean {
        private List<ZbBean> zb;

        public List<ZbBean> getZb() {
            return zb;
        }

        public void setZb(List<ZbBean> zb) {
            this.zb = zb;
        }


        /** 一项指标：名称、结果、参考值、报告日期、单位和异常提示。 */
        public static class ZbBean {
            private String jczbmc;
            private String jczbjg;
            private String ckz;
            private String bgrq;
            private String jldw;
            private String ycts;

            public String getJczbmc() {
                return jczbmc;
            }

            public void setJczbmc(String jczbmc) {
                this.jczbmc = jczbmc;
            }

            public String getJczbjg() {
                return jczbjg;
            }

            public void setJczbjg(String jczbjg) {
                this.jczbjg = jczbjg;
            }

            public String getCkz() {
                return ckz;
            }

            public void setCkz(String ckz) {
                this.ckz = ckz;
            }

            public String getBgrq() {
                return bgrq;
            }

            public void setBgrq(String bgrq) {
                this.bgrq = bgrq;
            }

            public String getJldw() {
                return jldw;
            }

            public void setJldw(String jldw) {
                this.jldw = jldw;
            }

            public String getYcts() {
                return ycts;
            }

            public void setYcts(String ycts) {
                this.ycts = ycts;
            }

        }

    }

}
