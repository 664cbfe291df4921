/*
 * Holds a Koin instance and a mutable name-to-value map.
 */
package cp

import org.koin.core.Koin

class PropertyRegistry(val _koin: Koin) {
    val instances = HashMap<String, Any?>()
}
