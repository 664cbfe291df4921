/*
 * Drives a course-task screen by loading the signed-in user's profile, fetching course categories
 * for a teacher or a student, choosing a selected course and fetching that course's courseware.
 * Work passes along StateFlows: a non-null user starts category loading, a new selected course
 * refreshes selection flags and fetches courseware, and a change to the courseware list or the
 * keyword refilters into uiState. One mutex lets only one filter pass run at a time. Error
 * messages from network calls go to a shared flow, and the public methods only launch coroutines
 * that emit into these states.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.github.promeg.pinyinhelper.Pinyin
import com.ixlevel.whochat.data.network.response.CourseCategoryData
import com.ixlevel.whochat.data.network.response.CoursewareData
import com.ixlevel.whochat.data.network.response.StuCourseCategoryResp
import com.ixlevel.whochat.data.network.response.StuCourseCategoryV2
import com.ixlevel.whochat.data.network.response.TeaCourseCategoryData.Companion.asCourseCategoryData
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.UiState
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The repository supplies the role-specific network calls, and all work runs in viewModelScope, so
 * it stops when the ViewModel is cleared.
 */
class CourseTaskMainViewModel(private val repository: ClassKitCourseTaskRepository) : ViewModel() {

    private val initialized = AtomicBoolean(false)
    /**
     * The first non-null value starts initCourseData, and its role decides between the teacher and
     * student paths everywhere below.
     */
    private val userInfoState = MutableStateFlow<com.garbetra.base.model.UserInfo?>(null)
    /**
     * Because a StateFlow ignores a value equal to its current one, emitting an equal course again
     * neither reruns the flag update nor refetches courseware.
     */
    private val selectedCourseState = MutableStateFlow<CourseCategoryData?>(null)

    val selectedCourse: StateFlow<CourseCategoryData?> = selectedCourseState.asStateFlow()

    /**
     * For a teacher this holds every category. For a student it holds the courses of the category
     * being shown, which may differ from the selected category while the picker is open.
     */
    private val courseListState = MutableStateFlow<List<CourseCategoryData>?>(null)

    val courseList: StateFlow<List<CourseCategoryData>?> = courseListState.asStateFlow()

    /**
     * On reload, the student's category is matched by key, not by identity.
     */
    private val stuCategoryState = MutableStateFlow<StuCourseCategoryV2?>(null)

    val selectedStuCategory: StateFlow<StuCourseCategoryV2?> = stuCategoryState.asStateFlow()

    private val stuCourseListState = MutableStateFlow<List<StuCourseCategoryV2>?>(null)
    val stuCourseList: StateFlow<List<StuCourseCategoryV2>?> = stuCourseListState.asStateFlow()

    /**
     * Holds the unfiltered courseware, while the filtered result goes to uiState.
     */
    private val coursewareListState = MutableStateFlow<List<CoursewareData>?>(null)
    val coursewareList: StateFlow<List<CoursewareData>?> = coursewareListState.asStateFlow()

    private val keywordState = MutableStateFlow<String?>(null)
    private val keyword: StateFlow<String?> = keywordState.asStateFlow()

    private val filterMutex = Mutex()

    /**
     * Stays null until the first filter pass, then goes to Loading and, when a list exists, to
     * Success with the matches.
     */
    private val uiStateFlow = MutableStateFlow<UiState?>(null)
    internal val uiState: StateFlow<UiState?> = uiStateFlow.asStateFlow()


    /**
     * With no replay, a message emitted while nothing collects is dropped.
     */
    private val errorMessages = MutableSharedFlow<String>()
    private val errorMessageStream: SharedFlow<String> = errorMessages.asSharedFlow()

    init {
        viewModelScope.launch {
            userInfoState.collect {
                if (it == null) {
                    return@collect
                }
                initCourseData()
            }
        }
        viewModelScope.launch {
            selectedCourseState.collect {
                // This runs before the null check so that clearing the selection also clears every
                // flag. For example, selecting id 5 leaves isSelected_os true only on the list
                // item whose id is 5.
                courseListState.value?.forEach { course ->
                    course.isSelected_os = course.id == it?.id
                }
                if (it == null) {
                    return@collect
                }
                fetchCourseware(it)
            }
        }
        // Both collectors read the current keyword and list instead of the emitted item, so either
        // trigger filters the latest pair.
        viewModelScope.launch(Dispatchers.IO) {
            coursewareListState.collect {
                filterMutex.withLock { filterSearchKeyword(keywordState.value, coursewareListState.value) }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            keywordState.collect {
                filterMutex.withLock { filterSearchKeyword(keywordState.value, coursewareListState.value) }
            }
        }
        viewModelScope.launch {
            // A courseware event reloads the currently selected course, and it is ignored when no
            // course is selected.
            FlowEventBus.subscribe("event_stu_learn_courseware_task") {
                val currentSelected = selectedCourseState.value
                if (currentSelected != null) {
                    fetchCourseware(currentSelected)
                }
            }
        }

        // Loads the profile for the current uid, and a null result leaves the screen without data.
        if (userInfoState.value == null) {
            viewModelScope.launch {
                val userInfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid)
                if (userInfo == null) {
                    return@launch
                }
                userInfoState.emit(userInfo)
            }
        }
    }


    private suspend fun initCourseData() {
        withContext(Dispatchers.IO) {
            if (userInfoState.value?.roleIsTeacher() == true) {
                val response = repository.fetchTeaCourseCategoryList()
                // Error messages go to errorMessages. Any non-success result leaves the current
                // lists untouched.
                if (response is NetworkResult.Error) {
                    response.message?.let {
                        Log.d(TAG, "error: $it")
                        errorMessages.emit(it)
                    }
                }
                if (response !is NetworkResult.Success) {
                    return@withContext
                }
                // For example, if the earlier selection had id 7 and the new list still has id 7,
                // that entry stays selected; otherwise the first entry is selected, and an empty
                // or null list selects nothing.
                val data = response.data
                val list = data?.map {
                    it.asCourseCategoryData()
                }
                val selectCourse = list?.find { it.id == selectedCourseState.value?.id }
                courseListState.emit(list)
                selectedCourseState.emit(selectCourse ?: list?.firstOrNull())
            } else if (userInfoState.value?.roleIsStudent() == true) {
                val response = repository.fetchStuCourseCategoryList()
                if (response is NetworkResult.Error) {
                    response.message?.let {
                        errorMessages.emit(it)
                    }
                }
                if (response !is NetworkResult.Success) {
                    return@withContext
                }
                val data = response.data
                // hasChildrenList2 provides the categories, each carrying its courses in value.
                val hasChildrenList = data?.hasChildrenList2
                // Keep the student's earlier category by key across a reload. Fall back to the
                // first category only when no match is found; an empty list leaves no category.
                var selectStuCategory = hasChildrenList?.find { it.key == stuCategoryState.value?.key }
                if (selectStuCategory == null && hasChildrenList != null) {
                    selectStuCategory = hasChildrenList.firstOrNull()
                }
                selectStuCategory?.isSelected_os = true
                // Restore the earlier course by id inside the chosen category, or take its first
                // course. An empty course list leaves no course selected.
                var selectCourse = selectStuCategory?.value?.find { it.id == selectedCourseState.value?.id }
                if (selectCourse == null) {
                    selectCourse = selectStuCategory?.value?.firstOrNull()
                }
                selectCourse?.isSelected_os = true
                stuCategoryState.emit(selectStuCategory)
                stuCourseListState.emit(hasChildrenList)
                courseListState.emit(selectStuCategory?.value)
                selectedCourseState.emit(selectCourse)
            }
        }
    }

    /**
     * The explicit fetch after reloading is needed because a reload that yields an equal selected
     * course is not re-emitted by the StateFlow, so the collector would not fetch.
     */
    fun reGetData() {
        viewModelScope.launch(Dispatchers.IO) {
            initCourseData()
            val curCourse = selectedCourseState.value
            if (curCourse != null) {
                fetchCourseware(curCourse)
            }
        }
    }

    /**
     * If the category passed in differs from the selected one, courseList is restored to the
     * selected category's courses, undoing a browse made by stuSelectCourseCategoryYear.
     */
    fun resetDataOnStuPopDismiss(stuCategory: StuCourseCategoryV2?) {
        viewModelScope.launch {
            if (stuCategory != stuCategoryState.value) {
                courseListState.emit(stuCategoryState.value?.value)
            }
        }
    }

    /**
     * The init collector updates the flags and fetches courseware for the new course.
     */
    fun selectCourse(courseCategoryData: CourseCategoryData) {
        viewModelScope.launch {
            selectedCourseState.emit(courseCategoryData)

        }
    }

    /**
     * Hands the item to the event bus for the courseware detail screen.
     */
    fun sendCoursewareData(data: CoursewareData) {
        viewModelScope.launch {
            FlowEventBus.emit("event_jump_courseware_detail_data", data)
        }
    }


    /**
     * The old category's and old course's flags are cleared here because the earlier course may
     * not be in the current courseList, which is the only list the collector resets.
     */
    fun stuSelectCourse(stuCategory: StuCourseCategoryV2?, courseCategoryData: CourseCategoryData) {
        viewModelScope.launch {
            if (stuCategory != stuCategoryState.value) {
                stuCategoryState.value?.isSelected_os = false
                stuCategoryState.emit(stuCategory)
            }
            selectedCourseState.value?.isSelected_os = false
            courseCategoryData.isSelected_os = true
            selectedCourseState.emit(courseCategoryData)
        }
    }

    /**
     * Only the displayed course list changes, and both selections stay as they were.
     */
    fun stuSelectCourseCategoryYear(stuCategory: StuCourseCategoryV2) {
        viewModelScope.launch {
            courseListState.emit(stuCategory.value)
        }
    }

    /**
     * Each new keyword triggers a filter pass through the keyword collector.
     */
    fun emitKeyword(keyword: String) {
        viewModelScope.launch {
            keywordState.emit(keyword)
        }
    }

    /**
     * The role picks the endpoint. The teacher response wraps the list in result, and the student
     * call also sends the school year and semester. A null id skips the fetch, and a user with
     * neither role fetches nothing.
     */
    private fun fetchCourseware(data: CourseCategoryData) {
        if (userInfoState.value?.roleIsTeacher() == true) {
            viewModelScope.launch(Dispatchers.IO) {
                val courseId = data.id ?: return@launch
                val response = repository.fetchTeaCoursewareList(courseId)
                if (response is NetworkResult.Error) {
                    response.message?.let {
                        errorMessages.emit(it)
                    }
                }
                if (response !is NetworkResult.Success) {
                    return@launch
                }
                coursewareListState.emit(response.data?.result)
            }
        } else if (userInfoState.value?.roleIsStudent() == true) {
            viewModelScope.launch(Dispatchers.IO) {
                val courseId = data.id ?: return@launch
                val schoolYear = data.schoolYear
                val schoolSemester = data.schoolSemester
                val response = repository.fetchStuCoursewareList(courseId, schoolYear, schoolSemester)
                if (response is NetworkResult.Error) {
                    response.message?.let {
                        errorMessages.emit(it)
                    }
                }
                if (response !is NetworkResult.Success) {
                    return@launch
                }
                coursewareListState.emit(response.data)
            }
        }
    }

    /**
     * Loading is emitted first, and with a null list nothing follows, so uiState stays at Loading.
     */
    private suspend fun filterSearchKeyword(keyword: String?, list: List<CoursewareData>?) {
        uiStateFlow.emit(UiState.Loading)
        if (list != null) {
            // An empty keyword keeps every item; otherwise match the name or its pinyin
            val searchResult = list.filter {
                // A name matches if it contains the keyword as typed or if its joined pinyin,
                // lowercased, contains it. For example, a name whose pinyin is shuxue matches the
                // keyword "xue". The keyword itself is not lowercased, so an uppercase keyword can
                // only match the name.
                keyword.isNullOrEmpty() ||
                        ((it.name?.contains(keyword) == true)
                                || Pinyin.toPinyin(it.name, "").lowercase(Locale.ROOT)
                            .contains(keyword))
            }
            uiStateFlow.emit(UiState.Success(searchResult))
        }
    }

    companion object {
        private const val TAG = "CourseTaskMainViewModel"
    }
}
