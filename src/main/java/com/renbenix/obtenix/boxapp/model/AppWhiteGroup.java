package com.renbenix.obtenix.boxapp.model;

/**
 * One group of the app whitelist JSON (AppWhiteModel.appWhiteGroupList). Nothing reads a group's
 * fields: BoxAppInfoHelper uses the model's result list only.
 */
public class AppWhiteGroup {
}
