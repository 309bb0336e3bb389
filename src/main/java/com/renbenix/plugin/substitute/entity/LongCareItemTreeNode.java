package com.renbenix.plugin.substitute.entity;

import java.util.List;

/**
 * A care item in the server's item tree: a category holds its items in the next level.
 */
public class LongCareItemTreeNode extends LongCareItem {
	private List<LongCareItemTreeNode> nextLevel;   //下一级

	public List<LongCareItemTreeNode> getNextLevel() {
		return nextLevel;
	}

	public void setNextLevel(List<LongCareItemTreeNode> nextLevel) {
		this.nextLevel = nextLevel;
	}
}
