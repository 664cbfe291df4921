package im.model

/** A table of the v2 store (ImsDatabase) that no query reads yet. */
class ContactEntity
