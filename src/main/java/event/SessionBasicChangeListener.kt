package event

/** The IM change listener's holder of session basic-info changes; it holds no state of its own. */
class SessionBasicChangeListener
