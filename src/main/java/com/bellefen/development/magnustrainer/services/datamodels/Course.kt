/*
 * Holds a course title with the array of collections that belong to it.
 */
package com.bellefen.development.magnustrainer.services.datamodels

data class Course(var title: String, var collections: Array<Collection>)
