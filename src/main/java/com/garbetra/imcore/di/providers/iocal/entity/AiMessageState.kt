/*
 * Lists message lifecycle states, each with an explicit integer code.
 */
package com.garbetra.imcore.di.providers.iocal.entity

enum class AiMessageState(val state:Int) {
    /**
     * Explicit codes stay fixed if constants are reordered, unlike ordinals.
     */
    SUCCESS(200),PENDING(100),RECEIVING(101),CANCEL(300),ERROR(400)
}
