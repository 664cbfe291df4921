/*
 * Hosts the emoji panel as a tab strip over a ViewPager2 whose pages come from EmojiPagerAdapter.
 * refresh rebuilds both: a list headed by the string "default" and followed by the view model's
 * categories becomes the adapter's items, and a TabLayoutMediator draws one icon tab per item
 * through configureTab. Until refresh is called the pager has no adapter. The view's context must
 * be an AppCompatActivity, since the tab views are inflated with that activity's layout inflater.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.userchat.emoji

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import coil.load
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevel.whochat.data.network.response.CategoryEmoji
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import databinding.TabIconBinding
import app.databinding.TabPagerBinding5
import java.io.File
import org.koin.java.KoinJavaComponent
import app.res2.DrawableIds

class ImeEmojiLayout @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0,
) : RelativeLayout(context, attrs, defStyle) {
	private val viewModel: EmojiViewModel? = KoinJavaComponent.getOrNull(EmojiViewModel::class.java)
	
	private val binding = TabPagerBinding5.inflate(LayoutInflater.from(context), this, true)
	
	private var mediator: TabLayoutMediator? = null
	
	init {
		viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				Log.d("zzz", "ImeEmojiLayout - onGlobalLayout")
				// Removes itself on the first layout pass, so this runs only once.
				viewTreeObserver.removeOnGlobalLayoutListener(this)
				this@ImeEmojiLayout.postDelayed({
				}, 0)
			}
		})
	}
	
	public override fun attachViewToParent(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
		super.attachViewToParent(child, index, params)
		Log.d("zzz", "ImeEmojiLayout - attachViewToParent")
	}
	
	private fun setupViewPager() {
		val tabBean = buildList {
			add("default")
			// With no EmojiViewModel in Koin, or no categories, the pager holds only the default
			// page.
			viewModel?.categories?.forEach {
				add(it)
			}
		}
		// Throws ClassCastException if the view was created with a context that is not an
		// AppCompatActivity.
		val activity = context as AppCompatActivity
		binding.pager.apply {
			isUserInputEnabled = false // 禁止ViewPager2左右滑动
			offscreenPageLimit = 1
			adapter = EmojiPagerAdapter(tabBean)
		}
		
		// The previous mediator is detached before a new one binds the same tab strip and pager,
		// so repeated refreshes leave only one mediator attached. With autoRefresh true, tabs are
		// re-created when the adapter's data changes, and with smoothScroll false, tab clicks jump
		// straight to the page.
		mediator?.detach()
		mediator = TabLayoutMediator(binding.tabLayout, binding.pager, true, false) { tab, position ->
			configureTab(activity, tabBean, tab, position)
		}.also { it.attach() }
	}
	
	private fun configureTab(activity: AppCompatActivity, tabBean: List<Any>, tab: TabLayout.Tab, position: Int) {
		val tabBinding = TabIconBinding.inflate(activity.layoutInflater)
		// Tabs are 44dp square, converted with the system display density.
		tabBinding.tab.layoutParams.width = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 44f, Resources.getSystem().displayMetrics
		).toInt()
		tabBinding.tab.layoutParams.height = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 44f, Resources.getSystem().displayMetrics
		).toInt()
		// The "default" string gets the built-in icon; a category gets its thumbnail file loaded
		// with Coil, and a category with no thumbnail path leaves the tab without an image.
		if(tabBean[position] == "default"){
			tabBinding.tab.setImageResource(DrawableIds.defaultTabIcon)
		}else {
			(tabBean[position] as? CategoryEmoji)?.catetoryThumb?.let {
				tabBinding.tab.load(File(it))
			}
		}
		tab.customView = tabBinding.root
	}
	
	// 添加刷新方法
	fun refresh() {
		setupViewPager()
	}
	
	public override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		Log.d("zzz", "ImeEmojiLayout - onAttachedToWindow")
	}
}
