/*
 * Models a customer brand as a string wrapper with a private constructor, so instances come only
 * from the shared constants or from parse. parse compares the input against the known list and
 * returns the shared instance on a match; otherwise it returns a fresh instance holding the raw
 * string.
 */
package com.renbenix.obtenix.context.infotype

// OEM品牌
class CustomerBrand private constructor(val value: String) {
    companion object {
        // 常量定义
        val CUSTOMER_BRAND_XJB = CustomerBrand("obtenix")
        /**
         * Only this constant is a plain static field for Java callers; the others are reached
         * through companion getters.
         */
        @JvmField
        val CUSTOMER_BRAND_CJM = CustomerBrand("changjingmao")
        val CUSTOMER_BRAND_XJBSUB_Q6 = CustomerBrand("xjbsubq6")
        val CUSTOMER_BRAND_FSZJ = CustomerBrand("fenshenzaijia")
        val CUSTOMER_BRAND_BOAT_KEBANNI = CustomerBrand("kebanni")
        val CUSTOMER_BRAND_XIYATU = CustomerBrand("xiyatu")

        /**
         * Returned only for null or blank input: it is not in the known list, so parse("unknown")
         * yields a new instance instead.
         */
        val CUSTOMER_BRAND_UNKNOWN = CustomerBrand("unknown")

        // 所有已知的品牌
        private val CUSTOMER_BRANDS = arrayOf(
            CUSTOMER_BRAND_XJB,
            CUSTOMER_BRAND_FSZJ,
            CUSTOMER_BRAND_BOAT_KEBANNI,
            CUSTOMER_BRAND_XIYATU,
            CUSTOMER_BRAND_CJM,
            CUSTOMER_BRAND_XJBSUB_Q6,
        )

        // 解析类型字符串
        fun parse(typeStr: String?): CustomerBrand {
            if (typeStr.isNullOrBlank()) {
                return CUSTOMER_BRAND_UNKNOWN
            }
            var brand = CUSTOMER_BRAND_UNKNOWN
            for (b in CUSTOMER_BRANDS) {
                if (b.value == typeStr) {
                    brand = b
                    break
                }
            }
            // An identity test against the sentinel. This class has no equals override, so
            // parse("acme") called twice gives two objects that compare unequal.
            return if (brand === CUSTOMER_BRAND_UNKNOWN) {
                // 未知品牌按原字符串创建
                CustomerBrand(typeStr)
            } else {
                brand
            }
        }
    }
}
