/*
 * Models a JVM method or field signature as a name plus a descriptor; toString is final and always
 * returns asString.
 */
package kotlin.jvm.metadata

sealed class JvmMemberSignature {

    abstract val name: String
    abstract val desc: String

    data class Method(override val name: String, override val desc: String) : JvmMemberSignature() {
        override fun asString(): String {
            // For example, name foo and desc (I)V give foo(I)V.
            return name + desc
        }
    }
    data class Field(override val name: String, override val desc: String) : JvmMemberSignature() {
        val fieldName: String get() = this.name
        val fieldDesc: String get() = this.desc
        override fun asString(): String {
            return name + ':' + desc
        }
    }

    abstract fun asString(): String
    final override fun toString() = asString()
}
