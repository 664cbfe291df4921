/*
 * One question option, mostly mutable nullable fields; bucketName and fileName locate the option
 * image, per its comment.
 */
package com.ixlevel.whochat.data.network.dto

data class QuestionOptionParam(

    val questionId: String? = null,

    var optionId: String? = null,

    var content: String? = null,

    var orderNum: Int? = null,

    var isChosen: Int? = null,

    //选项图片
    var bucketName: String? = null,
    var fileName: String? = null,
    val isOtherOptions: Boolean? = false

) {
    companion object {

        /**
         * A single shared instance, so changing its var fields affects every user of OPTION_OTHER.
         */
        val OPTION_OTHER =
            QuestionOptionParam(
                content = "其他", isOtherOptions = true
            )
    }
}
