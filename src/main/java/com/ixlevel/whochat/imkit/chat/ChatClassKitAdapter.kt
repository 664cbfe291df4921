package com.ixlevel.whochat.imkit.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.items.ClassKit
import com.ixlevel.whochat.data.items.ClassKitModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.res2.LayoutIds
import app.res2.ResourceIds

class ChatClassKitAdapter :
    BaseQuickAdapter<ClassKitModel, BaseViewHolder>(LayoutIds.itemChatClassKit, kitModels) {
    override fun convert(holder: BaseViewHolder, item: ClassKitModel) {
        val icon = item.kit.icon
        // A kit without an icon leaves whatever image the recycled holder already showed.
        if (icon != null) {
            holder.getViewOrNull<ImageView>(ResourceIds.kitIcon)?.setImageResource(icon)
        }
        if(item.kit == ClassKit.TASK){
        // The label is set only after the user lookup finishes, in a scope tied to this item view.
        // Until then a recycled holder keeps its old text.
        holder.itemView.getViewScope().launch(Dispatchers.Main) {
            val studentKitName = if(UserInfoManager.instance.loadUserInfo(UserInfo.uid)?.roleIsStudent() == true)
                item.kit.kitName
            else
                null
            // Non-students and unknown users get the fixed fallback label.
            holder.setText(ResourceIds.kitName,studentKitName ?: "课件")
            }
        }else{
            holder.setText(ResourceIds.kitName,item.kit.kitName)
        }
    }

    companion object {
        /**
         * Held in the companion, so every adapter instance shares this one list.
         */
        private val kitModels = arrayListOf(
            ClassKitModel(ClassKit.TASK)
                ,ClassKitModel(ClassKit.HOMEWORK)
                ,ClassKitModel(ClassKit.QUESTIONNAIRE)
        )
    }

}
