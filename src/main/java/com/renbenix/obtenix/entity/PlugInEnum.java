/*
 * Groups the codes used by plugins: two string keys whose values equal their own names,
 * service-type codes mostly from 35 to 74 with gaps plus 1000 for other scenes, message kinds,
 * smaller service-type codes and session categories. Values are not unique across groups, so a
 * number only means something when the caller already knows which group it is compared against.
 */
package com.renbenix.obtenix.entity;

/*******************************************************************************
 * PURPOSE : 插件中用到的静态常量
 *******************************************************************************/
public class PlugInEnum {
    /** 硬件加速 */
    public final static String HARDWARE_ACCELERATION = "HARDWARE_ACCELERATION";
    /** 外接 */
    public final static String Using_external = "Using_external";
    /**
     * Shares the value 7 with WD_DEV_BL_HAVEPERSON, so the two cannot both be case labels in one
     * switch.
     */
    public final static int HEALTH_ASSISTANT = 7;
    
    /** 菜谱 */
    public static final int NUITRITION_FOOD_SERVICE = 35;
    /** 饮食治疗 */
    public static final int DIET_THERAPY_SERVICE = 36;
    /** 家庭烹饪 */
    public static final int FAMILY_COOK_SERVICE = 37;
    /** 家政 */
    public static final int FAMILY_MAID = 38;
    /** 陪诊 */
    public static final int PATIENTS_ACCMPANY_SERVCIE = 39;
    /** 家政保洁 */
    public static final int HOME_CLEANING_SERVICES = 40;
    /** 电器维修 */
    public static final int ELECTRICAL_APPLIANCE_REPAIR = 43;
    /** 电器清洗 */
    public static final int ELECTRICAL_APPLIANCE_CLEANING = 45;
    /** 管道疏通 */
    public static final int PIPELINE_CHOKING_SERVICE = 46;
    /** 搬家服务 */
    public static final int MOVER_SERVICE = 47;
    /** 营养餐上门 */
    public static final int NOURISHING_FOOD_SERVICE = 49;
    /** 中医保健 */
    public static final int TCM = 50;
    /** 远程门诊 */
    public static final int MEDICAL_CONSULTATION = 51;
    /** 康复护理 */
    public static final int REHAB_CENTRE = 52;
    /** 保健产品 */
    public static final int HEALTH_PRODUCT = 56;
    /** 医疗器械 */
    public static final int MEDICAL_APPLIANCE = 57;
    /** 养老产品 */
    public static final int ELDERLY_CARE_PRODUCT = 61;
    /** 国内旅游 */
    public static final int DOMESTIC_TOUR = 63;
    /** 短途出行 */
    public static final int SHORT_TRIP = 64;
    /** 速冻精加工食品 */
    public static final int FROZEN_FOODS = 65;
    /** 保洁保姆 */
    public static final int CLEANING_SERVICES = 66;
    /** 运送配送（付费陪护） */
    public static final int TRANSPORT_AND_DELIVERY = 67;
    
    /** 全身按摩 */
    public static final int WHOLE_BODY_MASSAGE = 68;
    /** 面部按摩护理 */
    public static final int FACE_MASSAGE = 69;
    /** 背部全按摩 */
    public static final int FULL_BACK_MASSAGE = 70;
    /** 胸部按摩 */
    public static final int CHEST_MASSAGE = 71;
    /** 前列腺按摩 */
    public static final int PROSTATE_MASSAGE = 72;
    /** 足疗 */
    public static final int FOOT_MASSAGE = 73;
    /** 腿部按摩 */
    public static final int LEG_MASSAGE = 74;
    
	/** 其他场景 */
	public static final int OTHER = 1000;

	/** 家庭一键报警  接收发送类型 */
	public static final int MSG_INFRARED = 8;
	/**
	 * Shares 13 with NUITRITION_FOOD_THERAPY; code reading this value must already know which
	 * group it belongs to.
	 */
	public static final int MSG_GROUP_CALLOUT = 13;
	public static final int MSG_GROUP_CALLIN = 14;
	public static final int UPLOAD_ANY_FILE_FAIL = 33;//上传任意文件失败
	/**
	 * These small codes (13, 17, 18, 8, 9, 11) sit well below the 35 to 74 range used for services
	 * above.
	 */
	public static final int NUITRITION_FOOD_THERAPY = 13;
	public static final int DAILY_MEALS_SERVICE = 17; // 每日膳食服务
	public static final int REHAB_AND_NURSING_SERVICE = 18; // 康复护理服务
	/**
	 * Equals MSG_INFRARED (8), so the same rule on overlapping values applies.
	 */
	public static final int EMERGENCY_HELP = 8; // 一键报警
	public static final int MEDICAL_VISIT_ACCOMPANY = 9; // 就医陪护

	public static final int FINE_FOODS_SUPPLY = 11;
	/** 短信用关联类型 session type */
	public static final int SERVER_CATEGORY_DOCTOR = 1; // 医生
	public static final int SERVER_CATEGORY_NURSE = 2;// 护士
	public static final int SERVER_CATEGORY_HOSEKEEPING = 3;// 家政类服务
	public static final int SERVER_CATEGORY_SHOP = 4; // 店铺
	public static final int SERVER_CATEGORY_DELIVER_MEALS = 5; // 配餐类服务
	/**
	 * 12 sits apart from the 1 to 5 run of categories above it and is the only one here without
	 * the SERVER_CATEGORY_ prefix.
	 */
	public static final int HOME_APPLIANCES_SERVICE = 12; // 家电服务
	/**
	 * Same value as HEALTH_ASSISTANT at the top of the class.
	 */
	public static final int WD_DEV_BL_HAVEPERSON = 7;			//无线设备蓝牙有人
}
