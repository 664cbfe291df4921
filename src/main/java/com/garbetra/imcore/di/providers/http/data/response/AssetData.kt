/*
 * Response payload for an asset query: the asset list, the total, an error flag with its message,
 * and a presence flag.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class AssetData(
    var assetInfoList: List<AssetInfo>?,
    val assetTotal: Double?,
    val error: Boolean?,
    val errorMsg: String?,
    val haveAsset: Boolean?
)
