package adapter

import android.view.ViewGroup

/**
 * One kind of row of a provider list: it says which items it shows, makes their holder and binds it.
 */
interface ItemProvider {
    fun matches(item: Any): Boolean

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder

    fun onBindViewHolder(holder: AdapterViewHolder, item: Any, position: Int, list: List<Any>, host: AdapterHost?)
}
