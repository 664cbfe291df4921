/*
 * Shows a homework notification card in the chat list and, on tap, sends the current user to a
 * screen chosen by role and by whether the homework is still active. Content routing works like
 * the other providers: isContentSupported picks HomeworkMessage, bindContentHolder and bindContent
 * cast and delegate. Binding is synchronous and fills the title, body and deadline. The click
 * handler starts a coroutine on the row's view scope that loads the current user's info first and
 * only then starts an activity.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import android.content.Intent
import android.view.ViewGroup
import adapter.AdapterHost
import adapter.AdapterViewHolder
import app.chat.model.MessageItem
import app.permission2.formatTime
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.garbetra.imcore.message.model.HomeworkMessage
import com.garbetra.imcore.message.model.IMessageContent
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.imlib.util.viewScope
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkDeleteActivity
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailActivity
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.HomeworkStatisticActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeworkNotifyProvider: BaseMessageItemProvider<IMessageContent>() {
    /**
     * Null content fails the type check and is rejected.
     */
    override fun isContentSupported(content: IMessageContent?) = content is HomeworkMessage

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder =
        AdapterViewHolder(parent.context, inflateView(parent, LayoutIds.homeworkNotifyItem))

    override fun bindContentHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        content: IMessageContent?,uiMessage: MessageItem, position: Int, list: List<Any>,
        adapter: AdapterHost?,
    ) {
        bindMessageContentViewHolder(holder, parentHolder, content as HomeworkMessage, uiMessage,  position, list, adapter
        )
    }

    override fun bindContent(
        holder: AdapterViewHolder,
        content: IMessageContent,uiMessage: MessageItem, position: Int, list: List<Any>,
        adapter: AdapterHost?,
    ): Boolean = onItemClick(holder, content as HomeworkMessage, uiMessage, position, list, adapter)

    fun bindMessageContentViewHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        data: HomeworkMessage?,uiMessage: MessageItem, position: Int, list: List<Any?>,
        adapter: AdapterHost?,
    ) {
        // When data is null, all three texts are set to "", which clears values left over in a
        // reused holder.
        holder.setText(ResourceIds.notifyTitle,data?.title?:"")
        holder.setText(ResourceIds.notifyContent,data?.context?:"")
        // submitDeadline is a string parsed with toLongOrNull, so a null or non-numeric value such
        // as "abc" gives "" instead of throwing. A numeric value is formatted with formatTime and
        // then prefixed with a fixed label.
        holder.setText(ResourceIds.notifyDeadline,
                data?.submitDeadline?.toLongOrNull()?.
                    let { formatTime(it) }?.let { "截止时间: "+it } ?:""
        )
    }

    fun onItemClick(
        holder: AdapterViewHolder,
        data: HomeworkMessage,uiMessage: MessageItem, position: Int, list: List<Any?>,
        adapter: AdapterHost?,
    ): Boolean {
        holder.itemView.run {
            viewScope.launch(Dispatchers.Main) {
                // The role comes from the stored user info for UserInfo.uid. If that info is null,
                // both role checks below are false and nothing opens.
                val uinfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid);
                // The teacher check runs first, so a user matching both roles takes the teacher
                // path.
                if(uinfo?.roleIsTeacher()==true){
                    // Inactive homework goes to HomeworkDeleteActivity for both roles. Only the
                    // third argument differs: true on this teacher path, false on the student
                    // path.
                    if(!data.isActive) HomeworkDeleteActivity.start(holder.context,false,true)
                    else{
                        holder.context.startActivity(Intent(holder.context, HomeworkStatisticActivity::class.java).apply {
                            // The receiving screen reads the homework's businessId under the
                            // "homeworkId" key.
                            putExtra("homeworkId",data.businessId)
                        })
                    }
                }
                else if(uinfo?.roleIsStudent()==true){
                    if(!data.isActive) HomeworkDeleteActivity.start(holder.context,false,false)
                    else{
                        holder.context.startActivity(Intent(holder.context, StuHomeworkDetailActivity::class.java).apply {
                            putExtra("homeworkId",data.businessId)
                            // The student detail screen is told explicitly that the viewer is not
                            // in the teacher role.
                            putExtra("isTeaRole",false)
                        })
                    }
                }
            }
        }







        // Returns true at once, before the coroutine runs, so the click counts as handled even if
        // no screen ends up opening.
        return true
    }


}
