/*
 * Builds a black, top-aligned vertical column of buttons, and each button navigates the owning
 * fragment to a different screen. createView keeps its context cast to DevelopmentContext so the
 * click handlers can call navigate on the owner.
 */
package com.bellefen.development.magnustrainer.screens.development

import android.graphics.Color
import android.view.Gravity
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.signup.SignUpBasicsFragment
import com.bellefen.development.magnustrainer.screens.signup.PersonalDetailsFragment

class DevelopmentUI<T>(val model: DevelopmentModel): AnkoComponent<T>
{
    /**
     * Assigned only in createView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ankoContext: AnkoContext<DevelopmentContext>

    override fun createView(ui: AnkoContext<T>) = with(ui) {
        // The cast is unchecked because T is erased, so the owner must implement
        // DevelopmentContext for the navigate calls to work.
        ankoContext = this as AnkoContext<DevelopmentContext>

        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // Being clickable makes the layout consume touches on empty space instead of passing
            // them to views beneath.
            isClickable = true

            button {
                onClick {
                    ankoContext.owner.navigate(LostAllLivesFragment.newInstance())
                }

                text = "LostAllLives"
            }

            button {
                onClick {
                    ankoContext.owner.navigate(SignUpBasicsFragment())
                }

                text = "SignUpBasics"
            }

            button {
                onClick {
                    ankoContext.owner.navigate(PersonalDetailsFragment())
                }

                text = "PersonalDetails"
            }
        }
    }
}
