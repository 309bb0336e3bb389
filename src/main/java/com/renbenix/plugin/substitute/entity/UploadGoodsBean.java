package com.renbenix.plugin.substitute.entity;

/**
 * A picture picked for upload: its address, and whether that address is a network (server) one.
 */
public class UploadGoodsBean {
	private String url;
	private boolean isNet;

	public UploadGoodsBean(String url, boolean isNet) {
		this.url = url;
		this.isNet = isNet;
	}

	public String getUrl() {
		return url;
	}

	public boolean isNet() {
		return isNet;
	}
}
