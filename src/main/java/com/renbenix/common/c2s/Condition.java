package com.renbenix.common.c2s;

/**
 * Search condition sent with /app/user/search under the key "condition": the text searched for.
 */
public class Condition {

    String condition;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
