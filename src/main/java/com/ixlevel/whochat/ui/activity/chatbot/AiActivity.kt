/*
 * Hosts the AI chat navigation graph and chooses which screen opens first. initView sets the
 * toolbar icon from the FROM extra and keeps the title in step with the current chat, using a
 * default string when the name is null. initObserver loads the assistant list in lifecycleScope
 * and picks a start destination. Only then does it inflate and set the graph, so no fragment is
 * shown before the list arrives.
 */
package com.ixlevel.whochat.ui.activity.chatbot

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.garbetra.base.ui.BaseBindingActivity
import com.garbetra.libai.AiClient
import com.ixlevel.whochat.data.network.response.AiChatBean
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityAiBinding
import kotlinx.coroutines.launch
import listener.AiChatBeanObserver

class AiActivity : BaseBindingActivity<ActivityAiBinding>(ActivityAiBinding::inflate) {

    //是否来自 用户输入
    private var fromInput = false

    override fun initView() {
        // Only the exact extra value INPUT counts, and a missing intent or extra leaves fromInput
        // false.
        fromInput = intent?.getStringExtra("FROM") == "INPUT"
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.toolbar.requestFocus()
        binding.toolbar.setNavigationImageResource(
            if (fromInput) {
                R.drawable.ic_nav_from_input
            } else {
                R.drawable.ic_nav_default
            }
        )
        val title: String = AiClient.getCurrentChatBean()?.name ?: getString(R.string.ai_default_title)
        binding.toolbar.setTitle(title)

        AiClient.getInstance().aiStore.addObserver(this, object : AiChatBeanObserver {
            override fun onCurrentChatChanged(aiChatBean: AiChatBean) {
                binding.toolbar.setTitle(aiChatBean.name ?: getString(R.string.ai_default_title))
            }

        })
    }

    override fun initObserver() {
        lifecycleScope.launch {
            val aiList = AiClient.getInstance().aiStore.getAiListAsync()
            var startDestId = 0
            // A single assistant always becomes the current chat and opens the chat screen, even
            // if a different one was used before.
            if (aiList != null && aiList.size == 1) {
                AiClient.getInstance().aiStore.setCurrentChat(aiList[0])
                startDestId = R.id.aiChatFragment
            } else {
                //之前使用的助手
                val lastBean = AiClient.getCurrentChatBean()
                if (lastBean != null) {
                    //直接进入聊天
                    startDestId = R.id.aiChatFragment
                } else {
                    //如果有不止一位助手 来自输入时直接进入聊天 否则进入选择页
                    if (fromInput) {
                        // Example: three assistants, no previous chat, opened from input. The one
                        // with that id is chosen if present, otherwise the first. An empty or null
                        // list falls back to the guide.
                        if (!aiList.isNullOrEmpty()) {
                            //优先选择 id 为 9098 的助手
                            val bean =
                                aiList.find { it.id == "9098" } ?: aiList[0]
                            AiClient.getInstance().aiStore.setCurrentChat(bean)
                            startDestId = R.id.aiChatFragment
                        } else {
                            startDestId = R.id.aiGuideFragment
                        }
                    } else {
                        startDestId = R.id.aiGuideFragment
                    }
                }
            }
            val finalDestId = startDestId
            val navController =
                binding.fragmentContainer.getFragment<Fragment>().findNavController()
            val inflate = navController.navInflater.inflate(R.xml.ai_nav_graph)
            // The start destination must be set on the inflated graph before setGraph, which then
            // shows that destination with an empty argument bundle.
            inflate.setStartDestination(finalDestId)
            navController.setGraph(inflate, Bundle())
        }
    }
}
