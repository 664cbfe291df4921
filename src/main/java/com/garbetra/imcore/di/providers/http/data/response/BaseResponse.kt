package com.garbetra.imcore.di.providers.http.data.response

/** The IM core reads the same REST envelope as the app. */
typealias BaseResponse<T> = com.ixlevel.whochat.data.network.response.BaseResponse<T>
