package com.ixlevel.whochat.data.items

import androidx.compose.runtime.internal.StabilityInferred
import com.ixlevel.whochat.data.network.response.BaseBean

/**
 * 毕业届别实体类
 */
@StabilityInferred(parameters = 0)
class GraduateYearBean(val year: Int) : BaseBean() {
}
