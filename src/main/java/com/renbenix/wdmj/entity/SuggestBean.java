package com.renbenix.wdmj.entity;

/**
 * One health suggestion of the "sugest" list: its title, its content (HTML) and when it was
 * published (startShowdate; may be missing).
 */
public class SuggestBean {
    private String title;
    private String content;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
