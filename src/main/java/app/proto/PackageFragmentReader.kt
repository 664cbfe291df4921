/*
 * Reads a version header from the stream, parses the rest as a package fragment only when that
 * version is compatible, and closes the stream in every case.
 */
package app.proto

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.PackageFragment
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite

fun InputStream.readPackageFragment(): Pair<PackageFragment?, MetadataVersion> {
    use {
        // The version must be read first, because the fragment is parsed from the bytes that
        // follow it.
        val version = MetadataVersion.read(it)
        // The version is still returned when the fragment is null.
        return Pair(
            version.run {
                if (isCompatible()) PackageFragment.V(
                    it, ExtensionRegistryLite.d().apply(MetadataExtensions::registerAll)
                )
                else null
            }, version
        )
    }
}
