package initializer

/**
 * A module that starts once the IM service is bound; implementations are listed in
 * META-INF/services/initializer.ModuleInitializer.
 */
interface ModuleInitializer {
    fun initialize()
}
