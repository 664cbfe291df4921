/*
 * Builds the class-kit home screen: a toolbar with an optional AI entry and a scan icon, and a
 * two-column grid of kit entries. Tapping an entry opens the screen for its kit type. The task
 * entry first loads the current user's info in a coroutine, then picks the student or teacher
 * screen from the role. The scan icon starts ScanActivity through an activity-result launcher, and
 * a returned "scanResult" string is opened in WebActivity. setupViews wires the toolbar first,
 * then the grid with its spacing decorations.
 */
package com.ixlevel.whochat.ui.fragment.classkit

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingFragment
import config.AppFeatures
import app.decoration.GridSpacingItemDecoration
import app.extensions.dpToPxInt
import app.res2.DrawableIds
import app.res2.PhoneStrings
import com.ixlevel.whochat.compose.ui.scan.ScanActivity
import com.ixlevel.whochat.data.items.ClassKit
import com.ixlevel.whochat.data.items.ClassKitModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.coursetask.stu.CourseTaskStuMainActivity
import com.ixlevel.whochat.ui.activity.classkit.coursetask.tea.CourseTaskTeaMainActivity
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkMainActivity
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireListActivity
import com.ixlevel.whochat.ui.adapter.classkit.ClassKitHomeAdapter
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.addAiFunction
import com.ixlevel.whochat.utils.setStyle3
import com.ixlevel.whochat.web.WebActivity
import app.databinding.ToolbarRecyclerBinding
import kotlinx.coroutines.launch

class CourseKitHomeFragment : BindingFragment<ToolbarRecyclerBinding>(ToolbarRecyclerBinding::inflate) {

    /**
     * Lazy, so the adapter is created when setupRecyclerView first assigns it to the list.
     */
    private val kitAdapter by lazy {
        ClassKitHomeAdapter().apply {
            // The item at i must be a ClassKitModel, and any other item or an out-of-range index
            // does nothing. Kit values that are not listed fall to the empty else branch.
            setOnItemClickListener { adapter, view, i ->
                (adapter.data.getOrNull(i) as? ClassKitModel)?.let { kitModel ->
                    when(kitModel.kit) {
                        // Runs in lifecycleScope, so the lookup is cancelled with the fragment's
                        // lifecycle. The student check comes first, so a user for whom both roles
                        // return true gets the student screen. A null user, or null or false for
                        // both roles, opens nothing.
                        ClassKit.TASK -> {
                            /**
                             * 进入课栏目时区分老师和学生看到的界面,动态获取身份
                             */
                            lifecycleScope.launch {
                                val userId = UserInfo.uid
                                val userInfo = UserInfoManager.instance.loadUserInfo(userId)
                                userInfo?.let {
                                    when{
                                        it.roleIsStudent() == true -> {
                                            startActivity(
                                                Intent(
                                                    this@apply.context,
                                                    CourseTaskStuMainActivity::class.java)
                                            )
                                        }
                                        it.roleIsTeacher() == true -> {
                                            startActivity(
                                                Intent(
                                                    this@apply.context,
                                                    CourseTaskTeaMainActivity::class.java)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        ClassKit.HOMEWORK -> {
                            startActivity(
                                Intent(
                                    this@apply.context,
                                    HomeworkMainActivity::class.java)
                            )
                        }
                        ClassKit.QUESTIONNAIRE -> {
                            startActivity(
                                Intent(
                                    this@apply.context,
                                    QuestionnaireListActivity::class.java)
                            )
                        }
                        // This kit opens no screen and shows only a toast.
                        ClassKit.CLASSDATA -> {
                            OcegToast.showMessage("敬请期待")
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun setupViews() {
        binding.toolbar.apply {
            setStyle3(this@CourseKitHomeFragment, getString(PhoneStrings.course_kit_title))
            // The AI entry is added only when the app shows it. The scan
            // icon is added in either case.
            if (AppFeatures.isAiEnabled()) {
                addAiFunction(requireContext(), lifecycleScope)
            }
            // The scan icon is added whether or not the AI entry is.
            addIcon(DrawableIds.ic_scan) {
                scanLMS()
            }
        }

        // 初始化 RecyclerView
        setupRecyclerView()
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, which
     * registerForActivityResult requires.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onScanResult(result)
    }

    override fun setupListeners() {

    }

    /**
     * Only RESULT_OK with an Intent that carries a "scanResult" string opens a page. A cancelled
     * scan or a missing extra is ignored. The scanned text is passed unchanged to openWeb.
     */
    private fun onScanResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val className = result.data?.getStringExtra("scanResult")
            if (className != null) {
                WebActivity.openWeb(requireContext(), className)
            }

        }
    }

    private fun scanLMS() {
        val intent = Intent(requireActivity(), ScanActivity::class.java)
        scanLauncher.launch(intent)
    }

    /**
     * Shared by the grid spacing and the first-row check below, so the two stay consistent.
     */
    private val spanCount = 2
    private fun setupRecyclerView() {
        binding.list.adapter = kitAdapter
        // Adds 13dp horizontal and 12dp vertical gaps between the grid cells.
        binding.list.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                requireContext().dpToPxInt(13),
                requireContext().dpToPxInt(12)
            )
        )
        // 添加默认上间距
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // With spanCount 2, adapter positions 0 and 1 form the first row and get a 16dp
                // top offset. Position 2 onward keeps only the grid spacing.
                if (parent.getChildAdapterPosition(view) < spanCount) {

                    outRect.top = requireContext().dpToPxInt(16)
                }
            }
        })
    }

}
