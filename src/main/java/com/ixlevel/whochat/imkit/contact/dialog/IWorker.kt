/*
 * Callbacks a worker gets when the selected-user count changes or confirm is tapped.
 */
package com.ixlevel.whochat.imkit.contact.dialog

interface IWorker {

    fun onReceiverSelectUserEvent(selectSize: Int)

    fun onConfirmClick()
}
