/*
 * Pairs each AI channel code string with a display nickname. The codes match the numbers in the
 * AI_ entries of CC.
 */
package com.garbetra.imcore.enums

/**
 * AI的channle和其对应的昵称
 * */
enum class Channel(val value: String, val txt: String) {
    BING("9090", "小彬"), BARD("9094", "小谷"), ZHIPU("9098", "小智"),
    TE("9099", "小特"), GEMINI("9100", "小吉"), LLAMA("9101", "小玛"), FASTGPT("9199", "FASTGPT"),
    NULL("", "")
}
