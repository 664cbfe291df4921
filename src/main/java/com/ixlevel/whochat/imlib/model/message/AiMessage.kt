/*
 * Holds an AI reply's text, channel and image URIs. The init block matches channel against Channel
 * values to copy cloudUri into channel-specific fields. buildExtra writes those same fields to a
 * new JSONObject under channel-specific keys. An unmatched channel gives an empty object, and TE
 * only gets a fixed type entry.
 */
package com.ixlevel.whochat.imlib.model.message

import com.garbetra.imcore.enums.Channel
import com.ixlevel.whochat.imlib.model.MessageContent

import java.io.File

import org.json.JSONObject

class AiMessage(
    private val content: String,
    private val channel:String,
    private val localUri:String?,
    private val cloudUri:String?) : MessageContent() {

    private var imageUrl: String? = null
    private var originalImageUrl:String? = null
    private var imagePath:String? = null
    private var fileName:String? = null
    private var mediaUrl:String? = null
    private var mimeType: String? = null

    init {
        if(channel == Channel.BING.value){
            imageUrl = cloudUri
            originalImageUrl = cloudUri
        }else if(channel == Channel.BARD.value){
            this.imagePath = cloudUri
            // fileName stays null unless localUri names an existing file.
            if(!localUri.isNullOrEmpty()){
                val file = File(localUri)
                if(file.exists()){
                    this.fileName = file.name
                }
            }
        }else if(channel == Channel.GEMINI.value){
            this.mediaUrl = cloudUri
            this.mimeType = "image/jpeg"
        }
    }

    fun getContent():String{
        return this.content
    }
    fun getChannel():String{
        return this.channel
    }
    fun getLocalUri():String?{
        return this.localUri
    }
    fun getCloudUri():String?{
        return cloudUri
    }

    override fun buildExtra(): JSONObject {
        // Returns a fresh object rather than filling the inherited extra; org.json's put leaves
        // out keys whose value is null.
        return JSONObject().apply {
            if(channel == Channel.BING.value){
                put("imageUrl", imageUrl)
                put("originalImageUrl",originalImageUrl)
            }else if(channel == Channel.BARD.value){
                put("imagePath",imagePath)
                put("fileName", fileName)
            }else if(channel == Channel.GEMINI.value){
                put("mediaUrl", mediaUrl)
                put("mimeType", mimeType)
            }else if(channel == Channel.TE.value){
                put("type", "askStream")
            }
        }
    }

    fun getImageUrl(): String? {
        // Reads the inherited extra, not the imageUrl field, so it gives null until extra holds an
        // imageUrl key.
        return extra?.opt("imageUrl")?.toString()
    }
}
