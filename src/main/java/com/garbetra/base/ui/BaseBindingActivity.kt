/*
 * Base activity that inflates a ViewBinding through the constructor-supplied factory in onCreate,
 * makes its root the content view, then runs the subclass hooks in a fixed order.
 */
package com.garbetra.base.ui

import android.os.Bundle
import android.view.LayoutInflater

import androidx.viewbinding.ViewBinding
import com.ixlevel.whochat.base.BaseActivity

abstract class BaseBindingActivity<VB : ViewBinding>(val blockBinding: (LayoutInflater) -> VB) :
    BaseActivity() {
    private lateinit var _binding: VB
    /**
     * Reading this before onCreate has run throws, because the lateinit backing field is still
     * unset.
     */
    protected val binding: VB
        get() = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = blockBinding(layoutInflater)
        setContentView(_binding.root)
        // Runs after setContentView, so the view hierarchy already exists here, and before
        // initView.
        beforeSetContentView()
        initView()
        initObserver()
    }


    abstract fun initView()

    abstract fun initObserver()

    open fun beforeSetContentView(){}
}
