/*
 * Shows a bottom-anchored area picker where the user drills down from country to province to city,
 * using a list, a horizontal breadcrumb row and a letter side bar. CountryViewModel pushes data
 * through areaFlow, addressNavFlow and groupFlow into the two adapters and the side bar. Clicks on
 * list rows or breadcrumbs call back into the view model to load another level. A final choice is
 * emitted on FlowEventBus as "event_select_address", and then the dialog dismisses itself.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AddressNavAdapter
import app.adapter.AreaAdapter
import app.res2.WindowAnimations
import databinding.AreaDialogBinding
import app.util4.setThrottledClickListener
import com.ixlevel.whochat.data.items.AddressNavBean
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.login.CountryViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import styles.DialogStyles

@StabilityInferred(parameters = 0)
class AreaDialogFragment : DialogFragment() {
    private lateinit var binding: AreaDialogBinding
    /**
     * The view model's owner is the parent fragment if there is one, otherwise the activity,
     * otherwise this fragment. runCatching turns the exception from requireParentFragment or
     * requireActivity into null, so the next candidate is tried.
     */
    private val countryViewModel: CountryViewModel by viewModel(
        ownerProducer = { runCatching { requireParentFragment() }.getOrNull() ?: runCatching { requireActivity() }.getOrNull() ?: this },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogStyles.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AreaDialogBinding.inflate(inflater, container, false)
        // initView and initObserver both read binding, so they must run after it is assigned on
        // the line above.
        initView()
        initObserver()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists only once the dialog is created, so the styling happens here
        // and not in onCreate. In night mode the status bar is black, otherwise it is white.
        requireDialog().window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) Color.BLACK else Color.WHITE
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            val lp: WindowManager.LayoutParams = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Together with FLAG_DIM_BEHIND on the next line, this darkens the screen behind the
            // sheet to half strength.
            lp.dimAmount = 0.5f
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.windowAnimations = WindowAnimations.dialogAnimation
            window.attributes = lp
            // This runs after systemUiVisibility was assigned above, so it adjusts the
            // light-status bit on top of the layout flags set there.
            setLightStatusBar(window, (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        }
        // Tapping the dimmed area outside the sheet cancels the dialog.
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * In dark mode only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is cleared (and with its inverse),
     * otherwise only that bit is set. This gives light icons on black or dark icons on white, and
     * every other visibility bit is kept.
     */
    fun setLightStatusBar(window: Window, isDarkMode: Boolean) {
        val visibility = window.decorView.systemUiVisibility
        val newVisibility =
            if (isDarkMode) visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            else visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = newVisibility
    }

    private val addressAdapter: AreaAdapter by lazy {
        AreaAdapter().apply {
            // The tapped row is marked selected and redrawn with a payload. A non-China country or
            // a city finishes at once. For China or a province the view model opens the next
            // level, and the callback finishes only when it reports true.
            setOnItemClickListener { adapter, _, position ->
                (adapter.data.getOrNull(position) as? AreaBean)?.let { selectedBean ->
                    selectedBean.isSelected_os = true
                    adapter.notifyItemChanged(position, "notifyItemChanged")
                    if (selectedBean.isCountry()) {
                        if (!selectedBean.isChina())
                            selectAreaAndDismiss(selectedBean)
                        else
                            countryViewModel.openCountry(selectedBean) { if (it) selectAreaAndDismiss(selectedBean) }
                    } else if (selectedBean.isProvince()) {
                        countryViewModel.openProvince(selectedBean) {
                            if (it)
                                selectAreaAndDismiss(selectedBean)
                        }
                    } else if (selectedBean.isCity()) {
                        selectAreaAndDismiss(selectedBean)
                    }
                }
            }
        }
    }

    private fun selectAreaAndDismiss(selectedBean: AreaBean) {
        // Emit and dismissNow run in order in one coroutine, so the dialog is dismissed after the
        // emit call returns.
        lifecycleScope.launch {
            FlowEventBus.emit("event_select_address", selectedBean)
            dismissNow()
        }
    }

    private val navAdapter: AddressNavAdapter by lazy {
        AddressNavAdapter().apply {
            // Moves the selection highlight to the tapped breadcrumb, unless the currently
            // selected crumb is selectBean. Tapping selectBean reopens the level of the crumb just
            // before it. For example, in [country, province, selectBean] tapping index 2 calls
            // openProvince on the province's areaBean. Tapping any other crumb navigates with
            // navArea.
            setOnItemClickListener { adapter, _, position ->
                (adapter.data.getOrNull(position) as? AddressNavBean)?.also {
                    val viewBean = it
                    val oldLoc = adapter.data.indexOfFirst { (it as? AddressNavBean)?.isSelected_os == true }
                    val oldLocBean = adapter.data.getOrNull(oldLoc) as? AddressNavBean
                    if (oldLocBean != AddressNavBean.selectBean) {
                        // oldLoc is -1 when no crumb is selected, and in that case there is
                        // nothing to clear.
                        if (oldLoc > -1) {
                            (adapter.data[oldLoc] as? AddressNavBean)?.also {
                                it.isSelected_os = false
                            }
                            adapter.notifyItemChanged(oldLoc, "notifyItemChanged")
                        }
                        viewBean.isSelected_os = true
                        adapter.notifyItemChanged(position, "notifyItemChanged")
                    }
                    if (viewBean == AddressNavBean.selectBean) {
                        (adapter.data.getOrNull(position - 1) as? AddressNavBean)?.let {
                            if (it.areaBean?.isCountry() == true) {
                                countryViewModel.openCountry(it.areaBean)
                            } else if (it.areaBean?.isProvince() == true) {
                                countryViewModel.openProvince(it.areaBean)
                            }
                        }
                    } else {
                        countryViewModel.navArea(viewBean)
                    }
                }
            }
        }
    }

    private fun initView() {
        binding.rvAddress.adapter = addressAdapter
        binding.rvNav.apply {
            adapter = navAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        binding.sideBar.apply {
            setType(1)
            // These letters are only initial values. groupFlow replaces them as soon as it emits.
            setLetters(listOf("A", "B", "C"))
            setOnLetterChangedListener { position, letter -> scrollToGroup(position, letter) }
        }
        binding.ivClose.setThrottledClickListener {
            dismissNow()
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
            }
        }
        // If arguments is null, all three values are null.
        countryViewModel.nav2Address(arguments?.getString("country"), arguments?.getString("province"), arguments?.getString("city"))
    }

    private fun scrollToGroup(position: Int, letter: String) {
        // This lookup shadows the side bar's position parameter. It skips recommended rows, so a
        // jump to "B" lands on the first non-recommended row in group B. When nothing matches it
        // returns -1, and the list does not scroll.
        val position = addressAdapter.data.indexOfFirst { it.group == letter && it.isRecommend != true }
        if (position != -1) {
            (binding.rvAddress.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
    }

    private fun initObserver() {
        lifecycleScope.launch {
            // Collection runs only while the fragment is RESUMED. It restarts on each resume, and
            // setList then replaces the whole list.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                countryViewModel.areaFlow.collect {
                    addressAdapter.setList(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                countryViewModel.addressNavFlow.collect {
                    navAdapter.setList(it)
                }
            }
        }
        lifecycleScope.launch {
            // Unlike the two collectors above, this one is not tied to repeatOnLifecycle. It keeps
            // collecting until lifecycleScope is cancelled when the fragment is destroyed.
            countryViewModel.groupFlow.collect {
                binding.sideBar.setLetters(it)
            }
        }
    }

    companion object
}
