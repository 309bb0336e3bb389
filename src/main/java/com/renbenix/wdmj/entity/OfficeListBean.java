package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 视频问诊的科室列表。
 */
public class OfficeListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** 一个科室：id 和名称。 */
    public static class ListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
