/*
 * Plain value holding a file's name, with its size and unit kept as separate strings.
 */
package com.garbetra.imcore.message

data class FileInfo constructor(val name: String, val size: String, val unit: String)
