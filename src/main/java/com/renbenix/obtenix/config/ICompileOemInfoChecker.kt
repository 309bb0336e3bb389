package com.renbenix.obtenix.config

/**
 * 用于查询编译时的OEM定制信息.
 */
interface ICompileOemInfoChecker {

    /**
     * 判断OEM定制信息中是否包含指定内容
     * @param [info] 定制信息
     * @return 是否包含
     */
    fun judgeFunction(info: String): Boolean
}
