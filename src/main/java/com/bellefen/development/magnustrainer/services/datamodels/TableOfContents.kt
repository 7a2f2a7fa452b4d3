/*
 * Holds a version string and a possibly null list of theory categories.
 */
package com.bellefen.development.magnustrainer.services.datamodels

data class TableOfContents(val version: String,
                           val categories: List<TheoryCategoryModel>?)
