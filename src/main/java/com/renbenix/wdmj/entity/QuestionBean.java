package com.renbenix.wdmj.entity;

import java.util.List;

/**
 * 问卷的一类题：标题、代码和各题。
 */
public class QuestionBean {
    private String title;
    private String code;
    private List<QuestionIndexBean> questionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<QuestionIndexBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionIndexBean> questionList) {
        this.questionList = questionList;
    }

}
