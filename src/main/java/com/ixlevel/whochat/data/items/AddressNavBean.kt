/*
 * An address navigation entry with a display name and an area, both nullable.
 */
package com.ixlevel.whochat.data.items

import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.BaseBean

data class AddressNavBean(val name: String?, val areaBean: AreaBean?) : BaseBean() {

    companion object {
        /**
         * One shared entry with a prompt label and no area.
         */
        val selectBean: AddressNavBean = AddressNavBean("请选择", null)
    }
}
