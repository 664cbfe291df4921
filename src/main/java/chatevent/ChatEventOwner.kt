package chatevent

/** A holder of chat event listeners (a view model that registers them for its own lifetime). */
interface ChatEventOwner
