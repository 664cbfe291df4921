/*
 * Chooses which ContactWorker the contact dialog gets: setType stores a type string and returns
 * the factory for chaining, then createWorker maps "1" to CreateSessionWorker, "2" to
 * AddGroupMemberWorker, and anything else, null included, to NoOpWorker.
 */
package app.contact

import app.databinding.ToolbarFragmentBinding
import com.ixlevel.whochat.imkit.contact.ContractsDialogActivity
import com.ixlevel.whochat.imkit.contact.dialog.AddGroupMemberWorker
import com.ixlevel.whochat.imkit.contact.dialog.CreateSessionWorker
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel

class ContactWorkerFactory(
    private val activity: ContractsDialogActivity,
    private val binding: ToolbarFragmentBinding,
    private val selectViewModel: ContractSelectViewModel
) {
    /**
     * Null until setType runs, so calling createWorker first yields NoOpWorker.
     */
    private var type: String? = null

    fun createWorker(): ContactWorker {
        return when (type) {
            "1" -> CreateSessionWorker(activity, binding, selectViewModel)
            "2" -> AddGroupMemberWorker(activity, binding, selectViewModel)
            else -> NoOpWorker()
        }
    }

    fun setType(type: String?): ContactWorkerFactory {
        this.type = type
        return this
    }

    /**
     * Fallback worker whose callbacks do nothing.
     */
    class NoOpWorker : ContactWorker {
        override fun onSelectCountChanged(count: Int) {
            // 空实现
        }

        override fun onConfirmClick() {
        }
    }
}
