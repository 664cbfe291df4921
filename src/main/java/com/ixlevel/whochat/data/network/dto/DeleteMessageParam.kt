/*
 * Wraps a required, non-null list of uuid strings in one value.
 */
package com.ixlevel.whochat.data.network.dto

data class DeleteMessageParam(val uuidList: List<String>)
