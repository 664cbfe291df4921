/*
 * Chooses a socket server URL and reports it through a callback, trying three sources in order:
 * the BASE_WS metadata value, the session's push server list, then the server list observed for
 * the current user. A candidate is accepted only if UrlHelper validation returns 0 and it has at
 * most maxFailures recorded failures. Otherwise the next source is tried, and null is reported
 * when no source yields a match.
 */
package com.garbetra.imcore.ipc

import app.im.dao.UserDao2
import net.UrlHelper
import app.session.SessionStore
import app.util.AppMetaUtils
import org.koin.java.KoinJavaComponent

object SocketServerSelector {
    private val maxFailures = 100
    private val failCounts = hashMapOf<String, Int>()
    private val userDaoLazy = KoinJavaComponent.inject<UserDao2>(UserDao2::class.java)

    // Returns the first entry if it validates to 0, otherwise retries without the first entry
    private fun pickUrl(urls: List<String?>): String? {
        if (urls.isEmpty()) {
            return null
        } else {
            val sample = urls.first()
            val uri = UrlHelper.toUri(urls.first())
            val normalized = UrlHelper.normalize(uri)
            val code = UrlHelper.validate(normalized)
            return if (code == null || code != 0)
                pickUrl(urls.drop(1))
            else
                sample
        }
    }

    fun findServerUrl(callback: (String?) -> Unit) {
        val base = AppMetaUtils.getMetaData("BASE_WS")
        var url = pickUrl(listOf(base))
        if (url.isNullOrEmpty() == false) {
            val count = failCounts[base] ?: 0
            // A count of exactly 100 still passes, and only 101 or more skips this URL.
            if (count <= maxFailures) {
                callback(url)
                return
            }
        }

        val servers = SessionStore.instance.getPushServerList()
        val urls = servers.map { server ->
            server.protocol + "://" + server.host
        }
        url = pickUrl(urls)
        if (url.isNullOrEmpty() == false) {
            val count = failCounts[url] ?: 0
            if (count <= maxFailures) {
                callback(url)
                return
            }
        }

        userDaoLazy.value.observeUser(SessionStore.instance.getUserId()) {
            val remotes = it.map { server ->
                server.protocol + "://" + server.host
            }
            // An empty observed list reports null without calling pickUrl.
            if (remotes.isEmpty()) {
                callback(null)
            } else {
                val remoteUrl = pickUrl(remotes)
                if (remoteUrl.isNullOrEmpty() == false) {
                    val count = failCounts[remoteUrl] ?: 0
                    if (count <= maxFailures) {
                        callback(remoteUrl)
                        return@observeUser
                    }
                }
                callback(null)
            }
        }
    }
}
