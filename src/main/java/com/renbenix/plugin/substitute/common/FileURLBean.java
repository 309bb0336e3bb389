package com.renbenix.plugin.substitute.common;

/**
 * The server's answer to a file upload: the stored file's name and the URL to fetch it from.
 */
public class FileURLBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
