/*
 * Extension functions that set up the app's toolbar variants: an animated AI entry icon,
 * back-and-title styles, a drawer header showing the current user's avatar, and an identity
 * selector. The selector fetches an identity list from one of two APIs, chosen by identifyType,
 * and publishes it through a MutableStateFlow. A collector shows or hides the selector view from
 * that flow. Tapping the selector opens a popup, and the chosen identity is sent to the same API
 * before the shared list's selection flags change. Both selector coroutines run in the toolbar's
 * view scope.
 */
package com.ixlevel.whochat.utils

import util.DensityUtils
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import data.network.api.MomentApi2
import data.network.api.ServerApi
import coil.request.ImageRequest
import coil.request.repeatCount
import coil.imageLoader
import coil.transform.CircleCropTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.MomentSetIdentifyParam
import com.ixlevel.whochat.data.network.dto.ServerSetIdentifyParam
import com.ixlevel.whochat.data.network.response.IdentifyBean
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.imlib.util.click
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.chatai.AiChatActivity
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.view.AiImageViewTarget
import com.ixlevel.whochat.ui.view.OcToolBar
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.coil.Coil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import event.BasicInfoUpdateListener
import org.koin.java.KoinJavaComponent
import com.garbetra.base.utils.getViewScope
import statusbar.StatusBarUtils

/**
 * Both APIs are resolved from Koin lazily, on first access, so any identify fetch or set call must
 * run after Koin has started; each API instance is shared by the fetch and set paths.
 */
private val momentIdentifyApi: MomentApi2 by KoinJavaComponent.inject<MomentApi2>(MomentApi2::class.java)
private val serverIdentifyApi: ServerApi by KoinJavaComponent.inject<ServerApi>(ServerApi::class.java)



/**
 * Adds a clickable AI icon that is imageSize dp square with a right margin of marginSize dp; with
 * the defaults on a density-3 screen, that is a 120 px icon and a 48 px margin. Tapping it starts
 * AiChatActivity.
 */
fun OcToolBar.addAiFunction(context: Context, lifecycleScope: CoroutineScope, imageSize:Int = 40 , marginSize:Int = 16) {
    // Existing LinearLayout params are reused when present, otherwise WRAP_CONTENT params are
    // created and then overwritten. The animated drawable goes through Coil into an
    // AiImageViewTarget tied to lifecycleScope, and repeatCount(0) plays it without repeats.
    addIcon(
        resId = R.drawable.ic_ai_entry,
        style = { imageView ->
            val layoutParams =
                imageView.layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.width = DensityUtils.dpToPx(imageView.context, (imageSize))
            layoutParams.height = DensityUtils.dpToPx(imageView.context, (imageSize))
            layoutParams.setMargins(0, 0, DensityUtils.dpToPx(imageView.context, marginSize), 0)
            imageView.layoutParams = layoutParams
            val imageRequest = ImageRequest.Builder(context)
                .data(R.drawable.ic_ai_animation).repeatCount(0)
                .target(
                    AiImageViewTarget(
                        imageView = imageView as ImageView,
                        scope = lifecycleScope
                    )
                ).build()
            with(Coil) { imageView.context.getImageLoader() }.enqueue(imageRequest)
        },
        onClick = {
            context.startActivity(Intent(context, AiChatActivity::class.java))
        },
    )
}

/**
 * identifyType 0 uses the moment API and 1 uses the server API; any other value fetches nothing,
 * so the flow stays null and the container stays hidden. One coroutine produces the list and a
 * second one renders it.
 */
fun OcToolBar.inflterSubIdentitySelector(
    identifyType: Int,
    onSelectChanged: () -> Unit,
) {
    val frameLayout = findViewById<FrameLayout>(R.id.identifySubContainer)
    // Null before the response arrives and after an error. The beans' isSelect flags are later
    // changed in place, and these same beans are what the click handler and popup read.
    val listFlow = MutableStateFlow<List<IdentifyBean>?>(null)

    // request
    getViewScope().launch(Dispatchers.Main) {
        when (identifyType) {
            0 -> {
                val result = momentIdentifyApi.fetchIdentifyList()
                when (result) {
                    is NetworkResult.Success -> {
                        listFlow.emit(result.data)
                    }
                    is NetworkResult.Error -> {
                        if (!result.message.isNullOrEmpty()) {
                            OcegToast.showToast(message = result.message)
                        }
                        // Emitting null after an error makes the collector hide the container; a
                        // toast appears only when the server sent a non-empty message.
                        listFlow.emit(null)
                    }
                }
            }
            1 -> {
                val result = serverIdentifyApi.fetchIdentifyList()
                when (result) {
                    is NetworkResult.Success -> {
                        listFlow.emit(result.data)
                    }
                    is NetworkResult.Error -> {
                        if (!result.message.isNullOrEmpty()) {
                            OcegToast.showToast(message = result.message)
                        }
                        listFlow.emit(null)
                    }
                }
            }
            else -> return@launch
        }
    }
    // subscriber
    getViewScope().launch(Dispatchers.Main) {
        // Receives the initial null first, so the container starts GONE with a 22sp title. A
        // non-empty list shrinks the title to 20sp and shows the selector.
        listFlow.collect { value ->
            val titleTv: TextView? = findViewById<TextView>(R.id.identifyTitle)
            if (value.isNullOrEmpty()) {
                titleTv?.textSize = 22f
                frameLayout.visibility = View.GONE
            } else {
                titleTv?.textSize = 20f
                frameLayout.visibility = View.VISIBLE
                // The setup block runs only when the view is newly inflated, so later emissions
                // reuse the view without adding a second animator or click listener.
                val identityView = inflateIdentityView(frameLayout) { view ->
                    val iv = view.findViewById<ImageView>(R.id.arrowIv)
                    val animator = ObjectAnimator.ofFloat(iv, "rotationX", 0f, 180f).apply {
                        duration = 300
                    }
                    // Moves the camera back in proportion to screen density (density 3.0 gives
                    // 30000) so the rotationX flip of the arrow is not drawn with heavy
                    // perspective distortion.
                    iv.cameraDistance = resources.displayMetrics.density * 10000
                    view.click {
                        val list = listFlow.value
                        // Reads the latest list at click time rather than the one captured at
                        // inflation; the arrow flips and the popup opens only for a non-empty
                        // list.
                        if (list.isNullOrEmpty()) return@click
                        animator.start()
                        showPopupWindow(
                            anchorView = this@inflterSubIdentitySelector,
                            identifyType = identifyType,
                            identifyList = list,
                            onDismiss = {
                                animator.reverse()
                            }
                        ) { selectBean ->
                            listFlow.value?.firstOrNull { it.isSelect == true }?.isSelect = false
                            // After the previously selected bean is cleared, the bean whose id
                            // matches the choice is marked. These are in-place changes to the same
                            // list instance.
                            listFlow.value?.firstOrNull { it.id == selectBean.id }?.isSelect = true
                            // Refreshes the name and arrow by hand, because changing flags inside
                            // the same list does not make the StateFlow emit again.
                            updateSelectedName(it, listFlow.value)
                            updateArrowVisibility(it, listFlow.value)
                            onSelectChanged.invoke()
                        }
                    }
                }
                // Runs on every emission, including when the view was reused, so the label and
                // arrow follow the newest list.
                updateSelectedName(identityView, value)
                updateArrowVisibility(identityView, value)
            }
        }
    }
}

/**
 * Returns the existing selector when it is the container's only child and carries the "identity"
 * tag. Otherwise it empties the container, inflates a new selector, runs onInflated on it and
 * returns it.
 */
private fun inflateIdentityView(
    container: FrameLayout,
    onInflated: (View) -> Unit,
): View {
    // Reuse the identity view when it is already the only child
    if (container.childCount == 1 && container.getChildAt(0).tag == "identity") {
        return container.getChildAt(0)
    }
    for (i in 0 until container.childCount) {
        val child = container.getChildAt(i)
        (child.parent as? ViewGroup)?.removeView(child)
    }
    container.removeAllViews()
    val view = LayoutInflater.from(container.context).inflate(
        R.layout.layout_identity_selector,
        container,
        false
    )
    // This tag is what the reuse check at the top matches on later calls.
    view.tag = "identity"
    container.addView(view)
    onInflated(view)
    return view
}

/**
 * The arrow is hidden for zero or one identity. For example, with a single identity there is no
 * arrow, yet a tap still opens the popup, because the click handler checks only for an empty list.
 */
private fun updateArrowVisibility(view: View, list: List<IdentifyBean>?) {
    val arrowIv = view.findViewById<ImageView>(R.id.arrowIv)
    arrowIv?.visibility = if (list.isNullOrEmpty() || list.size <= 1) View.GONE else View.VISIBLE
}

/**
 * Shows the first bean flagged as selected; with no selected bean or a null list, the label
 * becomes an empty string.
 */
private fun updateSelectedName(view: View, list: List<IdentifyBean>?) {
    val nameTv = view.findViewById<TextView>(R.id.identityTv)
    val selectedName = list?.firstOrNull { it.isSelect == true }?.name ?: ""
    nameTv?.text = selectedName
}

/**
 * Hands the user fields to setHeader, and the header's click runs onNavigationClickAction.
 */
private fun OcToolBar.setAvatarData(
    userName: String?,
    avatarBucketName: String?,
    avatarObjectKey: String?,
    phoneNumber: String?,
    onNavigationClickAction: () -> Unit,
) {
    setHeader(userName, avatarBucketName, avatarObjectKey, phoneNumber) {
        onNavigationClickAction()
    }
}

/**
 * The back action finishes the toolbar's context, so that context must be an Activity.
 */
fun OcToolBar.setStyle2(title: String) {
    hideDivider()
    setNavigationOnClickListener {
        (context as Activity).finish()
    }
    setTitle(title)
}

/**
 * Style for a fragment hosted in MainActivity: the navigation button is hidden, and the avatar
 * header opens the drawer through toggleDrawer.
 */
fun OcToolBar.setStyle3(fragment: Fragment, title: String, isDividerHidden: Boolean = true) {
    val backBlock: () -> Unit = {
        (fragment.requireActivity() as MainActivity)
            .toggleDrawer()
    }
    // Loads the current uid's info off the main thread, then applies it to the header on Main. It
    // runs once during setup and again on every user update.
    val userBlock = suspend {
        val userInfo = UserInfoManager.instance.loadUserInfo(UserInfo.uid)
        withContext(Dispatchers.Main) {
            this@setStyle3.setAvatarData(
                userInfo?.name,
                userInfo?.avatarBucketName,
                userInfo?.avatarObjectKey,
                userInfo?.phone,
                backBlock
            )
        }
    }

    // Registered with the fragment as owner. Any user update reloads the current user's header,
    // whichever uid changed.
    ImCoreClient.instance.getImChangeListener().registerBasicInfoListener(fragment, object : BasicInfoUpdateListener {
        override fun onGroupUpdated(gid: String) {}

        override fun onUserUpdated(uid: String) {
            fragment.requireActivity().lifecycleScope.launch {
                userBlock()
            }
        }
    })
    // Top padding equal to the status bar height keeps the content below the status bar.
    setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
    if (isDividerHidden) {
        hideDivider()
    }
    setNavigationVisibility(View.GONE)
    fragment.requireActivity().lifecycleScope.launch {
        userBlock()
    }
    setNavigationTitle(title)
}

/** Keeps the toolbar's content below the status bar of an edge-to-edge window. */
fun OcToolBar.fitStatusBar() {
    setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
}

/**
 * Back action delegated to the caller, plus the title and status-bar top padding.
 */
fun OcToolBar.setStyle4(title: String, backBlock: () -> Unit) {
    setNavigationOnClickListener {
        backBlock()
    }
    setTitle(title)
    setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
}

/**
 * Shows a wrap-content dropdown listing identifyList below anchorView. A pick is sent to the API
 * chosen by identifyType, and onSelected fires only after that call succeeds.
 */
private fun showPopupWindow(
    anchorView: View,
    identifyType: Int,
    identifyList: List<IdentifyBean>,
    onDismiss: () -> Unit,
    onSelected: (IdentifyBean) -> Unit,
) {
    val popupWindow = PopupWindow(anchorView.context)
    // The popup sizes to its content.
    popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
    popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
    val popupView =
        LayoutInflater.from(anchorView.context).inflate(R.layout.popup_identity_list, null)
    popupWindow.contentView = popupView
    // A focusable popup takes touch focus, and together with the transparent background drawable,
    // touches outside dismiss it.
    popupWindow.isFocusable = true
    popupWindow.isTouchable = true
    popupWindow.elevation = DensityUtils.dpToPxFloat(anchorView.context, 24f)
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // On dismissal the caller reverses the arrow flip.
    popupWindow.setOnDismissListener { onDismiss() }

    // Runs in the anchor's view scope, so the request outlives the popup. On error only a toast
    // shows and the local selection flags stay as they were.
    val onSelect: (IdentifyBean) -> Unit = { selectIdentifyBean ->
        anchorView.getViewScope().launch(Dispatchers.Main) {
            when (identifyType) {
                0 -> {
                    val result =
                        momentIdentifyApi.setIdentify(MomentSetIdentifyParam(organizationIds = mutableListOf(selectIdentifyBean.id)))
                    when (result) {
                        is NetworkResult.Success -> {
                            onSelected(selectIdentifyBean)
                        }
                        is NetworkResult.Error -> {
                            if (!result.message.isNullOrEmpty()) {
                                OcegToast.showToast(message = result.message)
                            }
                        }
                    }
                }
                1 -> {
                    val result =
                        serverIdentifyApi.setIdentify(ServerSetIdentifyParam(id = selectIdentifyBean.id))
                    when (result) {
                        is NetworkResult.Success -> {
                            onSelected(selectIdentifyBean)
                        }
                        is NetworkResult.Error -> {
                            if (!result.message.isNullOrEmpty()) {
                                OcegToast.showToast(message = result.message)
                            }
                        }
                    }
                }
                else -> return@launch
            }
        }
    }

    // The adapter gets its own ArrayList copy of the list, but the beans inside are the same
    // objects the caller holds.
    val adapter = object : BaseQuickAdapter<IdentifyBean, BaseViewHolder>(
        R.layout.item_identity,
        ArrayList(identifyList)

    ) {
        override fun convert(holder: BaseViewHolder, item: IdentifyBean) {
            holder.setText(R.id.identityNameTv, item.name)
            // The selected row gets the selected color and a check icon; rows with a null isSelect
            // count as unselected.
            holder.setTextColorRes(R.id.identityNameTv, if (item.isSelect == true) R.color.selected else R.color.normal)
            holder.setVisible(R.id.selectedIv, item.isSelect == true)
            val imageView = holder.getViewOrNull<ImageView>(R.id.avatarIv)
                imageView?.let {
                    val imageLoader = imageView.context.imageLoader
                    // A null icon falls back to the default identity drawable, and each image is
                    // cropped to a circle.
                    val request = ImageRequest.Builder(imageView.context).data(item.icon ?: R.drawable.ic_identity_default)
                        .target(imageView).apply {  transformations(CircleCropTransformation()) }
                        .build()
                    imageLoader.enqueue(request)
                }

            // Hides lastView on the final row; with three items, only position 2 has it hidden.
            holder.setGone(R.id.lastView, holder.position == (data.size - 1))
        }
    }
    // The popup closes at once, while the set request finishes later in the background.
    adapter.setOnItemClickListener { adapter, view, position ->
        val bean = adapter.data[position] as? IdentifyBean ?: return@setOnItemClickListener
        onSelect(bean)
        popupWindow.dismiss()
    }

    popupView.findViewById<RecyclerView?>(R.id.recyclerview)?.apply {
        layoutManager = LinearLayoutManager(popupView.context)
        this.adapter = adapter
    }
    // Drops the popup below the anchor, shifted 16 dp to the right.
    popupWindow.showAsDropDown(
        anchorView,
        DensityUtils.dpToPx(anchorView.context, 16), 0
    )
}
