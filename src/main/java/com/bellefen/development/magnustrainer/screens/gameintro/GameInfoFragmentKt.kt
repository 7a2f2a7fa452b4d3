package com.bellefen.development.magnustrainer.screens.gameintro
