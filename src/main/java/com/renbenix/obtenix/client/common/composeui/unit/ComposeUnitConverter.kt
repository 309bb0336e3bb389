package com.renbenix.obtenix.client.common.composeui.unit

/**
 * Has no members; the conversion is the top-level Dp.toSp function.
 */
class ComposeUnitConverter {
}
