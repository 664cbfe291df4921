/*
 * Base for IWorker implementations that keep the contact dialog's view binding.
 */
package com.ixlevel.whochat.imkit.contact.dialog

import com.ixlevel.whochat.databinding.ActivityContractDialogBinding

abstract class ContractWorker(
    val binding: ActivityContractDialogBinding
) : IWorker
