package com.renbenix.obtenix.api.bean;

import java.util.List;

/**
 * Answer of /app/user/getoperatorlist: the contacts operated on this user's behalf.
 */
public class OperatorListGetResult {
    List<OperatorListFriendBean> operatorList;

    public List<OperatorListFriendBean> getOperatorList() {
        return operatorList;
    }

    public void setOperatorList(List<OperatorListFriendBean> operatorList) {
        this.operatorList = operatorList;
    }
}
