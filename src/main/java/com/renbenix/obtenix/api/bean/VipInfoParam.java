/*
 * Adds no members; every field comes from BaseTargetUserIdParam.
 */
package com.renbenix.obtenix.api.bean;

public class VipInfoParam extends BaseTargetUserIdParam {
}
