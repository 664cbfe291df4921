package model

import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity

/** One row of the conversation list: the stored session. */
data class SessionItem(val session: SessionEntity)
