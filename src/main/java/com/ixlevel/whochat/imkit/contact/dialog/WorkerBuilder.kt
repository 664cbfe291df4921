/*
 * Picks the IWorker that drives the contact dialog from a string type code set through a fluent
 * chain before build(). Type "1" gives CreateSessionWorker, "2" gives AddGroupMemberWorker, and
 * any other value, null or unset, gives a worker whose callbacks do nothing.
 */
package com.ixlevel.whochat.imkit.contact.dialog

import com.ixlevel.whochat.databinding.ActivityContractDialogBinding
import com.ixlevel.whochat.imkit.contact.ContractsDialogActivity
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.ui.adapter.SelectUserMultiAdapter

class WorkerBuilder(
    val activity: ContractsDialogActivity,
    val binding: ActivityContractDialogBinding,
    val selectViewModel: ContractSelectViewModel
) {
    private var type: String? = null
    private var selectUserAdapter: SelectUserMultiAdapter? = null

    fun setType(type: String?): WorkerBuilder {
        this.type = type
        return this
    }

    fun setSelectUserMultiAdapter(selectUserAdapter: SelectUserMultiAdapter?): WorkerBuilder {
        this.selectUserAdapter = selectUserAdapter
        return this
    }


    /**
     * The type is read when build runs, so setType must come first, and each call returns a new
     * worker.
     */
    fun build(): IWorker {
        return when (type) {
            "1" -> {
                CreateSessionWorker(activity, binding, selectViewModel)
            }
            "2" -> {
                AddGroupMemberWorker(activity, binding, selectViewModel)
            }
            else -> {
                // The fallback is still a non-null worker, and it ignores selection events and
                // confirm clicks.
                object : IWorker {
                    override fun onReceiverSelectUserEvent(selectSize: Int) {}

                    override fun onConfirmClick() {}

                }
            }
        }
    }
}
