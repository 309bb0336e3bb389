package com.renbenix.obtenix.qmipc.appsipc.payload;

/**
 * App 之间 ipc 的 json 载荷基类：每个载荷都带 msgType，作为语义类别（见 CommonAppIpcEventObserver）。
 * 子类加上各自业务字段，Gson 序列化时 msgType 与子类字段同在一层。
 */
public class BasePayloadBean {
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * 把本对象的基类字段复制到 info 上，info 为 null 时什么都不做。
     */
    public void updateTo(BasePayloadBean info) {
        if (info == null) {
            return;
        }
        info.msgType = msgType;
    }
}
