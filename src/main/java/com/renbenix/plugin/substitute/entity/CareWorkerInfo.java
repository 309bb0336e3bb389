package com.renbenix.plugin.substitute.entity;

/**
 * A care worker (服务人员) in the staff list of a long-term care order: id, name, photo path,
 * skill level and note.
 */
public class CareWorkerInfo {
	private long id;
	private String ppl_name;          //姓名
	private String ppl_photo;         //头像路径
	private int staff_skill_level;    //技能等级
	private String ppl_note;          //简介

	public long getId() {
		return id;
	}

	public String getPpl_name() {
		return ppl_name;
	}

	public String getPpl_photo() {
		return ppl_photo;
	}

	public int getStaff_skill_level() {
		return staff_skill_level;
	}

	public String getPpl_note() {
		return ppl_note;
	}
}
