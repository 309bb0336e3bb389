package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 检查报告列表。
 */
public class InspectionReportBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** 一份检查报告：编号、建档时间、医院、项目和检验日期（yyyy-MM-ddTHH:mm:ss）。 */
    public static class ResultBean {
        private String wdid;
        private String createTime;
        private String yymc;
        private String bgdlbbmmc;
        private String jyrq;

        public String getWdid() {
            return wdid;
        }

        public void setWdid(String wdid) {
            this.wdid = wdid;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getYymc() {
            return yymc;
        }

        public void setYymc(String yymc) {
            this.yymc = yymc;
        }

        public String getBgdlbbmmc() {
            return bgdlbbmmc;
        }

        public void setBgdlbbmmc(String bgdlbbmmc) {
            this.bgdlbbmmc = bgdlbbmmc;
        }

        public String getJyrq() {
            return jyrq;
        }

        public void setJyrq(String jyrq) {
            this.jyrq = jyrq;
        }

    }

}
