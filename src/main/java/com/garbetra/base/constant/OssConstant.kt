/*
 * Short string key constants for STS credential fields, from an init flag to an expiry time.
 */
package com.garbetra.base.constant

const val STS_IS_INITED = "s_ok"
const val STS_ACC_ID = "s_aid"
const val STS_ACC_SECRET = "s_ascr"
const val STS_SEC_TOKEN = "s_scrtok"
const val STS_BUCKET = "s_bk"
const val STS_END_POINT = "s_ep"
const val STS_EXP_TIME = "s_extm"
