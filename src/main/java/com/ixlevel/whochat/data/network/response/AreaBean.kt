/*
 * Models one node of an area tree whose level marks it as country (0), province (1) or city (2),
 * and loads its child areas on demand. Both loaders ask the repository for areas one level below
 * this node and link each child back to this node. They also flag where each group of children
 * starts, then cache the list behind a shared mutex. The convert methods walk the parent links
 * upward to build joined codes or names, so they only give full results for nodes obtained through
 * a parent's loader.
 */
package com.ixlevel.whochat.data.network.response

import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.AlumnusRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

data class AreaBean(
    val code: String?,
    val key: String?,
    val value: String?,
    val level: Int?,
    val group: String?,
    var isFirst: Boolean = false,
    var isRecommend: Boolean = false
) : BaseBean() {
    /**
     * Set only by a parent's loader; a node built any other way keeps null here, which the convert
     * methods then print as "null".
     */
    var parent: AreaBean? = null
        private set
    private var provinces: List<AreaBean>? = null
    private var citys: List<AreaBean>? = null
    /**
     * One mutex guards both caches, so concurrent loads run one at a time, and a caller that waits
     * finds the list already cached.
     */
    private val mutex = Mutex()

    suspend fun getProvinceList(alumnusRepository: AlumnusRepository): List<AreaBean>? {
        mutex.withLock {
            // An empty or missing list counts as not loaded, so a failed or empty fetch is retried
            // on the next call.
            if (provinces.isNullOrEmpty()) {
                provinces = null
                // With a null code nothing is fetched and the result is null.
                code?.let {
                    var group: String? = null
                    // Asks for the next level down, e.g. level 1 requests level 2; a null level
                    // passes null.
                    alumnusRepository.fetchProvinceList(code, level?.plus(1)).let {
                        val areas = (it as? NetworkResult.Success)?.data?.areas
                        // The first item of each group is flagged
                        areas?.forEach { bean ->
                            bean.parent = this@AreaBean
                            // Flags the start of each run of equal group values, e.g. groups A, A,
                            // B, A flag the first, third and fourth items.
                            if (bean.group != group) {
                                bean.isFirst = true
                                group = bean.group
                            }
                        }
                        provinces = areas
                    }
                }
            }

            return provinces
        }
    }

    suspend fun getCityList(alumnusRepository: AlumnusRepository): List<AreaBean>? {
        mutex.withLock {
            if (citys.isNullOrEmpty()) {
                citys = null
                code?.let {
                    var group: String? = null
                    // Same request as getProvinceList, but the result is cached separately in
                    // citys.
                    alumnusRepository.fetchProvinceList(code, level?.plus(1)).let {
                        val areas = (it as? NetworkResult.Success)?.data?.areas
                        // The first item of each group is flagged
                        areas?.forEach { bean ->
                            bean.parent = this@AreaBean
                            if (bean.group != group) {
                                bean.isFirst = true
                                group = bean.group
                            }
                        }
                        citys = areas
                    }
                }
            }

            return citys
        }
    }

    fun convertAddressCodes(): String? {
        // China at level 0 falls through to null. A province with parent code "A" and code "B"
        // gives "A,B".
        if (isCountry() && !isChina()) return code
        else if (isProvince()) return "${parent?.code},$code"
        else if (isCity()) return "${parent?.parent?.code},${parent?.code},$code"
        return null
    }

    fun convertAddressVals(): String? {
        // Names are joined with no separator, unlike the comma-joined codes.
        if (isCountry() && !isChina()) return value
        else if (isProvince()) return "${parent?.value}$value"
        else if (isCity()) return "${parent?.parent?.value}${parent?.value}$value"
        return null
    }

    fun isChina(): Boolean {
        // Matched by exact value at country level only.
        return isCountry() && value == "中国"
    }

    fun isCountry(): Boolean {
        // Levels other than 0, 1 or 2 match none of these checks, so both convert methods return
        // null.
        return level == 0
    }

    fun isProvince(): Boolean {
        return level == 1
    }

    fun isCity(): Boolean {
        return level == 2
    }
}
