package com.talratix.voicesdk.chat.entity;

/**
 * Description :聚言语义返回的公共结构：识别文本 text、操作 operation、技能 service，data 为具体数据
 * （单条为对象，列表为数组，见 CurrentAnswer / CurrentListAnswer）
 */
public class StormoraiAnswer<T> {
    private String text;
    private String operation;
    private String service;
    private T data;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
