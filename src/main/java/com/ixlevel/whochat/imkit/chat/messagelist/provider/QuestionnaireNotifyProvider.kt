/*
 * Shows a questionnaire notification card in the chat list and, on tap, opens the statistics
 * screen for teachers or the answering screen for students. The adapter uses isContentSupported to
 * route QuestionnaireMessage content here, and bindContentHolder and bindContent cast and delegate
 * to the binding and click methods. Binding only fills the title and body. The click handler loads
 * the current user's info in a coroutine on the row's view scope before deciding which activity to
 * start. Unlike the homework card, there is no deadline and no active-state check.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import android.content.Intent
import android.view.ViewGroup
import adapter.AdapterHost
import adapter.AdapterViewHolder
import app.chat.model.MessageItem
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.QuestionnaireMessage
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.imlib.util.viewScope
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.QuestionnaireStatisticsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuestionnaireNotifyProvider: BaseMessageItemProvider<IMessageContent>() {
    /**
     * Null or any other content type is rejected by the `is` check.
     */
    override fun isContentSupported(content: IMessageContent?) =
        content is QuestionnaireMessage

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder =
        AdapterViewHolder(parent.context, inflateView(parent, LayoutIds.questionnaireNotifyItem))

    override fun bindContentHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        content: IMessageContent?,uiMessage: MessageItem, position: Int, list: List<Any>,
        adapter: AdapterHost?,
    ) {
        bindMessageContentViewHolder(holder, parentHolder, content as QuestionnaireMessage,
            uiMessage,  position, list, adapter)
    }

    override fun bindContent(
        holder: AdapterViewHolder,
        content: IMessageContent,uiMessage: MessageItem, position: Int, list: List<Any>,
        adapter: AdapterHost?,
    ): Boolean = onItemClick(holder, content as QuestionnaireMessage,
           uiMessage, position, list, adapter)

    fun bindMessageContentViewHolder(
        holder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        data: QuestionnaireMessage?,uiMessage: MessageItem, position: Int, list: List<Any?>,
        adapter: AdapterHost?,
    ) {
        // Null data writes "" to both fields, so a reused holder shows no stale text.
        holder.setText(ResourceIds.notifyTitle,data?.title?:"")
        holder.setText(ResourceIds.notifyContent,data?.context?:"")
    }

    fun onItemClick(
        holder: AdapterViewHolder,
        data: QuestionnaireMessage,uiMessage: MessageItem, position: Int, list: List<Any?>,
        adapter: AdapterHost?,
    ): Boolean {
        holder.itemView.run {
            viewScope.launch(Dispatchers.Main) {
                // The role is looked up for the current UserInfo.uid. When the info is null,
                // neither branch runs and the tap does nothing.
                val uinfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid);
                // The teacher check comes first, so a user who has both roles gets the statistics
                // screen.
                if(uinfo?.roleIsTeacher()==true){
                    holder.context.startActivity(Intent(holder.context, QuestionnaireStatisticsActivity::class.java).apply {
                        // Both target screens receive the questionnaire's businessId under the
                        // same "questionnaireId" key.
                        putExtra("questionnaireId",data.businessId)
                    })
                }
                else if(uinfo?.roleIsStudent()==true){
                    holder.context.startActivity(Intent(holder.context, StuQuestionnaireMainActivity::class.java).apply {
                        putExtra("questionnaireId",data.businessId)
                    })
                }
            }
        }
        // Reports the click as handled as soon as the coroutine is launched, whatever it later
        // does.
        return true
    }


}
