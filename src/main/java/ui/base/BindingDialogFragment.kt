package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * An abstract dialog fragment that uses ViewBinding and includes required
 * inflation of ViewBinding with onCreateView.
 */
abstract class BindingDialogFragment<VB : ViewBinding>(
    private val bindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : DialogFragment() {
    private lateinit var _binding: VB

    /**
     * The factory gets attachToParent false because the fragment attaches the returned root
     * itself. Here setupListeners runs before setupViews, which is the reverse of the other
     * binding bases.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = bindingFactory(inflater, container, false)
        setupListeners()
        setupViews()
        return _binding.root
    }

    /**
     * Gets the inflated ViewBinding.
     */
    val binding: VB
        // Throws UninitializedPropertyAccessException before the first onCreateView.
        get() = _binding

    /** Run in this order once the view is created: the views, the data, the observers, the listeners. */
    open fun initView() {}

    open fun initData() {}

    open fun initObserver() {}

    open fun initListener() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initObserver()
        initListener()
    }

    /**
     * Runs after viewBinding was inflated and can be used without null checks.
     */
    open fun setupViews() {}

    /**
     * Runs after viewBinding was inflated and before [setupViews].
     * Setup any view listeners.
     */
    open fun setupListeners() {}
}
