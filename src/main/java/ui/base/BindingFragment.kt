package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * An abstract fragment that uses ViewBinding and includes required
 * inflation of ViewBinding with onCreateView.
 */
abstract class BindingFragment<VB : ViewBinding>(
    private val bindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : KeyboardFragment() {
    private lateinit var _binding: VB

    /**
     * The factory is fetched on every call, so each new view replaces _binding with a fresh
     * inflation. KeyboardFragment.onViewCreated runs after this returns, so prepareViews and
     * onViewReady see finished views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = getBindingFactory()(inflater, container, false)
        setupViews()
        setupListeners()
        return _binding.root
    }

    /**
     * Runs after viewBinding was inflated and can be used without null checks.
     */
    open fun setupViews() {}

    /**
     * Runs after viewBinding was inflated and [setupViews] finished executing.
     * Setup any view listeners.
     */
    open fun setupListeners() {}

    /** Run in this order once the view is created: the views, the data, the observers. */
    open fun initView() {}

    open fun initData() {}

    open fun initObserver() {}

    override fun prepareViews() {
        initView()
        initData()
        initObserver()
    }

    /**
     * Gets the inflated ViewBinding.
     */
    val binding: VB
        // Throws UninitializedPropertyAccessException before the first onCreateView.
        get() = _binding

    /**
     * Gets the binding factory used to inflate layouts.
     */
    open fun getBindingFactory(): (LayoutInflater, ViewGroup?, Boolean) -> VB {
        return bindingFactory
    }
}
