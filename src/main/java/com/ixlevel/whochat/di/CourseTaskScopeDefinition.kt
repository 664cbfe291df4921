/*
 * Registers the course-task view models inside a Koin scope DSL block, wiring each class to its
 * factory object in this package.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.coursetask.CourseTaskMainViewModel
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.dsl.ScopeDSL

@OptIn(KoinInternalApi::class)
internal object CourseTaskScopeDefinition : Function1<ScopeDSL, Unit> {
    // Registers both course-task view models as scoped definitions of this scope.
    override fun invoke(scope: ScopeDSL) {
        // Keyed by the scope qualifier with no name qualifier, so one unnamed
        // CourseTaskMainViewModel per scope; ScopedInstanceFactory reuses the first instance for
        // later lookups.
        val mainFactory = ScopedInstanceFactory(BeanDefinition(scope.scopeQualifier, CourseTaskMainViewModel::class, null, CourseTaskMainViewModelFactory, Kind.Scoped, emptyList()))
        // Indexing by primary type makes get<CourseTaskMainViewModel>() find this factory.
        scope.module.indexPrimaryType(mainFactory)
        KoinDefinition(scope.module, mainFactory)
        // Same steps for CoursewareDetailViewModel; the empty list adds no secondary types, so it
        // binds only under its own class.
        val detailFactory = ScopedInstanceFactory(BeanDefinition(scope.scopeQualifier, CoursewareDetailViewModel::class, null, CoursewareDetailViewModelFactory, Kind.Scoped, emptyList()))
        scope.module.indexPrimaryType(detailFactory)
        KoinDefinition(scope.module, detailFactory)
    }
}
