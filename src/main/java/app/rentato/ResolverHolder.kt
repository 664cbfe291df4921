/*
 * Lets a ClassFinder exist before its resolver; assign resolver before resolveClass, or lateinit
 * access throws.
 */
package app.rentato

import app.descriptors.ClassDescriptor
import app.javamodel.JavaClass
import app.resolve.JavaClassResolver

class ResolverHolder : ClassFinder {
    lateinit var resolver: JavaClassResolver
    override fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        return resolver.resolveClass(javaClass)
    }

}
