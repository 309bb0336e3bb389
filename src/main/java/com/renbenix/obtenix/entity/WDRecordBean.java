package com.renbenix.obtenix.entity;

/**
 * 一条无线设备触发记录：哪个设备（id、类型、名称）在什么时间触发。
 */
public class WDRecordBean {
    private String id;
    private String type;
    private String name;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
