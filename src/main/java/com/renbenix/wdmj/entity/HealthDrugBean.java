package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 用药记录。
 */
public class HealthDrugBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /** 一种药：医院、开方时间和药品名称。 */
    public static class ResultBean {
        private String yymc;
        private String kfsj;
        private String xmmc;

        public String getYymc() {
            return yymc;
        }

        public void setYymc(String yymc) {
            this.yymc = yymc;
        }

        public String getKfsj() {
            return kfsj;
        }

        public void setKfsj(String kfsj) {
            this.kfsj = kfsj;
        }

        public String getXmmc() {
            return xmmc;
        }

        public void setXmmc(String xmmc) {
            this.xmmc = xmmc;
        }

    }

}
