package ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class LazyBindingFragment<VB : ViewBinding>(
    private val bindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : LazyFragment() {
    
    private lateinit var _binding: VB

    /**
     * Inflation happens here, before onResume, so the binding is ready when lazyInit runs. Each
     * new view gets a fresh binding from getBindingFactory.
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
    abstract fun setupViews()

    /**
     * Runs after viewBinding was inflated and [setupViews] finished executing.
     * Setup any view listeners.
     */
    abstract fun setupListeners()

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
