/*
 * Registers the app's networking objects in a Koin module so each one is built once and shared. A
 * Moshi instance and an OkHttpClient feed two Retrofit builders, one unqualified and one under the
 * "wp" qualifier, and every API interface is then created from one of those Retrofit instances.
 * Koin resolves this chain on demand, so the definitions need no particular order, and the client
 * and converter are only built when something that depends on them is first requested.
 */
package com.ixlevel.whochat.di

import com.squareup.moshi.Moshi
import com.ixlevel.whochat.network.http.api.AiChatV2Api
import com.ixlevel.whochat.network.http.api.AlumnusApi
import com.ixlevel.whochat.network.http.api.BotApi
import com.ixlevel.whochat.network.http.api.ChatApi
import com.ixlevel.whochat.network.http.api.ClassKitCourseTaskApi
import com.ixlevel.whochat.network.http.api.ClassKitHomeworkTeaApi
import com.ixlevel.whochat.network.http.api.CloudDiskApi
import com.ixlevel.whochat.network.http.api.CourseApi
import com.ixlevel.whochat.network.http.api.EmojiApi
import com.ixlevel.whochat.network.http.api.ExternalContactApi
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.api.LiveApi
import com.ixlevel.whochat.network.http.api.LoginApi
import com.ixlevel.whochat.network.http.api.MainApi
import com.ixlevel.whochat.network.http.api.MeetRoomApi
import com.ixlevel.whochat.network.http.api.MomentApi
import com.ixlevel.whochat.network.http.api.QuestionnaireTeaApi
import com.ixlevel.whochat.network.http.api.RtcApi
import com.ixlevel.whochat.network.http.api.STSTokenApi
import com.ixlevel.whochat.network.http.api.ScheduleApi
import com.ixlevel.whochat.network.http.api.SearchApi
import com.ixlevel.whochat.network.http.api.ServiceAppApi
import com.ixlevel.whochat.network.http.api.SignInApi
import com.ixlevel.whochat.network.http.api.UserApi
import com.ixlevel.whochat.network.http.httpClient
import com.ixlevel.whochat.network.http.moshi
import com.ixlevel.whochat.network.http.retrofit
import com.ixlevel.whochat.network.http.wpRetrofit
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import services.PrepareServiceApi
import services.ServiceApi
import services.ServiceGatewayApi

/**
 * Each single block runs once per Koin container, on the first request for its type, and the
 * result is cached for later lookups.
 */
val networkModule = module {
    single <Moshi> {
        moshi()
    }

    single <OkHttpClient> {
        httpClient()
    }

    // Koin resolves both get() calls from the parameter types that retrofit declares, such as the
    // Moshi and OkHttpClient singletons registered above.
    single <Retrofit> {
        retrofit(get(), get())
    }

    // The "wp" qualifier keeps this second Retrofit apart from the unqualified one. A plain
    // get<Retrofit>() does not return it, so a consumer must ask for named("wp").
    single <Retrofit>(named("wp")) {
        wpRetrofit(get(), get())
    }

    // Retrofit.create builds a proxy whose methods turn the interface's annotations into HTTP
    // calls through the unqualified Retrofit. All interfaces bound this way share its client and
    // converter.
    single <SignInApi> {
        get<Retrofit>().create(SignInApi::class.java)
    }

    single <LoginApi> {
        get<Retrofit>().create(LoginApi::class.java)
    }

    single <AlumnusApi> {
        get<Retrofit>().create(AlumnusApi::class.java)
    }

    single <FriendsApi> {
        get<Retrofit>().create(FriendsApi::class.java)
    }

    single <UserApi> {
        get<Retrofit>().create(UserApi::class.java)
    }

    single <STSTokenApi> {
        get<Retrofit>().create(STSTokenApi::class.java)
    }

    single <MainApi> {
        get<Retrofit>().create(MainApi::class.java)
    }
    single <ChatApi> {
        get<Retrofit>().create(ChatApi::class.java)
    }
    single <MomentApi> {
        get<Retrofit>().create(MomentApi::class.java)
    }
    single <BotApi> {
        get<Retrofit>().create(BotApi::class.java)
    }
    single <MainApi> {
        get<Retrofit>().create(MainApi::class.java)
    }
    single <ExternalContactApi> {
        get<Retrofit>().create(ExternalContactApi::class.java)
    }
    single <SearchApi> {
        get<Retrofit>().create(SearchApi::class.java)
    }
    // ServiceAppApi is the only interface created from the "wp" Retrofit, so its requests use
    // whatever base URL and setup wpRetrofit applies instead of the default.
    single<ServiceAppApi> {
        get<Retrofit>(named("wp")).create(ServiceAppApi::class.java)
    }
    single<EmojiApi> {
        get<Retrofit>().create(EmojiApi::class.java)
    }
    single<RtcApi> {
        get<Retrofit>().create(RtcApi::class.java)
    }
    single<LiveApi> {
        get<Retrofit>().create(LiveApi::class.java)
    }
    single<CloudDiskApi> {
        get<Retrofit>().create(CloudDiskApi::class.java)
    }
    single<ScheduleApi> {
        get<Retrofit>().create(ScheduleApi::class.java)
    }
    single<CourseApi> {
        get<Retrofit>().create(CourseApi::class.java)
    }
    single<QuestionnaireTeaApi> {
        get<Retrofit>().create(QuestionnaireTeaApi::class.java)
    }
    single<ClassKitHomeworkTeaApi> {
        get<Retrofit>().create(ClassKitHomeworkTeaApi::class.java)
    }
    single<ClassKitCourseTaskApi> {
        get<Retrofit>().create(ClassKitCourseTaskApi::class.java)
    }
    // These three interfaces come from the services package rather than network.http.api, but they
    // still bind to the unqualified Retrofit.
    single<ServiceApi> {
        get<Retrofit>().create(ServiceApi::class.java)
    }
    single<ServiceGatewayApi> {
        get<Retrofit>().create(ServiceGatewayApi::class.java)
    }
    single<PrepareServiceApi> {
        get<Retrofit>().create(PrepareServiceApi::class.java)
    }
    single<AiChatV2Api> {
        get<Retrofit>().create(AiChatV2Api::class.java)
    }
    single<MeetRoomApi> {
        get<Retrofit>().create(MeetRoomApi::class.java)
    }
}
