package com.garbetra.base.http.data

/** The base module reads the same REST envelope as the app. */
typealias BaseResponse<T> = com.ixlevel.whochat.data.network.response.BaseResponse<T>
