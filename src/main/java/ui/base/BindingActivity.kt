package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * An abstract activity that uses ViewBinding and includes required
 * inflation of ViewBinding with onCreate.
 */
abstract class BindingActivity(
    private val bindingFactory: (LayoutInflater) -> ViewBinding
) : ConfiguredActivity() {
    private lateinit var _binding: ViewBinding

    /**
     * super.onCreate runs first so the activity is set up before inflation. Content is set before
     * the hooks, so they see attached views. Hooks run in order: onBindingCreated, setupViews,
     * setupListeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingFactory(layoutInflater)
        setContentView(_binding.root)
        onBindingCreated()
        setupViews()
        setupListeners()
    }

    open fun onBindingCreated() {}

    /**
     * Runs after viewBinding was inflated and can be used without null checks.
     */
    abstract fun setupViews()

    /**
     * Runs after viewBinding was inflated and [setupViews] finished executing.
     * Setup any view listeners.
     */
    abstract fun setupListeners()

    /**
     * Gets the inflated ViewBinding.
     */
    fun getBinding(): ViewBinding {
        // Throws UninitializedPropertyAccessException if called before onCreate.
        return _binding
    }
}
