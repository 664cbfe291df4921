/*
 * Base DialogFragment that inflates its content through a caller-supplied ViewBinding factory and
 * shows it as a centred, dimmed card. onCreateView builds the binding first. It then installs a
 * back-key listener that defers to onBackPressed. Finally it calls setupViews and then
 * setupListeners, so subclasses can use binding in both. onStart restyles the window with a
 * transparent background, no decor padding, a width tied to screen width and a wrapped height.
 */
package messagepop

import util.DensityUtils
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * 遮挡弹窗
 *
 * @property blockBinding 弹窗视图绑定
 *
 */
abstract class BaseBlockDialog<VB : ViewBinding>(
    private val blockBinding: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : DialogFragment() {

    private lateinit var _binding: VB

    val binding get() = _binding

    abstract fun setupViews()

    /**
     * 是否处理返回键
     */
    protected open fun onBackPressed(): Boolean = false

    /**
     * onViewCreated 之前调用
     */
    abstract fun setupListeners()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // This must run before setupViews, because _binding is lateinit and reading binding
        // earlier throws.
        _binding = blockBinding.invoke(inflater, container, false)
        // 设置返回键监听
        dialog?.setOnKeyListener {
            _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                onBackPressed()   //判读是否要拦截，fase不拦截，true 拦截事件
            } else false
        }
        setupViews()
        setupListeners()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = requireDialog().window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0,0,0,0)

            val wLayoutParams = window.attributes
            wLayoutParams.gravity = Gravity.CENTER
            // For example, a 1080 px wide screen gives (1080 * 0.81333333f).toInt() = 878 px.
            wLayoutParams.width = (DensityUtils.getScreenWidth(requireContext()) * 0.81333333f).toInt()
            wLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The OR keeps any flags already set on the window while adding the dim.
            wLayoutParams.flags = wLayoutParams.flags or (WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = wLayoutParams
        }
    }

    companion object
}
