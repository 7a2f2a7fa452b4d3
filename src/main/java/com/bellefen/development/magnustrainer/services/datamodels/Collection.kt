/*
 * Pairs a title with game level data; equals compares the array by reference.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.models.GameCollectionData

data class Collection(var title: String, var gameLevels: Array<GameCollectionData>)
