package com.bellefen.development.magnustrainer.models

/**
 * The function form of [TacticsFrenzyGradientColors]; its own file, since it has the JVM name of
 * that property's getter.
 */
fun getTacticsFrenzyGradientColors() = TacticsFrenzyGradientColors
