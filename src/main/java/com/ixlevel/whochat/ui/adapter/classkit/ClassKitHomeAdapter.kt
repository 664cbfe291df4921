/*
 * Shows a fixed list of four class kits in the order task, questionnaire, class data, homework,
 * each with a gradient background, an icon and a name. Icons are looked up by a resource name
 * built from the kit's enum name. The task kit's label depends on the signed-in user's role, which
 * loads asynchronously in the item view's scope. A tag on the item view lets that load notice when
 * the row has been rebound to another item before it writes.
 */
package com.ixlevel.whochat.ui.adapter.classkit

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.items.ClassKit
import com.ixlevel.whochat.data.items.ClassKitModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class ClassKitHomeAdapter :
    BaseQuickAdapter<ClassKitModel, BaseViewHolder>(
        layoutResId = R.layout.item_class_kit_home,
        data = mutableListOf(
            ClassKitModel(ClassKit.TASK),
            ClassKitModel(ClassKit.QUESTIONNAIRE),
            ClassKitModel(ClassKit.CLASSDATA),
            ClassKitModel(ClassKit.HOMEWORK)
        )
    ) {

    override fun convert(holder: BaseViewHolder, item: ClassKitModel) {
        bindKit(holder, item)
    }

    private fun bindKit(holder: BaseViewHolder, item: ClassKitModel) {
        with(holder) {
            getViewOrNull<View>(R.id.viewKitBg)?.also {
                val gradientDrawable = GradientDrawable()
                // Each known kit gets a two-colour gradient from top-left to bottom-right, and any
                // other kit falls back to the single default colour.
                gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
                when (item.kit) {
                    ClassKit.TASK -> {
                        gradientDrawable.colors = intArrayOf(
                            ContextCompat.getColor(context, R.color.kit_task_start),
                            ContextCompat.getColor(context, R.color.kit_task_end)
                        )
                    }

                    ClassKit.HOMEWORK -> {
                        gradientDrawable.colors = intArrayOf(
                            ContextCompat.getColor(context, R.color.kit_homework_start),
                            ContextCompat.getColor(context, R.color.kit_homework_end)
                        )
                    }

                    ClassKit.QUESTIONNAIRE -> {
                        gradientDrawable.colors = intArrayOf(
                            ContextCompat.getColor(context, R.color.kit_questionnaire_start),
                            ContextCompat.getColor(context, R.color.kit_questionnaire_end)
                        )
                    }

                    ClassKit.CLASSDATA -> {
                        gradientDrawable.colors = intArrayOf(
                            ContextCompat.getColor(context, R.color.kit_class_data_start),
                            ContextCompat.getColor(context, R.color.kit_class_data_end),
                        )
                    }

                    else -> {
                        gradientDrawable.colors = intArrayOf(
                            ContextCompat.getColor(context, R.color.kit_default),
                        )
                    }
                }

                it.background = gradientDrawable
            }

            runCatching {
                // For example, ClassKit.TASK becomes ic_home_course_kit_task, and getIdentifier
                // returns 0 when no drawable has that name. runCatching keeps a failure here from
                // stopping the name binding below.
                val iconSource = item.kit.name.lowercase(Locale.getDefault())
                val iconId =
                    context.resources.getIdentifier(
                        "ic_home_course_kit_${iconSource}",
                        "drawable",
                        context.packageName
                    )
                setImageResource(R.id.ivKitIcon, iconId)
            }
            // The bound item is stored on the row under the tvKitName id, so the coroutine below
            // can tell whether the row still shows the same item after loadUserInfo returns.
            itemView.setTag(R.id.tvKitName, item)
            if (item.kit == ClassKit.TASK) {
                itemView.getViewScope().launch(Dispatchers.Main) {
                    val courseWareName = item.kit.kitName

                    val userInfo = UserInfoManager.instance
                        .loadUserInfo(UserInfo.uid)

                    // Identity is compared, not equality. If the row was recycled and rebound
                    // while the user info loaded, this stale result is dropped.
                    if (itemView.getTag(R.id.tvKitName) !== item) return@launch

                    // Students see the kit's own kitName. Any other role, or a user whose info
                    // came back null, gets the fixed label 课件.
                    val displayName = if (userInfo?.roleIsStudent() == true) {
                        courseWareName
                    } else {
                        null
                    } ?: "课件"

                    setText(R.id.tvKitName, displayName)
                }
            } else {
                setText(R.id.tvKitName, item.kit.kitName)
            }
        }
    }
}
