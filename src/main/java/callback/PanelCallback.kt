package callback

/** A host's hook into the chat input, handed over when the input is attached to a conversation. */
interface PanelCallback
