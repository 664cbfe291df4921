package com.ixlevel.whochat.imkit.chat

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.signInWithImCore
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.di.networkModule
import com.ixlevel.whochat.di.repositoryModule
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.di.toolsModule
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module
import server.Main

/**
 * Starts the stand-in and signs in as [phone] with the IM core running and the modules that the
 * chat screen takes (the Application's data modules, the chat's view models, and [more]); gives
 * the stand-in and my uid.
 */
fun signInForChat(phone: String, more: Module = module {}): Pair<Main, String> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val (server, me) = signInWithImCore(app, phone)
    IMCenter.init(app, withCallReceiver = false)
    loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, toolsModule, more, module {
        viewModel { UserChatViewModel(get(), get()) }
        single { EmojiViewModel(get(), get()) }
    }))
    return server to me
}
