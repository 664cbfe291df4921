package model

/** The conversation list as each tab shows it: all sessions, the unread ones, the unread with an @ of me, the groups. */
data class SessionLists(
    val all: List<SessionItem>,
    val unread: List<SessionItem>,
    val unreadAtMe: List<SessionItem>,
    val group: List<SessionItem>,
)
