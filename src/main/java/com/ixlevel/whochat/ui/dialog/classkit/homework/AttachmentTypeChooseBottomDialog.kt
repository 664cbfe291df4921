/*
 * Shows a bottom sheet that lists attachment types in a three-column grid. Tapping a type passes
 * it to the caller's listener and closes the sheet. Tapping the primary image only closes it. The
 * view binding is set in onCreateView and read in onViewCreated, which also builds the lazy
 * adapter on first use.
 */
package com.ixlevel.whochat.ui.dialog.classkit.homework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.ImageListBinding2
import app.decoration.GridSpacingItemDecoration
import app.extensions.dpToPx
import app.res2.LayoutIds
import app.util4.setThrottledClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlevel.whochat.ui.adapter.homework.AttachmentTypeAdapter

/**
 * 附件类型选择弹窗
 */

class AttachmentTypeChooseBottomDialog: BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView. The ?. calls in onViewCreated skip the list and close-button setup
     * if it is still null.
     */
    private var binding: ImageListBinding2? = null

    /**
     * The caller sets this before the sheet is shown. If it is null, a tap still closes the sheet
     * without reporting the choice.
     */
    var listener: ((AttachmentTypeAdapter.AttachmentType) -> Unit)? = null

    private val adapter by lazy {
        AttachmentTypeAdapter().apply {
            // A position that is out of range, or an item that is not an AttachmentType, is
            // ignored and the sheet stays open.
            setOnItemClickListener { adapter, view, position ->
                (adapter.data.getOrNull(position) as? AttachmentTypeAdapter.AttachmentType)?.let {
                    listener?.invoke(it)
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.dialog_attachment_type_choose, container, false)
        binding = ImageListBinding2.bind(view)
        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.also {
            // Converts 15.3dp to pixels, and toInt drops the fraction. The same value is used for
            // both the horizontal and vertical gaps.
            val spacingH = requireContext().dpToPx(15.3f).toInt()
            val spacingV = requireContext().dpToPx(15.3f).toInt()
            it.addItemDecoration(GridSpacingItemDecoration(3, spacingH, spacingV))
            it.adapter = this.adapter
        }


        binding?.primaryImage?.setThrottledClickListener {
            dismiss()
        }

    }


}
