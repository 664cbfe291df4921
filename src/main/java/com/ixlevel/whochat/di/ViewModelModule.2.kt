package com.ixlevel.whochat.di

import bridge.Bridge
import client.MainApiClient
import com.ixlevel.whochat.compose.vm.MyDepartmentViewModel
import com.ixlevel.whochat.imkit.appservice.AppServiceViewModel
import com.ixlevel.whochat.imkit.chat.UserChatViewModel
import com.ixlevel.whochat.imkit.chat.session.SessionSettingViewModel
import com.ixlevel.whochat.imkit.chat.v2.ChatComposeViewModel
import com.ixlevel.whochat.imkit.chat.v2.ChatV2ViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContactTreeViewModel
import com.ixlevel.whochat.ui.activity.contact.ContactMemberDetailViewModel
import com.ixlevel.whochat.ui.activity.contact.ExternalContactViewModel
import com.ixlevel.whochat.ui.activity.main.MainViewModel
import com.ixlevel.whochat.ui.activity.moment.MomentViewModel
import com.ixlevel.whochat.ui.activity.user.UserInfoViewModel
import com.ixlevel.whochat.ui.fragment.contact.ContactViewModel
import com.ixlevel.whochat.ui.fragment.contact.ContactsNodeViewModel
import com.ixlevel.whochat.ui.fragment.dashboard.DashboardViewModel
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import app.friends.FriendsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

val viewModels: Module =
    module {
        // Declared with single, not viewModel, so one instance lives as long as the Koin container
        // and is not cleared with the screen that used it.
        single { EmojiViewModel(get(), get()) }
        viewModel { Bridge(get()) }
        viewModel { ContactViewModel(get()) }
        viewModel { ContactMemberDetailViewModel(get()) }
        viewModel { MainViewModel(get(), get(), get()) }
        viewModel { MainApiClient(get()) }
        viewModel { UserInfoViewModel(get(), get()) }
        viewModel { UserChatViewModel(get(), get()) }
        // V2 ViewModels
        viewModel { ChatV2ViewModel(get(), get()) }
        viewModel { ChatComposeViewModel(get()) }
        viewModel { AppServiceViewModel(get(), get()) }
        viewModel { FriendsViewModel(get()) }
        viewModel { SessionSettingViewModel(get()) }
        viewModel { MomentViewModel(get()) }
        // Like EmojiViewModel, these are shared app-wide instances, not tied to one owner.
        single { ExternalContactViewModel(get()) }
        single { DashboardViewModel(get(), get()) }
        single { MyDepartmentViewModel(get()) }
        viewModel { ContactTreeViewModel(get(), get()) }
        viewModel { ContactsNodeViewModel(get()) }
    }

// ========== User Scope Management ==========

fun getUserScope(): Scope {
    // The id must match the one deleted in closeUserScope; a repeat call returns the existing
    // scope instead of making a second one.
    return GlobalContext.get().getOrCreateScope(
        "_user-scope_",
        named("config")
    )
}

/**
 * Any exception from Koin is returned as a failure rather than thrown, so callers decide whether
 * it matters.
 */
fun closeUserScope(): Result<Unit> = runCatching {
    GlobalContext.get().deleteScope("_user-scope_")
}
