/*
 * Holds two predefined command codes, which are read through the code property.
 */
package com.garbetra.imcore.enums

/**
 * 预定义的command的code值
 * */
enum class CommandCC(val code: Int) {
    FORECLOSE(1), RECALL(100)
}
