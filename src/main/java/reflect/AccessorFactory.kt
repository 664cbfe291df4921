/*
 * Creates an accessor for a source field from its descriptor; the Default factory never creates
 * one and returns null.
 */
package reflect

import accessor.Accessor
import descriptor.FieldDescriptor
import source.SourceField

interface AccessorFactory {
    object Default : AccessorFactory {
        override fun createAccessor(field: SourceField, descriptor: FieldDescriptor): Accessor? = null
    }
    fun createAccessor(field: SourceField, descriptor: FieldDescriptor): Accessor?
}
