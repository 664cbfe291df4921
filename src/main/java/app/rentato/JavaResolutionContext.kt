/*
 * Bundles what resolving Java declarations needs: shared components, a type-parameter resolver and
 * lazily computed default type qualifiers. Module and settings are read through the components,
 * and each context builds one type resolver around itself.
 */
package app.rentato

import app.descriptors.ModuleDescriptor
import app.qualifiers.DefaultTypeQualifiers
import app.settings.ResolverSettings
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeResolver

class JavaResolutionContext(
    val components: ResolverComponents,
    val typeParameterResolver: TypeParameterResolver,
    delegateForDefaultTypeQualifiers: Lazy<DefaultTypeQualifiers?>
) {
    private val defaultTypeQualifiersDelegate: Lazy<DefaultTypeQualifiers?> = delegateForDefaultTypeQualifiers
    val delegateTypeQualifiers: Lazy<DefaultTypeQualifiers?> = delegateForDefaultTypeQualifiers

    /**
     * Built with this during construction, so it sees components and typeParameterResolver already
     * set.
     */
    private val javaTypeResolver = JavaTypeResolver(this, typeParameterResolver)

    val typeResolver: JavaTypeResolver
        get() = this.javaTypeResolver
    val module: ModuleDescriptor
        get() = components.module
    val settings: ResolverSettings
        get() = components.settings

    /**
     * Reading this forces the lazy, while delegateTypeQualifiers hands out the same Lazy unforced.
     */
    val defaultTypeQualifiers: DefaultTypeQualifiers?
        get() = defaultTypeQualifiersDelegate.value
}
