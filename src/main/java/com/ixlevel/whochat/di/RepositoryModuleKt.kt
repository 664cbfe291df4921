/*
 * Registers the app's repositories as Koin singletons so other code can receive them by type. Most
 * entries are keyed by a network API interface from data.network.api but built from a repository
 * class, so asking for that interface returns the repository. Some entries are keyed by the
 * repository class itself. Each constructor argument comes from get(), which Koin resolves from
 * whatever other modules are loaded alongside this one.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.AiV2Repository
import com.ixlevel.whochat.repository.AlumnusRepository
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.repository.CloudDiskRepository
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.repository.CourseRepositoryImpl
import com.ixlevel.whochat.repository.ExternalContactRepositoryImpl
import com.ixlevel.whochat.repository.EmojiRepositoryImpl
import com.ixlevel.whochat.repository.FriendsRepository
import com.ixlevel.whochat.repository.FriendsRepositoryImpl
import com.ixlevel.whochat.repository.GlobalSearchRepositoryImpl
import com.ixlevel.whochat.repository.LiveRepository
import com.ixlevel.whochat.repository.MainRepositoryImpl
import com.ixlevel.whochat.repository.MeetRoomRepository
import com.ixlevel.whochat.repository.MessageRepositoryImpl
import com.ixlevel.whochat.repository.MomentRepositoryImpl
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import com.ixlevel.whochat.repository.RtcRepositoryImpl
import com.ixlevel.whochat.repository.ScheduleRepository
import com.ixlevel.whochat.repository.ServiceAppRepository
import com.ixlevel.whochat.repository.ServiceAppRepositoryImpl
import com.ixlevel.whochat.repository.SessionRepositoryImpl
import com.ixlevel.whochat.repository.SignInRepository
import com.ixlevel.whochat.repository.SignInRepositoryImp
import com.ixlevel.whochat.repository.UserRepositoryImpl

import data.network.api.AuthApi
import data.network.api.ChatMessageApi
import data.network.api.ChatRepository
import data.network.api.ContactApi
import data.network.api.CourseRepresentativeApi
import data.network.api.EmojiApi2
import data.network.api.ExternalContactApi2
import data.network.api.GroupApi
import data.network.api.LoginApi2
import data.network.api.MeetingApi
import data.network.api.MomentApi2
import data.network.api.SearchApi2
import data.network.api.ServerApi
import data.network.api.UserApi2

import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Each single is built lazily on its first request and then shared. If a constructor parameter's
 * type has no definition in the loaded modules, resolution throws at that first request, not when
 * the app starts.
 */
val repositoryModule = module {
    single<ContactApi>{
        SessionRepositoryImpl(get())
    }
    // binds adds SignInRepository as a secondary type, so injecting either LoginApi2 or
    // SignInRepository yields the same SignInRepositoryImp instance. The same pattern applies to
    // FriendsRepository and ServiceAppRepository below.
    single<LoginApi2>{
        SignInRepositoryImp(get(),get())
    } binds arrayOf(SignInRepository::class)
    // Keyed by its own class, so it is found only when requested as AlumnusRepository. This holds
    // for every entry without binds whose type argument matches the constructed class.
    single<AlumnusRepository> {
        AlumnusRepository(get(),get())
    }
    single<GroupApi> {
        FriendsRepositoryImpl(get())
    } binds arrayOf(FriendsRepository::class)
    single<UserApi2>{
        UserRepositoryImpl(get())
    }
    single<MomentApi2>{
        MomentRepositoryImpl(get())
    }
    single<AuthApi>{
        MainRepositoryImpl(get(),get())
    }
    single<ChatMessageApi>{
        MessageRepositoryImpl(get())
    }
    single<ExternalContactApi2>{
        ExternalContactRepositoryImpl(get())
    }
    single<ServerApi>{
        ServiceAppRepositoryImpl(get())
    } binds arrayOf(ServiceAppRepository::class)
    single<SearchApi2>{
        GlobalSearchRepositoryImpl(get())
    }
    single<ContactRepository>{
        ContactRepository(get())
    }
    single<EmojiApi2>{
        // Each get() infers its type from the matching constructor parameter, so the three calls
        // may resolve three different dependencies.
        EmojiRepositoryImpl(get(),get(),get())
    }
    single<MeetingApi> {
        RtcRepositoryImpl(get())
    }
    single<LiveRepository>{
        LiveRepository(get())
    }
    single<CloudDiskRepository>{
        CloudDiskRepository(get())
    }
    single<ScheduleRepository> {
        ScheduleRepository(get())
    }
    single<CourseRepresentativeApi> {
        CourseRepositoryImpl(get())
    }
    single<QuestionnaireMainRepository>{
        QuestionnaireMainRepository(get())
    }
    single<ClassKitHomeworkRepository>{
        ClassKitHomeworkRepository(get())
    }
    single<ClassKitCourseTaskRepository> {
        ClassKitCourseTaskRepository(get(),get())
    }
    // ChatRepository is imported from the network API package but is still constructed and keyed
    // by its own class.
    single<ChatRepository>{
        ChatRepository(get())
    }
    single<AiV2Repository>{
        AiV2Repository(get(),get())
    }
    single<MeetRoomRepository>{
        MeetRoomRepository(get(),get())
    }
}
