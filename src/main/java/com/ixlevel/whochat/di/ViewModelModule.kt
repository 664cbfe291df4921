package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.ui.scan.ScanViewModel
import com.ixlevel.whochat.compose.vm.ChatPreviewViewModel
import com.ixlevel.whochat.compose.vm.GlobalSearchViewModel
import com.ixlevel.whochat.compose.vm.MeetingSnapsViewModel
import com.ixlevel.whochat.compose.vm.MyDepartmentViewModel
import com.ixlevel.whochat.compose.vm.MyStructureViewModel
import com.ixlevel.whochat.imkit.appservice.AppServiceViewModel
import com.ixlevel.whochat.imkit.chat.UserChatViewModel
import com.ixlevel.whochat.imkit.chat.session.SessionSettingViewModel
import com.ixlevel.whochat.imkit.chat.v2.ChatComposeViewModel
import com.ixlevel.whochat.imkit.chat.v2.ChatV2ViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.ContactTreeViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.MyStructuresNavViewModel
import com.ixlevel.whochat.imkit.contact.viewmodel.MyStructuresTreeViewModel
import com.ixlevel.whochat.imkit.session.SessionListViewModel
import com.ixlevel.whochat.ui.activity.chatai.AiChatV2ViewModel
import com.ixlevel.whochat.ui.activity.chatbot.AIChatViewModel
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.AttachmentUploadViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.HwStatisticViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.PublishHwViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.TeaPreviewStuHwViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.CreateQuestionnaireMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.QuestionnaireStatisticViewModel
import com.ixlevel.whochat.ui.activity.contact.ContactMemberDetailViewModel
import com.ixlevel.whochat.ui.activity.contact.ExternalContactViewModel
import com.ixlevel.whochat.ui.activity.login.AlumnusRegisterViewModel
import com.ixlevel.whochat.ui.activity.login.CountryViewModel
import com.ixlevel.whochat.ui.activity.login.LoginViewModel
import com.ixlevel.whochat.ui.activity.login.SubjectViewModel
import com.ixlevel.whochat.ui.activity.main.MainViewModel
import com.ixlevel.whochat.ui.activity.moment.MomentViewModel
import com.ixlevel.whochat.ui.activity.user.UserInfoViewModel
import com.ixlevel.whochat.ui.fragment.classkit.homework.stu.StuSubmitHmViewModel
import com.ixlevel.whochat.ui.fragment.classkit.homework.tea.TeaEvaluateViewModel
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnaireTimeViewModel
import com.ixlevel.whochat.ui.fragment.contact.ContactViewModel
import com.ixlevel.whochat.ui.fragment.contact.ContactsNodeViewModel
import com.ixlevel.whochat.ui.fragment.dashboard.DashboardViewModel
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import com.ixlevel.whochat.ui.fragment.live.LiveViewModel
import com.ixlevel.whochat.ui.fragment.schedule.ScheduleViewModel
import com.ixlevel.whochat.ui.fragment.session.ConversationCourseViewModel
import com.ixlevel.whochat.viewmodel.CloudDiskViewModel
import org.koin.core.module.dsl.new
import org.koin.core.qualifier.named
import org.koin.dsl.module
import com.ixlevel.whochat.ui.activity.setting.SettingViewModel
import com.ixlevel.whochat.ui.activity.splash.SplashViewModel
import app.friends.FriendsViewModel

/**
 * ViewModel 依赖注入模块
 *
 * - single：单例，由 Koin 缓存
 * - factory：每次注入创建新实例
 */
val viewModelModule = module {

    /** 表情 ViewModel（单例） */
    single { new(::EmojiViewModel) }

    /** 启动页 ViewModel（factory） */
    factory { new(::SplashViewModel) }

    /** 会话列表 ViewModel（单例） */
    single { new(::SessionListViewModel) }

    /** 登录页共享 ViewModel（factory） */
    factory { new(::LoginViewModel) }

    /** 校友注册共享 ViewModel（factory） */
    factory { new(::AlumnusRegisterViewModel) }

    /** 学科选择页共享 ViewModel（factory） */
    factory { new(::SubjectViewModel) }

    /** 国家选择页共享 ViewModel（factory） */
    factory { new(::CountryViewModel) }

    /** 全局搜索页 ViewModel（factory） */
    factory { new(::GlobalSearchViewModel) }
    // Factory, so each screen that injects it gets its own instance and no state is shared.
    factory { new(::ChatPreviewViewModel) }

    /** 联系人通讯录 ViewModel（factory） */
    factory { new(::ContactViewModel) }
    /** 联系人/单位成员详情 ViewModel（factory） */
    factory { new(::ContactMemberDetailViewModel) }

    /** 主页 ViewModel（factory） */
    factory { new(::MainViewModel) }

    /** 设置页共享 ViewModel（factory） */
    factory { new(::SettingViewModel) }

    /** 用户信息 ViewModel（factory） */
    factory { new(::UserInfoViewModel) }

    /** 用户聊天页 ViewModel（factory） */
    factory { new(::UserChatViewModel) }

    /** 聊天 V2 ViewModel（factory） */
    factory { new(::ChatV2ViewModel) }

    /** Compose Chat ViewModel（factory） */
    factory { new(::ChatComposeViewModel) }

    /** 应用服务 ViewModel（factory） */
    factory { new(::AppServiceViewModel) }

    // Factory, with constructor arguments supplied by new(); each request gets a fresh instance.
    factory { new(::FriendsViewModel) }

    /** 会话设置页共享 ViewModel（factory） */
    factory { new(::SessionSettingViewModel) }

    /** 朋友圈页面 ViewModel（factory） */
    factory { new(::MomentViewModel) }

    /** 外部联系人 ViewModel（单例） */
    single { new(::ExternalContactViewModel) }

    /** 工作台 ViewModel（单例） */
    single { new(::DashboardViewModel) }

    /** 我的单位通讯录 ViewModel（单例） */
    single { new(::MyDepartmentViewModel) }

    // Factory: each request builds its own instance, so two screens showing this tree never share
    // selection or loaded nodes. Constructor arguments are resolved by new() through get().
    factory { new(::ContactTreeViewModel) }

    // Factory, so every injection gets separate node state.
    factory { new(::ContactsNodeViewModel) }

    // Factory: navigation state is not carried over between screens that inject it.
    factory { new(::MyStructuresNavViewModel) }

    // Factory, one instance per injection.
    factory { new(::MyStructuresTreeViewModel) }

    // Factory, unlike the single MyDepartmentViewModel entry, so its state is rebuilt on every
    // injection.
    factory { new(::MyStructureViewModel) }

    // Factory: each injection starts from a new instance.
    factory { new(::LiveViewModel) }

    // Singleton: every injection point receives the same instance, so state left by one screen is
    // still present for the next one until the Koin container is stopped.
    single { new(::MeetingSnapsViewModel) }

    // Factory: each injection gets its own instance, so separate screens do not share its state.
    factory { new(::CloudDiskViewModel) }

    /** 课表 ViewModel（单例） */
    single { new(::ScheduleViewModel) }

    /** 会话课程 ViewModel（单例） */
    single { new(::ConversationCourseViewModel) }

    // ==================== ClassKit 问卷模块 ====================

    /** 问卷首页 ViewModel（factory） */
    factory { new(::QuestionnaireMainViewModel) }

    /** 问卷创建 ViewModel（factory） */
    factory { new(::CreateQuestionnaireMainViewModel) }

    /** 问卷统计分析 ViewModel（factory） */
    factory { new(::QuestionnaireStatisticViewModel) }

    /** 学生问卷 ViewModel（factory） */
    factory { new(::StuQuestionnaireMainViewModel) }

    /** 问卷时间编辑 ViewModel（factory） */
    factory { new(::QuestionnaireTimeViewModel) }

    // ==================== ClassKit 作业模块 ====================

    /** 作业管理主页 ViewModel（factory） */
    factory { new(::HomeworkMainViewModel) }

    /** 作业统计分析 ViewModel（factory） */
    factory { new(::HwStatisticViewModel) }

    /** 作业发布 ViewModel（factory） */
    factory { new(::PublishHwViewModel) }

    /** 教师预览学生作业 ViewModel（factory） */
    factory { new(::TeaPreviewStuHwViewModel) }

    /** 教师评价学生作业 ViewModel（factory） */
    factory { new(::TeaEvaluateViewModel) }

    /** 学生作业详情 ViewModel（factory） */
    factory { new(::StuHomeworkDetailViewModel) }

    /** 学生提交作业 ViewModel（factory） */
    factory { new(::StuSubmitHmViewModel) }

    /** 附件上传 ViewModel（factory） */
    factory { new(::AttachmentUploadViewModel) }

    /** 名为 "config" 的作用域 */
    scope(named("config"), CourseTaskScopeDefinition)
    // The arguments are resolved by get() rather than by new(), so adding or reordering parameters
    // of these constructors means updating these calls too; their types are inferred from the
    // parameters.
    factory { CoursewareTaskHomeViewModel(get(), get()) }
    // Every request gets a fresh instance with no shared state.
    factory { ScanViewModel(get(), get()) }

    // Singleton like the meeting snaps entry: reopening the screen returns the same instance and
    // its earlier state instead of starting empty.
    single { new(::AiChatV2ViewModel) }

    // The bot chat and the chat panel's AI image function ask for the same one.
    single { new(::AIChatViewModel) }
}

