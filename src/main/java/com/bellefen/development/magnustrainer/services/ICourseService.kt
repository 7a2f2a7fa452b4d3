/*
 * Contract for fetching a course by version string, wrapped in ServiceResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.services.datamodels.CourseResponse

interface ICourseService{
    fun getCourse(version: String): ServiceResponse<CourseResponse>
}
