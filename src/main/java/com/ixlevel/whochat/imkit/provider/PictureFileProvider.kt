/*
 * Shares files through androidx FileProvider unchanged, under its own class name.
 */
package com.ixlevel.whochat.imkit.provider

import androidx.core.content.FileProvider

class PictureFileProvider: FileProvider() {
}
