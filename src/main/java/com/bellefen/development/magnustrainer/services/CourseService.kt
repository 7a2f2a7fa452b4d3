/*
 * Fetches course data for a given version with a blocking Fuel GET, decoded by
 * CourseResponse.Deserializer and wrapped into a ServiceResponse through
 * BaseService.createResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpGet
import com.bellefen.development.magnustrainer.services.datamodels.CourseResponse

class CourseService : BaseService(), ICourseService {

    override fun getCourse(version: String): ServiceResponse<CourseResponse> {
        return createResponse(
                BaseConfig.KingCnutUrl.course(version).httpGet()
                        .responseObject(CourseResponse.Deserializer())
        )
    }

}
