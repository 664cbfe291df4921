package adapter

/**
 * The row kinds of a provider list, in the order they were added. An item's view type is the index
 * of the first provider that matches it.
 */
class ProviderManager {
    private val providers = ArrayList<ItemProvider>()

    fun addProvider(provider: ItemProvider) {
        providers.add(provider)
    }

    fun getProvider(viewType: Int): ItemProvider = providers[viewType]

    fun getViewType(item: Any): Int {
        val index = providers.indexOfFirst { it.matches(item) }
        require(index >= 0) { "no provider for $item" }
        return index
    }
}
