/*
 * Mutable holder for one URL string, which is null until setUrl is called.
 */
package com.renbenix.obtenix.phone.common;

public class FileURLBean {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
