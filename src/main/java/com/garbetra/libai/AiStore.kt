/*
 * Holds per-user AI chat state: the cached AiChatBean list from AiChatRepository, the selected
 * chat, and a guide-shown flag kept in multi-process MMKV. Login refetches the list in the shared
 * scope. Logout clears both the list and the selection, so the next getAiListAsync fetches again.
 * setCurrentChat notifies observers, which are registered against a LifecycleOwner or a ViewModel
 * and removed when that owner ends.
 */
package com.garbetra.libai

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.garbetra.base.provider.IUserProvider
import com.ixlevel.whochat.data.network.response.AiChatBean
import com.tencent.mmkv.MMKV
import listener.AiChatBeanObserver
import repository.AiChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.koin.java.KoinJavaComponent
import login.LoginStateListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class AiStore(private val scope: CoroutineScope) : LoginStateListener {
    companion object {
        private const val KEY_GUIDE_SHOWED = "ai_switch_guide_showed"
    }

    private var currentChatBean: AiChatBean? = null

    private val mutex = Mutex()
    private val repository by KoinJavaComponent.inject<AiChatRepository>(
        AiChatRepository::class.java
    )
    /**
     * Multi-process mode lets the app's processes share the guide flag.
     */
    private val kv: MMKV = MMKV.defaultMMKV(
        MMKV.MULTI_PROCESS_MODE,
        null
    )
    /**
     * Starts true; getAiListAsync returns null while it is false.
     */
    private val loaded = AtomicBoolean(true)
    private val aiList: CopyOnWriteArrayList<AiChatBean> = CopyOnWriteArrayList()
    val observers =
        CopyOnWriteArrayList<AiChatBeanObserver>()

    override fun onLoginOut() {
        Log.d("mira", "onLoginOut")
        currentChatBean = null
        aiList.clear()
    }

    override fun onLoginIn() {
        scope.launch {
            val userid = IUserProvider.getProvider()?.getUserId()
            val channelName =
                IUserProvider.getProvider()?.getChannelName() ?: ""
            // Without a user id no fetch happens and the cached list is left unchanged.
            if (userid.isNullOrEmpty()) {
                return@launch
            }
            val list = repository.fetchAiList(userid, channelName)
            // A null result keeps the old list; unlike getAiListAsync, the whole list is stored
            // without the single-AI trim.
            list?.let {
                aiList.clear()
                aiList.addAll(it)
            }

        }
    }


    suspend fun getAiListAsync(): CopyOnWriteArrayList<AiChatBean>? {
        if (!loaded.get()) {
            return null
        } else if (!aiList.isNullOrEmpty()) {
            return aiList
        } else {
            val userid = IUserProvider.getProvider()?.getUserId()
            val channelName =
                IUserProvider.getProvider()?.getChannelName() ?: ""
            if (userid.isNullOrEmpty()) {
                return null
            }
            val list = repository.fetchAiList(userid, channelName)
            // Cleared before the result is checked, so a null fetch leaves the cache empty and
            // returns an empty list rather than null.
            aiList.clear()
            // With three fetched entries and single-AI mode on, only the first is kept, so
            // hasSingleAi then returns true.
            if (IUserProvider.getProvider()?.isSingleAiOnly() == true) {
                list?.firstOrNull()?.let {
                    aiList.add(it)
                }
            } else {
                list?.let {
                    aiList.addAll(it)
                }
            }
            return aiList
        }
    }

    fun getCurrentChat(): AiChatBean? {
        return currentChatBean
    }


    /** Whether the bot screen's guide to switching AIs was shown (kept across starts). */
    fun isGuideShowed(): Boolean = kv.decodeBool(KEY_GUIDE_SHOWED, false)

    fun switchGuideShowed() {
        kv.encode(KEY_GUIDE_SHOWED, true)
    }

    fun hasSingleAi(): Boolean {
        return aiList.isNotEmpty() && aiList.size == 1
    }

    fun addObserver(lifecycleOwner: LifecycleOwner, observer: AiChatBeanObserver) {
        observers.add(observer)
        // On destroy the observer is dropped and this helper detaches itself from the lifecycle.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                observers.remove(observer)
                super.onDestroy(owner)
                lifecycleOwner.lifecycle.removeObserver(this)
            }
        })
    }

    fun bindObserver(viewModel: ViewModel, observer: AiChatBeanObserver) {
        observers.add(observer)
        viewModel.addCloseable { observers.remove(observer) }
    }

    fun setCurrentChat(aiChatBean: AiChatBean) {
        currentChatBean = aiChatBean
        // Observers are called synchronously on the caller's thread, in registration order.
        observers.forEach {
            it.onCurrentChatChanged(aiChatBean)
        }
    }
}
