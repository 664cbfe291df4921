/*
 * Runs the alumni registration flow as two child steps that share one container. Each step is
 * created once, tagged by its simple class name, and later hidden or shown again rather than
 * replaced. The shown step is tracked in a delegated property whose observer recolours the step
 * indicators and title on every change. Both the system back button and the toolbar arrow go
 * through one routine: from step 2 they return to step 1, and from step 1 they leave the screen.
 */
package com.ixlevel.whochat.ui.activity.login.fragment

import android.graphics.Color
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.navigation.fragment.findNavController
import ui.base.BindingFragment
import databinding.FragmentAlumunsRegisterBinding
import res.AnimRes
import app.res2.ColorRes
import app.res2.ResourceIds
import app.util4.deselect
import app.util4.select
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AlumnusRegisterFragment :
    BindingFragment<FragmentAlumunsRegisterBinding>(
        FragmentAlumunsRegisterBinding::inflate
    ) {

    override fun isKeyboardDismissEnabled() = true

    override fun setupListeners() {
    }

    // Updates the step indicators whenever the shown child fragment changes
    private class ChildFragmentObserver(
        initialValue: Fragment?,
        private val fragment: AlumnusRegisterFragment
    ) : ObservableProperty<Fragment?>(initialValue) {

        /**
         * Steps are matched by simple class name, so a null value or any other class leaves the
         * indicators as they are.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Fragment?, newValue: Fragment?) {
            if (newValue != oldValue) {
                val currentClassName = newValue?.javaClass?.simpleName
                val binding = fragment.binding
                when  {
                    currentClassName == AlumnusRegisterStep1Fragment::class.java.simpleName -> {
                        binding.ivStep1.select()
                        binding.ivStep2.deselect()
                        binding.tvStepTitle.setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                ColorRes.step1Title
                            )
                        )
                    }

                    currentClassName == AlumnusRegisterStep2Fragment::class.java.simpleName -> {
                        binding.ivStep1.deselect()
                        binding.ivStep2.select()
                        binding.tvStepTitle.setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                ColorRes.step2Title
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Starts as null, so the first showChildFragment call has nothing to hide.
     */
    private var currentChildFragment: Fragment? by ChildFragmentObserver(null, this)

    override fun setupViews() {
        activity?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, window.decorView)
                .show(WindowInsetsCompat.Type.navigationBars())
            window.navigationBarColor = Color.WHITE
            val attributes = window.attributes
            // The attributes are written back only when the mode actually differs from
            // ADJUST_RESIZE.
            if (attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                window.attributes = attributes
            }
        }

        // Passing this fragment as the lifecycle owner ties the callback to the fragment's
        // lifecycle, and the callback is enabled from the start so it takes back presses.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goBackOrShowStep1()
            }
        })

        val toolBar = binding.toolbar
        toolBar.hideDivider()
        toolBar.setNavigationOnClickListener {
            goBackOrShowStep1()
        }
        toolBar.setTitle("校友注册")

        showChildFragment(AlumnusRegisterStep1Fragment::class.java)
    }

    /**
     * Example: on step 2, back shows step 1 again. On step 1, back pops the navigation stack. When
     * nothing is tracked yet, step 1 is shown.
     */
    private fun goBackOrShowStep1() {
        if (currentChildFragment is AlumnusRegisterStep1Fragment) {
            findNavController().popBackStack()
        } else {
            showChildFragment(AlumnusRegisterStep1Fragment::class.java)
        }
    }

    /**
     * A step class that was already added is found by its tag and shown again, so each class has
     * at most one instance. The same enter and exit animations are used for forward and pop
     * transitions.
     */
    fun showChildFragment(fragmentClass: Class<*>) {
        val className = fragmentClass.simpleName
        var fragment = childFragmentManager.findFragmentByTag(className)
        childFragmentManager.commit {
            setCustomAnimations(
                AnimRes.fragmentEnter,
                AnimRes.fragmentExit,
                AnimRes.fragmentEnter,
                AnimRes.fragmentExit
            )
            currentChildFragment?.let {
                hide(it)
            }
            fragment?.let {
                show(it)
            } ?: run {
                // The class needs a no-argument constructor. A class that is not a Fragment fails
                // the cast here.
                val newFragment = fragmentClass.getDeclaredConstructor()
                    .newInstance() as Fragment
                fragment = newFragment
                add(ResourceIds.fragmentContainer, newFragment, className)
            }
        }
        // This is assigned right after commit is scheduled. The indicators therefore update before
        // the asynchronous transaction has run.
        currentChildFragment = fragment
    }
}
