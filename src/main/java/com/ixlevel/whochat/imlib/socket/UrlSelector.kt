package com.ixlevel.whochat.imlib.socket

import com.squareup.moshi.Moshi
import com.ixlevel.whochat.data.network.dto.PushServerData
import com.ixlevel.whochat.repository.SignInRepository
import com.ixlevel.whochat.store.UserInfo
import org.koin.java.KoinJavaComponent.inject

/**
 * Picks a push host: hosts saved in UserInfo are tried first, then the list fetched from the
 * server.
 */
class UrlSelector {
	private val moshi by inject(Moshi::class.java)

	private val authRepository by inject(SignInRepository::class.java)

	/**
	 * Built once when this object is created, so later changes to UserInfo.pushList are not seen.
	 */
	private val localList: ArrayList<String> = ArrayList<String>().apply {
		UserInfo.instance.pushList.map { "${it.protocol}://${it.host}" }.forEach {
			this.add(it)
		}
	}
	private val unAvailableList = ArrayList<String>()

	/**
	 * A non-empty curUrl is marked unavailable before searching. Returns null when no host is
	 * left.
	 */
	suspend fun chooseHost(curUrl: String? = null): String? {
		if (!curUrl.isNullOrEmpty()) {
			unAvailableList.add(curUrl)
		}

		return find()
	}

	private suspend fun find(): String? {
		val ipFromLocal = findFromLocal()
		if (!ipFromLocal.isNullOrEmpty()) {
			SLogger.d("find host from local; host:$ipFromLocal")
			return ipFromLocal
		}
		val ip = findFromServer()
		SLogger.d("find host from server; host:$ip")
		return ip
	}

	private fun findFromLocal(): String? {
		return localList.firstOrNull { !unAvailableList.contains(it) }
	}

	private suspend fun findFromServer(): String? {
		// Forgets every failed host, so the first host in the server's list is returned.
		unAvailableList.clear()
		return fetchPushList().map {
			"${it.protocol}://${it.host}"
		}.find {
			!unAvailableList.contains(it)
		}
	}

	private suspend fun fetchPushList(): List<PushServerData> {
		return authRepository.getPushList(UserInfo.instance.uid)
	}
}
