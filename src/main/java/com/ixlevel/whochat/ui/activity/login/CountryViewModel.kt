/*
 * Drives a three-level country, province and city picker: it caches the country list fetched from
 * AlumnusRepository, publishes the level currently shown through areaFlow and a breadcrumb trail
 * through addressNavFlow, and derives groupFlow from every list that areaFlow emits. Initial
 * navigation goes through nav2Address, which resolves codes to an AreaBean via getSelectArea;
 * later taps go through openCountry, openProvince and navArea. Selection lives in isSelected_os on
 * the AreaBean objects themselves, so each path clears the flag on a list with clearSelections
 * before marking the chosen item, then emits the list and matching breadcrumbs.
 */
package com.ixlevel.whochat.ui.activity.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.items.AddressNavBean
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.RecommendRespBean
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.AlumnusRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CountryViewModel(
    private val alumnusRepository: AlumnusRepository
) : ViewModel() {
    /**
     * Cache filled by getCountryList; while it is null or empty, the next call fetches again.
     */
    private var countryList:  List<AreaBean>? = null

    /**
     * Holds the list of areas the picker currently shows; null until the first emission.
     */
    private val areaState = MutableStateFlow<List<AreaBean>?>(null)
    val areaFlow = areaState.asStateFlow()

    private val addressNavState = MutableStateFlow<List<AddressNavBean>?>(null)
    val addressNavFlow = addressNavState.asStateFlow()

    private val groupState = MutableStateFlow<List<String>>(emptyList())
    val groupFlow = groupState.asStateFlow()

    init {
        // Warms the cache; the returned list is discarded here.
        viewModelScope.launch {
            getCountryList()
        }

        viewModelScope.launch {
            // Rebuilds the group index on every emission: distinct non-null groups of
            // non-recommended entries, in first-seen order. For example, a recommended entry in
            // group A followed by areas in A, A, B gives [A, B]. A null emission yields an empty
            // list.
            areaFlow.collect {
                val set = HashSet<String>()
                val groups = ArrayList<String>()
                it?.run {
                    forEach { bean ->
                        if (bean.group != null && !bean.isRecommend && set.add(bean.group)) {//包含重复值的对象置入set中，return false
                            groups.add(bean.group)
                        }
                    }
                }
                groupState.emit(groups)
            }
        }
    }

    /**
     * Returns the cached list when it is non-empty; otherwise fetches, placing recommended areas
     * first with isRecommend set, then the regular areas. On a failed result or null data the
     * cache becomes null, so the next call retries.
     */
    suspend fun getCountryList(): List<AreaBean>? {
        countryList?.let {
            if (it.isNotEmpty()) return countryList
        }

        var group: Any? = null
        var list: ArrayList<AreaBean>? = null

        val result = alumnusRepository.fetchRecommendCountry()
        if (result is NetworkResult.Success) {
            (result.data as RecommendRespBean?)?.apply {
                list = ArrayList<AreaBean>()
                recommendAreas?.forEach {
                    it.isRecommend = true
                    list!!.add(it)
                }
                areas?.let { areas ->
                    // Mark the first area of each group
                    for (area in areas) {
                        // Compares only with the previous area, so a group is marked wherever a
                        // new run begins: groups A, A, B, A mark the first, third and fourth
                        // areas. The tracker starts null, so a leading area without a group is not
                        // marked.
                        if (area.group != group) {
                            area.isFirst = true
                            group = area.group
                        }
                    }
                    list!!.addAll(areas)
                }
            }
        }
        countryList = list
        return countryList
    }

    /**
     * Resolves codes top-down: returns the country when province and city are both empty, the
     * province when only city is empty, otherwise the city; any code that matches nothing yields
     * null.
     */
    private  suspend fun getSelectArea(country: String?, province: String?, city: String?): AreaBean? {
        var selectArea: AreaBean? = null
        val countryList = getCountryList()
        selectArea = countryList?.firstOrNull { it.code == country }

        if ((selectArea == null) || ((province.isNullOrEmpty()) && (city.isNullOrEmpty()))) return selectArea

        val provinceList = if(selectArea == null) null else selectArea.getProvinceList(alumnusRepository)
        selectArea = provinceList?.firstOrNull { it.code == province }

        if ((selectArea == null) || city.isNullOrEmpty()) return selectArea

        val cityList = if(selectArea == null) null else selectArea.getCityList(alumnusRepository)
        selectArea = cityList?.firstOrNull { it.code == city }
        return selectArea
    }

    suspend fun loadProvinceList(areaBean: AreaBean):List<AreaBean>? {
        return areaBean.getProvinceList(alumnusRepository)
    }

    /**
     * Resets isSelected_os in place and returns the same list so the call can be chained after a
     * load.
     */
    fun clearSelections(list: List<AreaBean>): List<AreaBean> {
        list.forEach { area ->
            area.isSelected_os = false
        }
        return list
    }

    suspend fun fetchCityList(areaBean: AreaBean): List<AreaBean>? {
        return areaBean.getCityList(alumnusRepository)
    }

    /**
     * Restores the picker to the level given by the codes, emitting that level's list and a
     * breadcrumb trail whose last real entry is the selected one.
     */
    fun nav2Address(country: String?, province: String?, city: String?) {
        viewModelScope.launch {
            var area = getSelectArea(country, province, city)
            // No match, or an area of no known level, falls back to the full country list with
            // only the select placeholder in the breadcrumbs.
            if (area == null || !(area.isCountry() || area.isProvince() || area.isCity())) {
                val list = getCountryList()
                val countryList  = list?.let { clearSelections(list) }
                areaState.emit(countryList)

                val selectNav = AddressNavBean.selectBean.apply {
                    isSelected_os = true
                }
                addressNavState.emit(listOf(selectNav))
            } else if (area.isCountry()) {
                val list = getCountryList()
                val countryList  = list?.let { clearSelections(list) }
                // Marking after clearSelections keeps the flag; clearing the same list afterwards
                // would reset it.
                area.isSelected_os = true
                areaState.emit(countryList)

                val list_nav = ArrayList<AddressNavBean>()
                val countryNav = AddressNavBean(area.value, area).apply {
                    isSelected_os = true
                }
                list_nav.add(countryNav)
                // A placeholder for the next level is added only when isChina() holds for this
                // country.
                if (area.isChina()) {
                    list_nav.add(AddressNavBean.selectBean)
                }
                addressNavState.emit(list_nav)
            } else if (area.isProvince()) {
                val list = getCountryList()
                val countryList  = list?.let { clearSelections(list) }
                // The parent country is marked after its list was cleared, so it is the marked
                // entry when the country level is shown again.
                area.parent?.isSelected_os = true
                val provinceList = if (area.parent == null) null else
                    loadProvinceList(area.parent!!)?.let { clearSelections(it) }
                area.isSelected_os = true
                // Emits the province level; this is null when the province has no parent.
                areaState.emit(provinceList)

                val countryNav = AddressNavBean(area?.parent?.value, area.parent).apply {
                    isSelected_os = false
                }
                val provinceNav = AddressNavBean(area.value, area).apply {
                    isSelected_os = true
                }
                addressNavState.emit(listOf(countryNav, provinceNav))
            }else if (area.isCity()) {
                val list = getCountryList()
                val countryList  = list?.let { clearSelections(list) }
                area.parent?.parent?.isSelected_os = true

                // Each level is cleared before its chosen item is marked, keeping the chosen
                // country, province and city flagged.
                val provinceList =
                    if (area.parent == null || area.parent!!.parent == null) null else
                    loadProvinceList(area.parent!!.parent!!)?.let { clearSelections(it) }

                area.parent?.isSelected_os = true
                val cityList = if (area.parent == null) null else
                    fetchCityList(area.parent!!)?.let { clearSelections(it) }

                area.isSelected_os = true
                areaState.emit(cityList)

                val countryNav = AddressNavBean(area?.parent?.parent?.value, area.parent?.parent).apply {
                    isSelected_os = false
                }
                val provincenav = AddressNavBean(area?.parent?.value, area.parent).apply {
                    isSelected_os = false
                }
                val citynav = AddressNavBean(area.value, area).apply {
                    isSelected_os = true
                }
                // Country and province entries stay unselected; the city entry is the active one.
                addressNavState.emit(listOf(countryNav, provincenav, citynav))
            }
        }
    }

    /**
     * Handles a breadcrumb tap by re-emitting the list that contains the tapped area, without
     * touching selection flags. A country entry reloads the country list only when isChina()
     * holds; an entry with a null areaBean does nothing.
     */
    fun navArea(addressNavBean: AddressNavBean) {
        viewModelScope.launch {
            if (addressNavBean.areaBean != null && addressNavBean.areaBean.isCountry()) {
                if (addressNavBean.areaBean.isChina()) {
                    val list = getCountryList()
                    areaState.emit(list)
                }
            } else if (addressNavBean.areaBean != null && addressNavBean.areaBean.isProvince()) {
                val list = if (addressNavBean.areaBean.parent == null) null else
                    loadProvinceList(addressNavBean.areaBean.parent!!)
                list?.let {
                    areaState.emit(list)
                }
            } else if (addressNavBean.areaBean != null && addressNavBean.areaBean.isCity()) {
                val list = if (addressNavBean.areaBean.parent == null) null else
                    fetchCityList(addressNavBean.areaBean.parent!!)
                list?.let {
                    areaState.emit(list)
                }
            }
        }
    }

    /**
     * Drills from a country into its provinces. A null or empty province list invokes
     * openErrorCallback with true and leaves both flows unchanged.
     */
    fun openCountry(areaBean:AreaBean, openErrorCallback: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            Log.d("zzz", "areaBean:$areaBean.")
            val selectedList = loadProvinceList(areaBean)?.let { clearSelections(it) }
            if(selectedList.isNullOrEmpty()){
                openErrorCallback.invoke(true)
                return@launch
            }
            var countryList = getCountryList()
            // Clears the country-level flags before marking areaBean, so it is the only country
            // left marked.
            countryList?.let { clearSelections(it) }
            areaBean.isSelected_os = true
            areaState.emit(selectedList)

            // Breadcrumbs: the opened country, then the select placeholder as the active entry.
            val list = listOf( AddressNavBean(areaBean.value, areaBean).apply {
                isSelected_os = false
            }, AddressNavBean.selectBean.apply { isSelected_os = true})
            addressNavState.emit(list)
        }
    }

    /**
     * Same pattern one level down: emits the province's cities, or invokes openErrorCallback with
     * true when there are none.
     */
    fun openProvince(areaBean: AreaBean, openErrorCallback: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            val selectedList = fetchCityList(areaBean)?.let { clearSelections(it) }
            if(selectedList.isNullOrEmpty()){
                openErrorCallback.invoke(true)
                return@launch
            }
            // Clears flags in the parent's province list so areaBean is the marked province;
            // skipped when the province has no parent.
            areaBean.parent?.let {
                loadProvinceList(it)?.let { provinceList ->
                    clearSelections(provinceList)
                }
            }
            areaBean.isSelected_os = true
            areaState.emit(selectedList)

            // The country entry gets a null value and area when the province has no parent.
            val list = listOf(
                AddressNavBean(areaBean.parent?.value, areaBean.parent).apply {
                    isSelected_os = false
                },
                AddressNavBean(areaBean.value, areaBean).apply {
                    isSelected_os = false
                },
                AddressNavBean.selectBean.apply { isSelected_os = true})
            addressNavState.emit(list)
        }
    }
}
