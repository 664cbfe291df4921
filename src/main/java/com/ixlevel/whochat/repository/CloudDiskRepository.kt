/*
 * Passes a transfer parameter, possibly null, to the cloud disk API through apiHanlder.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.TransParam
import com.ixlevel.whochat.network.http.api.CloudDiskApi
import com.ixlevel.whochat.network.http.handler.apiHanlder

class CloudDiskRepository(val api: CloudDiskApi) {
	suspend fun transCloudDiskUrl(param: TransParam?) = apiHanlder { api.transCloudDiskUrl(param) }
}
