/*
 * Base for message contents that keep file metadata in a JSONObject, extra, which checkExtra
 * creates on first write. Put methods write keys into it, and getters read through safe calls, so
 * a missing extra or key gives null. putFileInfo turns a byte count into size and unit entries.
 * buildExtra returns null here, and subclasses override it.
 */
package com.ixlevel.whochat.imlib.model

import java.math.RoundingMode
import java.text.DecimalFormat

import com.garbetra.imcore.message.model.IMessageContent
import org.json.JSONObject

/** The size units are the IM core's; this package reads them under their short name. */
typealias FileUnit = IMessageContent.FileUnit

abstract class MessageContent {
    var extra: JSONObject? = null

    protected fun checkExtra() {
        if (extra == null) extra = JSONObject()
    }

    /**
     * Divides by 1024 until the value is under 1024: 1536 gives "1.5" KB, and 5,000,000 gives
     * 4882.8 KB, then "4.77" MB. From 1024 GB up nothing is written, so any earlier size and unit
     * stay.
     */
    fun putFileInfo(size: Long) {
        val s = size / 1024.0
        // 判断这个大小
        if (s < 1024) {
            this.putFileSize(format(s))
            putUnit(FileUnit.KB.unit)
            return
        }

        val m: Double = s / 1024
        if (m < 1024) {
            this.putFileSize(format(m))
            putUnit(FileUnit.MB.unit)
            return
        }

        val g: Double = m / 1024
        if (g < 1024) {
            this.putFileSize(format(g))
            putUnit(FileUnit.GB.unit)
            return
        }

        // LG 以上单位考虑舍弃
    }

    /**
     * 格式化文件大小
     */
    private fun format(v: Double): String {
        // CEILING rounds up at two decimals, so 1.001 gives "1.01"; trailing zeros are dropped, so
        // 2.0 gives "2".
        val df = DecimalFormat("#.##") // 设置格式，表示保留小数点后两位
        df.roundingMode = RoundingMode.CEILING // 设置舍入模式为 CEILING，总是向上取整
        return df.format(v)
    }

    /**
     * 放置文件的名称
     */
    fun putName2Extra(name: String) {
        checkExtra()
        // The !! is needed because extra is a mutable property and cannot be smart-cast after
        // checkExtra.
        extra!!.put("name", name)
    }

    /**
     * 取出附加信息中的名称
     */
    fun getNameFromExtra(): String? {
        return extra?.opt("name")?.toString()
    }
    
    fun putFileSize(size: String) {
        checkExtra()
        extra!!.put("size", size)
    }

    fun putUnit(s: String) {
        checkExtra()
        extra!!.put("unit", s)
    }

    /**
     * 放置云桶
     */
    fun putBucket(bucket: String) {
        checkExtra()
        extra!!.put("bucket", bucket)
    }

    fun getBucket(): String? {
        return extra?.opt("bucket")?.toString()
    }

    /**
     * 放置key
     */
    fun putObjectKey(objectKey: String) {
        checkExtra()
        extra!!.put("objectKey", objectKey)
    }

    fun getObjectKey(): String? {
        return extra?.opt("objectKey")?.toString()
    }

    fun getSize(): String? {
        return extra?.opt("size")?.toString()
    }

    /**
     * 带单位的size
     */
    fun getUnit(): String {
        // Unlike the other getters, this falls back to an empty string.
        return extra?.opt("unit")?.toString()?:""
    }


    /**
     * 创建附加消息
     */
    open fun buildExtra():JSONObject?{
        return null;
    }

}
