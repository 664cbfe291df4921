/*
 * Data runs one way. Each onResume calls refresh, which stores the repository's answers in
 * DashboardViewModel's LiveData. The observer then hands the category list to the card adapter. A
 * tapped card builds a DialogDashboardGroup popup whose app callback leads to openApp. openApp
 * fetches the SSO url, logs the visit and starts WebActivity. A failed request only leaves the
 * last shown values in place.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentDashboardNewBinding
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.AppSsoUrlParam
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData.AppCategoryData
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData.AppData
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ServiceAppRepository
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.dashboard.CommonUseForDashboardRootActiivty
import com.ixlevel.whochat.ui.adapter.DashboardAllAdapter
import com.ixlevel.whochat.ui.dialog.DialogDashboardGroup
import com.ixlevel.whochat.web.WebActivity
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import ui.base.BindingFragment

/**
 * The workbench tab: the app catalogue's categories as cards. A card opens its apps in
 * DialogDashboardGroup, an app opens in the browser through its SSO url, and the bar's menu opens
 * the frequently used apps. The catalogue and my apps go to the shared DashboardViewModel, which
 * the common-use screens read.
 */
class DashboardFragment :
    BindingFragment<FragmentDashboardNewBinding>(FragmentDashboardNewBinding::inflate) {

    /**
     * Injected through Koin rather than scoped to this fragment, so the LiveData it holds is read
     * by other screens as well.
     */
    private val viewModel: DashboardViewModel by inject()
    private val repository: ServiceAppRepository by inject()
    private val categoryAdapter = DashboardAllAdapter()

    override fun initView() {
        binding.toolbar.setTitle(getString(R.string.tab_dashboard))
        binding.toolbar.applyStyle()
        binding.toolbar.setOnMenuClickListener {
            startActivity(Intent(requireContext(), CommonUseForDashboardRootActiivty::class.java))
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = categoryAdapter
        // The position indexes the adapter's current list, which is the one the observer last set.
        categoryAdapter.setOnItemClickListener { _, view, position -> showGroup(categoryAdapter.data[position], view) }
    }

    override fun initObserver() {
        // Bound to the view's lifecycle, so a recreated view subscribes again and gets the latest
        // catalogue at once.
        viewModel.allAppsLiveData.observe(viewLifecycleOwner) { categoryAdapter.setList(it) }
    }

    override fun onResume() {
        super.onResume()
        // The catalogue reloads on every return to this tab, including coming back from the
        // common-use screen.
        refresh()
    }

    /**
     * The two requests run one after the other. A result that is not Success is dropped without a
     * message, and that LiveData keeps its old value.
     */
    private fun refresh() = lifecycleScope.launch {
        val spaceId = UserInfo.instance.spaceId
        (repository.fetchAppTree(spaceId, "") as? NetworkResult.Success)?.let { tree ->
            viewModel.allAppsLiveData.value = tree.data.flatMap { it.appCategoryList.orEmpty() }
        }
        (repository.fetchUsedApp(spaceId) as? NetworkResult.Success)?.let { viewModel.usedAppsLiveData.value = it.data }
    }

    /**
     * The popup gets the category's apps, a null list becoming empty, and blurs this fragment's
     * root behind it.
     */
    private fun showGroup(category: AppCategoryData, anchor: View) {
        val group = DialogDashboardGroup(requireContext()).apply {
            apps = category.appList.orEmpty()
            title = category.categoryName
            blurRoot = this@DashboardFragment.binding.root as ViewGroup
        }
        // Only type 0 is handled: it closes the popup, opens the app and answers true. Any other
        // type answers false and changes nothing.
        group.onAppToggle = { type, app, _, _ ->
            if (type == 0) {
                group.dismiss()
                openApp(app)
            }
            type == 0
        }
        XPopup.Builder(anchor.context).asCustom(group).show()
    }

    /** Opens [app] in the browser at the SSO url the server signs for this user, and logs the visit. */
    fun openApp(app: AppData) = lifecycleScope.launch {
        // If the url request fails, nothing is logged and nothing opens.
        val sso = repository.getAppSsoUrl(AppSsoUrlParam(app.appId, UserInfo.instance.spaceId))
        if (sso is NetworkResult.Success) {
            viewModel.serviceAppRepository.saveLog(app.appId)
            WebActivity.openWeb(requireContext(), sso.data, app.appId, app.appName)
        }
    }
}
