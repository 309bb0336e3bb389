package com.renbenix.plugincommon;

/**
 * A downloaded file handed to a Handler as Message.obj: the file itself (a Bitmap for pictures) and
 * the url it came from.
 */
public class FileDeliver {
    private Object file;
    private String url;

    public FileDeliver(Object file, String url) {
        this.file = file;
        this.url = url;
    }

    public Object getFile() {
        return file;
    }

    public void setFile(Object file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
