package cp

class a_2(val _koin: yo.a_2) {
    /**
     * Values are nullable, so get() returning null does not prove the key is absent.
     */
    val instances = HashMap<String, Any?>()
}
