package com.ixlevel.whochat.imkit.model

import com.ixlevel.whochat.imlib.model.Message

/** A message as the legacy chat list shows it. */
class UiMessage(val message: Message)
