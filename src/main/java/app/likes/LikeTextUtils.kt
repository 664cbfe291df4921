/*
 * Renders the "liked by" line of a post and converts feed entities into share messages.
 * bindLikeUsers hides the TextView when there are no likers; otherwise it collects the non-null
 * names and passes them to setNameListText. setNameListText measures the usable width and uses
 * SpanUtils to build a like icon followed by comma-joined names. When there are more than 13
 * names, it adds a clickable "更多" label and arrow, and both open the full list through
 * showLikeList.
 */
package app.likes

import android.content.res.Resources
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.extensions.setGone
import app.extensions.setVisible
import com.lxj.xpopup.XPopup
import app.res2.ColorRes
import app.res2.DrawableIds
import app.util4.AppContext
import ext.colorOf
import com.blankj.utilcode.util.SpanUtils
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.data.network.response.BookmarkBean
import com.ixlevel.whochat.data.network.response.LikeUser
import com.ixlevel.whochat.data.network.response.QueryMomentData2
import com.ixlevel.whochat.ui.dialog.LikeFullScreenDialog

/**
 * Only the first 13 names are joined. More than 13 names switches to the "更多" layout, which opens
 * the full list.
 */
fun TextView.setNameListText(nameList: List<String>, numbers: String){
    // 计算文本宽度
    val availableWidth = measureContentWidth(this)

    // Width of the trailing "更多" block: 8dp of spacing, the label, 4dp (truncated to whole pixels)
    // and 16dp for the arrow image.
    val closeIconTextWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics) + paint.measureText("更多")+
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt() +
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)

    // Width of the leading like icon (18dp) plus the 8dp space after it.
    val imgWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, Resources.getSystem().displayMetrics) +
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics)
    // With 13 names or fewer this stays false, so the plain layout is used.
    var showMore  = nameList.size > 13
    // Joins up to 13 names with a full-width comma, with no comma after the last one; reading
    // nameList[index] matches first[index] because first is a prefix of nameList.
    val first = nameList.take(13)
    var namesText = ""
    for (index in first.indices) {
        namesText += nameList[index]
        if(index < first.size - 1){
            namesText += "，"
        }
    }

    if(showMore){
        // Integer division by the width gives a line index, with and without the "更多" block added.
        // For example, with width 1000, names+icon+14th name at 1900 gives 1, and adding 150 gives
        // 2050, which is 2; the block would wrap, so the 14th name is dropped. At 1700 and 1850
        // both give 1, so the 14th name is kept.
        if(((paint.measureText(namesText) + imgWidth + paint.measureText(nameList[13])) / availableWidth.toFloat()).toInt() < ((closeIconTextWidth + (paint.measureText(namesText) + imgWidth + paint.measureText(nameList[13]))) / availableWidth.toFloat()).toInt()){
            namesText += "..."
        }else{
            namesText += "，" + nameList[13] + "..."
        }
        SpanUtils.with(this)
            .appendImage(DrawableIds.likeIcon, 2)
            .appendSpace(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt())
            .append(namesText).setLineHeight(lineHeight, 2)
            .appendSpace(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt())
            .append("更多").setForegroundColor(colorOf(ColorRes.moreTextColor)).setLineHeight(lineHeight, 2)
            .setClickSpan(object : ClickableSpan(){
                // Tapping the label and tapping the arrow both open the same full list, with all
                // names and the count string.
                override fun onClick(widget: View) {
                    showLikeList(this@setNameListText, nameList, numbers)
                }

                // Keeps the link in moreTextColor and removes the default underline that
                // ClickableSpan draws.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = this@setNameListText.colorOf(ColorRes.moreTextColor)
                    ds.isUnderlineText = false
                }
            })
            .appendSpace(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
            .appendImage(DrawableIds.moreArrow)
            .setClickSpan(
                object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        showLikeList(this@setNameListText, nameList, numbers)
                    }
                }
            ).create()
    }else{
        // Thirteen names or fewer: icon, 8dp space and names, with nothing clickable.
        SpanUtils.with(this)
            .appendImage(DrawableIds.likeIcon, 2)
            .appendSpace(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt())
            .append(namesText).setLineHeight(lineHeight, 2)
            .create()
    }
}

/**
 * isDestroyOnDismiss(true) discards the popup when it closes, so each tap builds a new dialog with
 * the current data.
 */
private fun showLikeList(view: TextView, data: List<String>, likeCount: String) {
    XPopup.Builder(view.getContext())
        .isDestroyOnDismiss(true)
        .asCustom(
            LikeFullScreenDialog(view.getContext())
            .setData(data, likeCount)
        )
        .show()
}

/**
 * measuredWidth is 0 until the view has been laid out, so the fallback below estimates the width.
 */
private fun measureContentWidth(view: TextView): Int {
    val fullWidth = view.measuredWidth
    if (fullWidth > 0) {
        return fullWidth
    }
    // Not measured yet: estimate from the screen width minus paddings
    val windowWidth = AppContext.getAppContext().resources.displayMetrics.widthPixels
    val screenPadding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 16f,
        Resources.getSystem().displayMetrics
    ) * 2
    val itemInternalPadding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 12f,
        Resources.getSystem().displayMetrics
    ) * 2
    // For example, 1080px wide at density 3: 1080 − 96 − 72 = 912.
    return (windowWidth - screenPadding - itemInternalPadding).toInt()
}

fun TextView.bindLikeUsers(likeUsers:  List<LikeUser?>?, numbers: String) {
    if(likeUsers == null || likeUsers.isEmpty()){
        setGone()
    } else {
        // Null entries and users without a name are filtered out, so the ?: "" fallback is never
        // used; if no names remain, the view is still shown with only the icon.
        val names: List<String> = likeUsers
            .filter { it?.name != null }
            .map { it?.name ?: "" }
        setVisible()
        setNameListText(names, numbers)
    }
}

/**
 * bookmark 实体 转成通用消息对象
 */
fun BookmarkBean.bookmarkToShareMessage(): ShareMomentMessage {
    // Maps a bookmark into a message, with null as the first and last arguments and detailUrl
    // passed twice; the cover fields become null when content is null.
    return ShareMomentMessage(
        null,
        name,
        avatar,
        detailUrl,
        detailUrl,
        content?.coverTitle,
        content?.coverImage,
        null,
    )
}

/**
 * QueryMomentData2 实体 转成通用消息对象
 */
fun QueryMomentData2.momentToShareMessage(): ShareMomentMessage {
    // Same layout as the bookmark mapping, but with userId first and the cover fields read
    // directly.
    return ShareMomentMessage(
        userId,
        name,
        avatar,
        detailUrl,
        detailUrl,
        coverTitle,
        coverImage,
        null,
    )
}
