/*
 * Network request payload whose only field Gson serializes under the JSON key mid.
 */
package com.lormedex.feizao.fansmedal.request

import com.google.gson.annotations.SerializedName
import tv.zenlemex.core.network.request.NetworkRequest

data class DeleteFansMedalRequest(@SerializedName("mid") val mid : String) : NetworkRequest()
