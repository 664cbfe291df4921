package com.ixlevel.whochat.ui.dialog

import com.ixlevel.whochat.data.items.GraduateYearBean
import kotlinx.coroutines.flow.FlowCollector

// Pushes each emitted year list into the dialog's adapter
class YearListCollector(private val graduateYearDialogFragment: GraduateYearDialogFragment): FlowCollector<List<GraduateYearBean>?> {
    /**
     * null, the initial StateFlow value, is passed on unchanged, as is every later list.
     */
    override suspend fun emit(value: List<GraduateYearBean>?) {
        updateYears(value)
    }

    private fun updateYears(newYearList: List<GraduateYearBean>?){
        graduateYearDialogFragment.yearAdapter.setList(newYearList)
    }
}
