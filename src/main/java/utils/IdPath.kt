package utils

/**
 * The ids of a structure route's idPath argument, which MyStructureDestination and
 * StructureDestination write as a list prints ("[1, 12]"); null when it names none ("", "null").
 */
fun String.parseIdPath(): List<String>? =
    removePrefix("[").removeSuffix("]").split(", ").filter { it.isNotBlank() && it != "null" }.ifEmpty { null }
