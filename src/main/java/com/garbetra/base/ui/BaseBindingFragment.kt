/*
 * Base fragment that builds its ViewBinding in onCreateView through the supplied factory, runs
 * initView and initObserver, and returns the binding root as the fragment view.
 */
package com.garbetra.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding>(val blockBinding: (LayoutInflater, ViewGroup?, Boolean) -> VB) :
    Fragment() {

    private lateinit var _binding: VB
    /**
     * Throws if read before onCreateView, since the lateinit field is only set there.
     */
    val binding: VB get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attach because the fragment framework adds the returned view to the
        // container itself.
        _binding = blockBinding(inflater, container, false)
        initView()
        initObserver()
        return _binding.root
    }

    abstract fun initView()
    abstract fun initObserver()

}
