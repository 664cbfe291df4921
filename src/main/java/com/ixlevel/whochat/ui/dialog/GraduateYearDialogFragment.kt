/*
 * A bottom-anchored dialog that lists graduation years in a three-column grid and reports the year
 * the user taps. The init coroutine builds the year list and puts it into a StateFlow. initView
 * binds the grid and collects that flow while the fragment is resumed, through YearListCollector,
 * which hands each list to yearAdapter. A tap moves the selection mark, posts the bean on
 * FlowEventBus as event_select_year, then closes the dialog. onStart styles the window each time
 * the dialog starts.
 */
package com.ixlevel.whochat.ui.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.ixlevel.whochat.data.items.GraduateYearBean
import com.ixlevel.whochat.network.flow.FlowEventBus
import app.databinding.ImageListBinding
import app.decoration.GridSpacingItemDecoration
import app.extensions.dpToPx
import java.time.Year
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.res2.LayoutIds
import app.res2.StyleIds
import theme.ThemeStyleIds
import app.util4.setThrottledClickListener
class GraduateYearDialogFragment: DialogFragment() {
    /**
     * The flow holds null until the init coroutine emits, and a collector that starts later
     * receives whichever value is current at that moment.
     */
    private val yearList by lazy {
        MutableStateFlow<List<GraduateYearBean>?>(null)
    }
    /**
     * This is internal so YearListCollector can call setList on it, and lazy so it is first built
     * when initView assigns it to the grid.
     */
    internal val yearAdapter by lazy {
        YearAdapter(LayoutIds.itemGraduateYear).also { careerAdapter ->
            careerAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
                onYearClick(baseQuickAdapter, view, position)
            }
        }
    }
    private lateinit var binding: ImageListBinding
    /**
     * This is the bean that currently shows the mark, so the next tap can clear it; it stays null
     * until the first tap.
     */
    private var selectedYear: GraduateYearBean? = null

    init {
        lifecycleScope.launch{
            // Years from the current one down to 2006
            val yearBean: List<GraduateYearBean> = (Year.now().value downTo 2006).map { year ->
                GraduateYearBean(year)
            }
            // The list holds (current year - 2006 + 1) beans, newest first, and it stays in the
            // StateFlow for collectors that start later.
            this@GraduateYearDialogFragment.yearList.emit(value = yearBean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ThemeStyleIds.CustomBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding must be assigned here, before initView, because initView and its click and
        // collect setup read it.
        binding = ImageListBinding.inflate(inflater, container, false)
        initView()
        return binding.getRoot()
    }

    override fun onStart() {
        super.onStart()
        // Full-width dialog anchored to the bottom with a transparent background
        requireDialog().window?.also { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // Night mode gets a black bar and any other mode a white one; setLightStatusBar below
            // then picks the icon shade for that bar.
            window.statusBarColor = if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) Color.BLACK else Color.WHITE
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                dimAmount = 0.5f
                // The existing flags are kept and only the dim flag is added; without it,
                // dimAmount 0.5 would have no effect.
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                windowAnimations = StyleIds.BottomSheetAnimation
            }
            // Writing attributes back is what makes the window apply the bottom gravity, full
            // width, dim and animation set above.
            window.attributes = layoutParams
            setLightStatusBar(
                window,
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            )
        }

        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun initView() {

        binding.recyclerView.adapter = yearAdapter
        // The 3 columns here must match the 3 passed to GridSpacingItemDecoration, or the spacing
        // won't line up with the columns.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)

        val clearNum = binding.recyclerView.itemDecorationCount
        for (i in 0 until clearNum) {
            binding.recyclerView.removeItemDecorationAt(i)
        }
        val space = requireContext().dpToPx(8)
        val spaceHeight = requireContext().dpToPx(12)
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(3, space, spaceHeight)
        )

        binding.imageView.setThrottledClickListener{
            // dismissNow closes the dialog at once instead of waiting for the fragment
            // transaction.
            dismissNow()
        }

        lifecycleScope.launch{
            // Collection stops below RESUMED and restarts on each resume, and because the
            // StateFlow replays its current list, the adapter is filled again each time.
            repeatOnLifecycle(Lifecycle.State.RESUMED){
               yearList.collect(YearListCollector(this@GraduateYearDialogFragment))
            }
        }
    }

    // Dark status bar icons in night mode, light-status-bar icons otherwise
    fun setLightStatusBar(window: Window, isNightMode: Boolean) {
        val decorView = window.decorView
        var vis = decorView.systemUiVisibility

        // Clearing SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives light icons, which suit the black night
        // bar, and setting it gives dark icons for the white bar.
        vis = if (isNightMode) {
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        decorView.systemUiVisibility = vis
    }

    private fun onYearClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int){
        // Say index 2 is marked and index 5 is tapped: item 2 is unmarked and rebound, then item 5
        // is marked, stored and rebound.
        selectedYear?.let{ bean ->
            val index = baseQuickAdapter.data.indexOf(element = bean)
            // indexOf returns -1 when the earlier bean is no longer in the adapter data, and then
            // nothing is unmarked.
            if(index > -1){
                (baseQuickAdapter.data[index] as? GraduateYearBean)?.also {
                    it.isSelected_os = false
                }
                baseQuickAdapter.notifyItemChanged(index, "notifyItemChanged")
            }

        }
        (baseQuickAdapter.data[position] as? GraduateYearBean)?.also { bean ->
            selectedYear = bean
            bean.isSelected_os = true
            baseQuickAdapter.notifyItemChanged(position, "notifyItemChanged")
            // dismissNow runs only after emit returns, so the event is posted before the dialog
            // closes.
            lifecycleScope.launch {
                FlowEventBus.emit("event_select_year", bean)
                dismissNow()
            }
        }
    }
}
