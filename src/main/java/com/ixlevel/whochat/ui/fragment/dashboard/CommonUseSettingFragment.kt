/*
 * Shows the user's common-use apps in a vertical list, where tapping a row's action view removes
 * that app, and lets the user discard or save the edits from the toolbar. Each removed app goes to
 * DashboardViewModel.addToRemoveList and is dropped from the adapter. The save action hands the
 * remaining adapter data and the select-mode flag to saveUsedAppsData. Leaving without saving
 * needs confirmation while removals are pending or select mode is on, and statusLiveData drives
 * further removals or a failure toast.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import app.adapter.AppListAdapter
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BindingFragment
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import com.ixlevel.whochat.databinding.FragmentCommonUseSettingBinding
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast
import ext.colorOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.PhoneStrings
import app.res2.ResourceIds

class CommonUseSettingFragment : BindingFragment<FragmentCommonUseSettingBinding>(FragmentCommonUseSettingBinding::inflate) {

    private val viewModel: DashboardViewModel by inject()
    /**
     * Assigned in setupAppList. The toolbar listeners read it, but they run only on clicks, after
     * setupViews has finished.
     */
    private lateinit var appAdapter: AppListAdapter

    override fun setupViews() {
        initToolBar()
        setupAppList()
    }

    private fun initToolBar() {
        with(binding.toolbar) {
            setTitle(getString(PhoneStrings.toolbarTitle))
            setBarBackgroundColor(Color.WHITE)
            setNavigationVisibility(View.VISIBLE)
            setNavigationOnClickListener {
                // Leaves at once only when appsToRemove is empty and the adapter is not in select
                // mode; otherwise the discard dialog must be confirmed.
                if (viewModel.appsToRemove.isEmpty() && !appAdapter.selectMode) {
                    findNavController().popBackStack()
                } else {
                    MessageDialog(
                        requireContext(),
                        getString(PhoneStrings.discardTitle),
                        getString(PhoneStrings.discardContent)
                    )
                        .withConfirmClick {
                            findNavController().popBackStack()
                        }.show()
                }
            }
            // Adds the save action: the second lambda styles the created view, and the third
            // handles the click.
            addTextItem("完成", {
                (it as TextView).setTextColor(colorOf(ColorRes.primary))
            }) {
                // 显示加载弹窗
                val loadingPopup = XPopup.Builder(
                    requireContext()
                ).asLoading().apply { show() }

                lifecycleScope.launch {
                    // 保存修改
                    val isSaved = viewModel.saveUsedAppsData(appAdapter.data, appAdapter.selectMode)
                    // Keeps the loading popup on screen for 100 ms after the save result arrives,
                    // before it is dismissed.
                    delay(100)
                    loadingPopup.dismiss() // 关闭加载框
                    if (isSaved) {
                        OcegToast.showToast("保存成功", DrawableIds.saveSuccess)
                        findNavController().popBackStack()
                    } else {
                        OcegToast.showToast("保存失败", DrawableIds.saveFailure)
                    }
                }
            }
        }
    }

    private fun setupAppList() {
        appAdapter = AppListAdapter(0).apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == ResourceIds.tv_action) {
                    // The view model records the app before it leaves the adapter list, and
                    // notifyItemRemoved animates only that row instead of rebinding the whole
                    // list.
                    val app = adapter.getItem(position) as ServiceAppTreeData.AppData
                    viewModel.addToRemoveList(app)
                    data.remove(app)
                    notifyItemRemoved(position)
                }
            }
        }
        binding.recyclerView.adapter = appAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // 添加间距装饰
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(ItemSpacingDecoration())
        }
        // Reads the current value once, so later changes to usedAppsLiveData do not refresh this
        // list.
        appAdapter.setList(viewModel.usedAppsLiveData.value)
    }

    override fun setupListeners() {
        // Status -1 shows a failure toast and -2 is ignored. Any other value is taken as an
        // adapter position to remove, so 3 removes the fourth row.
        viewModel.statusLiveData.observe(viewLifecycleOwner) { status ->
            when (status) {
                -1 -> ToastUtils.showShort("移除失败")
                -2 -> {
                }
                else -> appAdapter.removeAt(status)
            }
        }
    }
}
