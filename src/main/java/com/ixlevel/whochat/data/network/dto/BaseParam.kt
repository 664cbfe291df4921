/*
 * Open paging base with mutable defaults: page 0, pageSize 999, total null.
 */
package com.ixlevel.whochat.data.network.dto

open class BaseParam {
    var page = 0
    var total: Int? = null
    var pageSize = 999
}
