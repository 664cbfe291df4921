package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * An abstract activity that uses ViewBinding and includes required
 * inflation of ViewBinding with onCreate.
 */
abstract class BindingActivity<VB : ViewBinding>(
    private val bindingFactory: (LayoutInflater) -> VB
) : ConfiguredActivity() {
    private lateinit var _binding: VB

    /**
     * super.onCreate runs first so the activity is set up before inflation. Content is set before
     * the hooks, so they see attached views. Hooks run in order: onBindingCreated, setupViews,
     * setupListeners, initView, initObserver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingFactory(layoutInflater)
        setContentView(_binding.root)
        onBindingCreated()
        setupViews()
        setupListeners()
        initView()
        initObserver()
    }

    open fun onBindingCreated() {}

    /**
     * Runs after viewBinding was inflated and can be used without null checks.
     */
    open fun setupViews() {}

    /**
     * Runs after viewBinding was inflated and [setupViews] finished executing.
     * Setup any view listeners.
     */
    open fun setupListeners() {}

    /** Runs after [setupListeners]: the views, then the observers. */
    open fun initView() {}

    open fun initObserver() {}

    /**
     * Gets the inflated ViewBinding.
     */
    val binding: VB
        // Throws UninitializedPropertyAccessException if read before onCreate.
        get() = _binding
}
