/*
 * Builds background drawables for games and game categories from injected resources. Gradients are
 * made from triples of color resource ids by getGradientDrawable, except for TacticsFrenzy, which
 * takes its own color triple and builds its GradientDrawable here. getBackgroundDrawable and
 * getCardDrawable stack such a gradient under an image resource in a LayerDrawable. When the image
 * lookup throws, they log through the tracker and fall back to a default image. The injected
 * context, tracker and games fields are filled while the object is constructed.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.models.BackgroundGradient
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.getTacticsFrenzyGradientColors

import javax.inject.Inject
import javax.inject.Named

class CategoryManager {
    /**
     * Injection runs in init, so the lateinit fields are set before any method can read them;
     * reading one before injection would throw UninitializedPropertyAccessException.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    @Inject @field:Named("context")
    lateinit var context: Context
    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker
    @Inject
    @field:Named("games")
    lateinit var games: Games

    /**
     * Unlike the background gradients, which default to a rectangle, the locked gradient defaults
     * to an oval.
     */
    fun getLockedGradient(cornerRadius: Float = 0f, shape: Int = GradientDrawable.OVAL) =
            getGradientDrawable(context, BackgroundGradient.LockedGradient.triple, cornerRadius, shape)

    /**
     * TacticsFrenzy is the only game whose gradient is not taken from its category; every other
     * game is passed on to the category overload below.
     */
    fun getBackgroundGradient(gameId: GameIdentifier, cornerRadius: Float = 0f, shape: Int = GradientDrawable.RECTANGLE) = if (gameId == GameIdentifier.TacticsFrenzy) {
        val colors = getTacticsFrenzyGradientColors()
        GradientDrawable().apply {
            orientation = orientation
            setColors(intArrayOf(
                    ContextCompat.getColor(context, colors.first),
                    ContextCompat.getColor(context, colors.second),
                    ContextCompat.getColor(context, colors.third))
            )

            this.cornerRadius = cornerRadius
            this.shape = shape
        }
    } else getBackgroundGradient(gameId.gameCategoryIdentifier, cornerRadius, shape)


    /**
     * The category's resources supply the three color resource ids, which getGradientDrawable
     * resolves against the injected context.
     */
    fun getBackgroundGradient(categoryId: GameCategoryIdentifier, cornerRadius: Float = 0f, shape: Int = GradientDrawable.RECTANGLE) =
            getGradientDrawable(context, categoryId.gameCategoryResources.backgroundGradient.triple, cornerRadius, shape)



    fun getBackgroundDrawable(gameIdentifier: GameIdentifier, ctx: Context, cornerRadius: Float = 0f) = getDrawable(gameIdentifier, gameIdentifier.resourceIds.backgroundImageResource, ctx, cornerRadius)
    fun getCardDrawable(gameIdentifier: GameIdentifier, ctx: Context, cornerRadius: Float = 0f) = getDrawable(gameIdentifier, gameIdentifier.resourceIds.cardImageResource, ctx, cornerRadius)

    private fun getDrawable(gameIdentifier: GameIdentifier, imageResource: Int, ctx: Context, cornerRadius: Float = 0f): LayerDrawable {
        val image = tryToGetDrawable(ctx, imageResource, gameIdentifier, R.drawable.game_cabinfever_bg)

        val gradient = getBackgroundGradient(gameIdentifier, cornerRadius)
        // LayerDrawable paints layers in array order, so the gradient fills the back and the image
        // is drawn over it.
        val layers = arrayOf(gradient, image)

        return LayerDrawable(layers)
    }

    /**
     * If resolving imageResource throws, the game id is logged and defaultResource is loaded
     * instead; an exception from that second lookup is not caught here.
     */
    private fun tryToGetDrawable(ctx: Context, imageResource: Int, gameIdentifier: GameIdentifier, defaultResource: Int): Drawable? {
        return try {
            ContextCompat.getDrawable(ctx, imageResource)
        } catch (e: Exception) {
            tracker.logException("Failed to get drawable: $gameIdentifier", false, e)
            ContextCompat.getDrawable(ctx, defaultResource)
        }
    }
}
