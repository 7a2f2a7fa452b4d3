/*
 * Represents one difficulty level of the course. An injected CourseManager supplies that level's
 * collections as a Binder, along with icons, gradients, the shared pager and basic-course size.
 * Injection runs in init, before any member is read. cleanUp releases observers only on this
 * level's binder.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.graphics.drawable.GradientDrawable
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import javax.inject.Inject
import javax.inject.Named

class CourseModel (val course : CurriculumDifficulty) {

    init {
        // Fills courseManager. Every member below reads it, so if the graph does not provide it,
        // first use throws UninitializedPropertyAccessException.
        TrainerApp.graph.inject(this);
    }

    @field:[Inject Named("courseManager")] lateinit
    var courseManager : CourseManager;

    var lastIndex = -1;
    var currentIndex = Int.MAX_VALUE;

    /**
     * Recomputed on each read, and always counts the Basics course whatever this model's course
     * is.
     */
    val numBasicCollections : Int get() =  courseManager.courseSize(CurriculumDifficulty.Basics);

    fun getCourseData(): Binder<List<GameCollectionModel>>{
        // The when is used as an expression with no else, so it must name every
        // CurriculumDifficulty value. Any new value needs a branch here.
        return when(course){
            CurriculumDifficulty.Basics -> {
                courseManager.basicCollection;
            }
            CurriculumDifficulty.Easy -> {
                courseManager.easyCollection;
            }
            CurriculumDifficulty.Medium -> {
                courseManager.mediumCollection;
            }
            CurriculumDifficulty.Hard -> {
                courseManager.hardCollection;
            }
        }
    }

    fun nextPage(){
        val pager = courseManager.coursePager;
        // When coursePager is null, the safe calls skip the assignment and nothing moves.
        // Otherwise the pager advances one page, for example from item 2 to 3.
        pager.let { pager?.currentItem = (pager?.currentItem ?: 0) + 1 };
    }


    fun getCircleImage(element: GameCollectionModel): Int
    {
        // A collection with no levels always gets the foundation icon, whatever its title.
        val firstLevel = element.gameLevels.firstOrNull();

        if (firstLevel != null)
        {
            // Named collections get a fixed icon; numbered ones use their category image
            if (element.title.toIntOrNull() == null)
            {
                // Only these exact, case-sensitive titles get their own icon. Every other
                // non-numeric title, like "Capture", falls back to foundation.
                return when (element.title)
                {
                    "Rook" -> R.drawable.ic_session_rook;
                    "Knight" -> R.drawable.ic_session_knight;
                    "Bishop" -> R.drawable.ic_session_bishop;
                    "Capture" -> R.drawable.ic_session_foundation;
                    "Pawn" -> R.drawable.ic_session_pawn;
                    "Queen" -> R.drawable.ic_session_queen;
                    "King" -> R.drawable.ic_session_king;
                    "Checkmate" -> R.drawable.ic_session_tactics;
                    else ->
                        R.drawable.ic_session_foundation;
                }
            }

            // Numeric titles such as "3" reach here, so the icon comes from the category of the
            // first level's id.
            return  courseManager.getCategoryImage(firstLevel.id);
        }

        return R.drawable.ic_session_foundation;
    }

    fun getGradient(gcm : GameCollectionModel) : GradientDrawable {
        return courseManager.getCircleGradientByCollection(gcm);
    }

    fun getLockedGradient() : GradientDrawable {
        return courseManager.getLockedGradient();
    }

    fun cleanUp() {
        // Unbinds only the binder for this model's course. The other difficulties' binders keep
        // their observers.
        getCourseData().unBindAll();
    }
}
