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
abstract class BindingDialogFragment(
    private val bindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding
) : DialogFragment() {
    private lateinit var _binding: ViewBinding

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
    fun getBinding(): ViewBinding {
        // Throws UninitializedPropertyAccessException before the first onCreateView.
        return _binding
    }

    /**
     * Runs after viewBinding was inflated and can be used without null checks.
     */
    abstract fun setupViews()

    /**
     * Runs after viewBinding was inflated and before [setupViews].
     * Setup any view listeners.
     */
    abstract fun setupListeners()
}
