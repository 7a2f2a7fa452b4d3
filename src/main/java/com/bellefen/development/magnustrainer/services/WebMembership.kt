package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpGet

/**
 * Whether the signed-in user is a member through the web, and for how many seconds that answer
 * holds. Null when the call fails. Blocking.
 */
fun getWebMembership(): Pair<Boolean, Int?>? =
    BaseService().createResponse(BaseConfig.KingCnutUrl.webMembership.httpGet()
        .responseObject(GetMembershipsResponse.Deserializer()))
        .content?.let { it.isMember to it.maxAge }
