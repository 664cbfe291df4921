/*
 * Renders group notification rows in a chat list by turning a message's SessionNotifySnapBeanV2
 * snapshot into one line of text in the notifyText view. The snapshot's opt string selects the
 * case. Most known operations build a rich line from the operator's and target users' display
 * names, each coloured with textColor, followed by a fixed phrase. A null opt, an unlisted opt,
 * dissolveGroup, or a missing operator name on a rename or avatar change falls back to the
 * snapshot's prebuilt content.
 */
package com.ixlevel.whochat.imkit.chat.v2.adapter.provider

import android.widget.TextView
import app.chat.item.MessageProvider
import app.msg.AppMsgBean2
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imlib.util.setRichText
import com.ixlevel.whochat.imlib.v2.app.message.model.SessionNotifySnapBeanV2

/**
 * The caller supplies viewType, and layoutId defaults to the shared notify item layout.
 */
class NotifyMessageProvider(
    override val viewType: Int,
    override val layoutId: Int = LayoutIds.notifyMessageItem
) : MessageProvider() {
    override fun convertMessage(
        helper: BaseViewHolder,
        item: AppMsgBean2,
        payloads: MutableList<Any>?
    ) {
        // If the bound layout has no notifyText view, the bind stops here and nothing is written.
        val textView = helper.getViewOrNull<TextView>(ResourceIds.notifyText) ?: return
        val snapBean = item.snapBean
        // Any other snapshot type, or a null snapshot, also writes nothing, so the view keeps its
        // current text.
        if (null != snapBean && snapBean is SessionNotifySnapBeanV2) {

            val opt = snapBean.opt
            // Without an opt there is nothing to pick a case from, so the prebuilt content is
            // shown.
            if (opt == null) {
                helper.setText(ResourceIds.notifyText, snapBean.content)
                return
            }


            when (opt) {
                "createGroup" -> {
                    // Display names are joined with "、". For example, target users A and B give
                    // "A、B". A null target list gives null, and then only the fixed phrase is
                    // written.
                    val members =
                        snapBean.targetUsers?.map { it.showName }?.joinToString("、")
                    textView.setRichText {
                        if (!members.isNullOrEmpty()) {
                            addText(members) {
                                textColor("#6c3dd9")
                            }
                        }
                        addText("创建了群聊")
                    }
                }

                "groupNameChangeWithOperator" -> {
                    val name = snapBean.operatorUser?.showName
                    // When the operator name is null or empty, the prebuilt content is shown as is.
                    if (name.isNullOrEmpty()) {
                        helper.setText(ResourceIds.notifyText, snapBean.content)
                        return
                    }
                    textView.setRichText {
                        addText(name) {
                            textColor("#6c3dd9")
                        }
                        addText("修改了群名称")
                    }
                }

                "kickoutGroupWithOperator", "kickoutGroup" -> {
                    // The operator name and its linking word are added only together, so without
                    // an operator the line reads as target names plus the suffix.
                    val operatorUser = snapBean.operatorUser?.showName
                    val targetUserNames =
                        snapBean.targetUsers?.map { it.showName }?.joinToString("、")

                    textView.setRichText {
                        if (!operatorUser.isNullOrEmpty()) {
                            addText(operatorUser) {
                                textColor("#6c3dd9")
                            }
                            addText("已将")
                        }
                        if (!targetUserNames.isNullOrEmpty()) {
                            addText(targetUserNames) {
                                textColor("#6c3dd9")
                            }
                        }

                        addText("移出了群聊")
                    }
                }

                "groupHeadImgChange" -> {
                    val name = snapBean.operatorUser?.showName
                    // This case falls back to the prebuilt content in the same way as a group
                    // rename.
                    if (name.isNullOrEmpty()) {
                        helper.setText(ResourceIds.notifyText, snapBean.content)
                        return
                    }
                    textView.setRichText {
                        addText(name) {
                            textColor("#6c3dd9")
                        }
                        addText("修改了群头像")
                    }
                }

                "joinGroup", "joinGroupWithInviter" -> {

                    // The operator's name and the word after it appear only when the name is
                    // non-empty, which covers a join both with and without an inviter.
                    val operatorUser = snapBean.operatorUser?.showName

                    val targetUserNames =
                        snapBean.targetUsers?.map { it.showName }?.joinToString("、")

                    textView.setRichText {
                        if (!operatorUser.isNullOrEmpty()) {
                            addText(operatorUser) {
                                textColor("#6c3dd9")
                            }
                            addText("邀请")
                        }
                        if (!targetUserNames.isNullOrEmpty()) {
                            addText(targetUserNames) {
                                textColor("#6c3dd9")
                            }
                        }
                        addText("加入了群聊")
                    }
                }

                "leaveGroup" -> {
                    val targetUserNames =
                        snapBean.targetUsers?.map { it.showName }?.joinToString("、")
                    // The suffix sits inside the name check, so an empty or missing target list
                    // produces an empty rich text.
                    textView.setRichText {
                        if (!targetUserNames.isNullOrEmpty()) {
                            addText(targetUserNames) {
                                textColor("#6c3dd9")
                            }
                            addText("主动离开了群组")
                        }
                    }
                }

                "meetingStart" -> {
                    val name = snapBean.operatorUser?.showName
                    // An empty name returns without writing any text, so the view keeps whatever
                    // it showed before.
                    if (name.isNullOrEmpty())
                        return
                    textView.setRichText {
                        addText(name) {
                            textColor("#6c3dd9")
                        }
                        addText("发起了会议")
                    }
                }

                "meetingEnd" -> {
                    val name = snapBean.operatorUser?.showName
                    // This follows the same rule as meetingStart: no name means no text is
                    // written.
                    if (name.isNullOrEmpty())
                        return
                    textView.setRichText {
                        addText(name) {
                            textColor("#6c3dd9")
                        }
                        addText("发起的会议已结束")
                    }
                }

                "dissolveGroup" -> {
                    // This shows the prebuilt content just like the else branch, with no rich
                    // formatting.
                    helper.setText(ResourceIds.notifyText, snapBean.content)
                }

                else -> {
                    helper.setText(ResourceIds.notifyText, snapBean.content)
                }
            }
        }
    }
}
