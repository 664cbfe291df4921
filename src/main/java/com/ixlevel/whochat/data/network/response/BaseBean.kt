/*
 * Gives subclasses an optional type and two false-by-default flags.
 */
package com.ixlevel.whochat.data.network.response

open class BaseBean {
    var type_os: Int? = null
    var isFirst_os = false
    var isSelected_os = false
}
