package com.garbetra.imcore.ipc

/**
 * States of the IM long connection, reported to listeners by code.
 */
enum class ConnectionStatus(val code: Int, val message: String) {
    NONE(0, "none"),
    CONNECTING(1, "connecting"),
    CONNECTED(2, "connected"),
    CONNECT_CLOSE(3, "connection closed"),
    USER_DISCONNECT(4, "disconnected by user"),
    FORCE_CLOSE(5, "logged in elsewhere"),
    NETWORK_UNAVAILABLE(6, "network unavailable"),
    USER_NOT_LOGIN(7, "user not logged in"),
    SERVER_CHECKING(8, "checking server"),
    SERVER_UNAVAILABLE(9, "server unavailable"),
    TIMEOUT(10, "timeout")
}
