/*
 * Loads the training course (collections of game levels grouped by difficulty tab) from a bundled
 * asset, a stored copy or the course server, checks it with courseDataIsValid, and publishes it.
 * initCourseData picks between the asset and the stored copy by version. getCourseContent later
 * asks the server using the current version and stores and applies a newer valid answer. Both
 * paths end in parseCourse on the UI thread, which sets version, gameCollections, the four
 * difficulty binders and relatedLessons; every lookup method reads whatever was parsed last. The
 * remaining methods map games to drawables and gradients and load background bitmaps through
 * Glide.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.services.CourseService
import com.bellefen.development.magnustrainer.services.datamodels.CourseResponse

import java.io.File

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class CourseManager {

    val TAG = "CourseManager"

    var coursePager: ViewPager? = null

    init {
        TrainerApp.graph.inject(this)
    }

    @Inject
    @field:Named("games")
    lateinit var games: Games

    @Inject
    @field:Named("courseService")
    lateinit var courseService: CourseService

    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    /**
     * Only parseCourse changes this, so until a course is parsed the server is asked relative to
     * "0.0.0".
     */
    var version: String = "0.0.0"
        private set

    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    @Inject
    @field:Named("categoryManager")
    lateinit var categoryManager: CategoryManager

    val filename = "course.json"

    /**
     * Gates the server requests in getCourseContent; passing forceRun bypasses it.
     */
    private val delayChecker = DelayChecker(60 * 3, false)

    /**
     * Replaced as a whole by each successful parseCourse; getCollections and the lookups below
     * filter this list.
     */
    var gameCollections: List<GameCollectionModel> = emptyList()


    /**
     * Recomputed from gameCollections at the end of parseCourse.
     */
    var relatedLessons: List<TheoryGameLevel> = emptyList()

    /**
     * One binder per difficulty, set right after gameCollections; isOnboarding reads the first
     * entry of each.
     */
    val basicCollection = Binder<List<GameCollectionModel>>(emptyList())
    val easyCollection = Binder<List<GameCollectionModel>>(emptyList())
    val mediumCollection = Binder<List<GameCollectionModel>>(emptyList())
    val hardCollection = Binder<List<GameCollectionModel>>(emptyList())

    val size get() = gameCollections.size

    fun courseSize(course: CurriculumDifficulty) = getCollections(course).size

    /**
     * Keeps the order of gameCollections, which is the tab order followed by each tab's collection
     * order.
     */
    fun getCollections(difficulty: CurriculumDifficulty) = gameCollections.filter { it.course == difficulty }

    fun getCourseContent(ctx: Context, forceRun: Boolean = false) {
        if (delayChecker.areWeThereYet() || forceRun) {
            doAsync {
                Ln.i(TAG, "Asking King Cnut for the course data!")

                // Snapshots the field so that the request and the comparison below use the same
                // value, even if parseCourse changes it on the UI thread meanwhile.
                val version = version
                val result = courseService.getCourse(version)
                // A failed request, or content of any other type, ends the task without logging.
                val content = result.content as? CourseResponse ?: return@doAsync

                when {
                    // Elvis binds tighter than >=, so a null comparison aborts; a non-negative
                    // result means the device is not behind, and nothing happens.
                    Utils.versionCompare(version, content.version) ?: return@doAsync >= 0 -> { }
                    courseDataIsValid(content) -> {
                        Ln.i(TAG, "The server version is higher than the one on device, update internal file and UI!")

                        try {
                            // A failed write is only logged; the UI is still updated from the
                            // response, while storage keeps its older copy for the next
                            // initCourseData.
                            Utils.writeJsonFile(ctx, filename, Gson().toJson(content, CourseResponse::class.java))
                        } catch (e: Exception) {
                            tracker.logException("Course Tab Fragment ${Tracking.ExceptionKey.jsonError}", true, e)
                        }

                        // parseCourse mutates shared state and the binders, so it is posted to the
                        // UI thread instead of running inside the background task.
                        ctx.runOnUiThread { parseCourse(content) }
                    }
                    else -> {
                        Ln.e("Course data", "Could not update course data from server")
                        tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable("Could not update course data from server"))
                    }
                }
            }
        }
    }

    /**
     * Null input gives null; invalid data throws CourseDataFailedParsing, which the catch below
     * turns into null after a second log entry.
     */
    private fun parseCourseJsonFromAssets(jsonString: String?): CourseResponse? {
        return if (jsonString == null) { null } else try {
            val res = Gson().fromJson(jsonString, CourseResponse::class.java)

            when {
                courseDataIsValid(res) -> res
                else -> {
                    Ln.e("Course from asset", "Failed to parse file.\nBye bye!")
                    tracker.logException("Failed to parse course file", true)

                    throw CourseDataFailedParsing()
                }
            }

        } catch (e: Exception) {
            tracker.logException("Course Tab Fragment setup from file ${Tracking.ExceptionKey.jsonError}", true, e)
            null
        }
    }

    private fun parseCourseFileFromStorage(file: File): CourseResponse? {
        // The read sits outside the try, so an I/O error propagates to initCourseData's caller;
        // only parse and validation failures become null.
        val localJson = file.inputStream().reader().buffered().use { r -> r.readText() }

        return try {
            val res = Gson().fromJson(localJson, CourseResponse::class.java)

            when {
                courseDataIsValid(res) -> res
                else -> throw CourseDataFailedParsing()
            }
        } catch (e: Exception) {
            e.printStackTrace()

            tracker.logException("Course Tab Fragment internal storage parse: ${Tracking.ExceptionKey.jsonError}", false, e)
            null
        }
    }

    /**
     * Runs on the calling thread. A missing or invalid asset ends the method without parsing
     * anything, even if a stored copy exists.
     */
    fun initCourseData(ctx: Context) {

        val assetFileJson = Utils.getJsonFileFromAssets(ctx, filename) ?: return
        val assetFileResponse = parseCourseJsonFromAssets(assetFileJson) ?: return

        val storageFile = Utils.getJsonFile(ctx, filename, false)
        val storageFileResponse = storageFile?.let { parseCourseFileFromStorage(it) }

        val res = when {
            // A null comparison result counts as -1, so the asset wins and is written to storage.
            // A stored copy with an equal or higher version is kept, so server updates saved
            // earlier survive.
            Utils.versionCompare(storageFileResponse?.version, assetFileResponse.version) ?: -1 >= 0 -> storageFileResponse
            else -> {
                // Overwrites the stored copy with the raw asset JSON; a failure here is not
                // caught.
                Utils.writeJsonFile(ctx, filename, assetFileJson)

                assetFileResponse
            }
        }

        Ln.i(TAG, "Cached course available, update the UI!")

        ctx.runOnUiThread { parseCourse(res) }
    }

    /**
     * Null tabs, a key that is not a CurriculumDifficulty name (valueOf throws, caught and logged)
     * or any level with a null id makes the data invalid. Empty tabs pass.
     */
    internal fun courseDataIsValid(data: CourseResponse): Boolean {
        val tabs = data.tabs ?: return false

        try {

            for ((key, collections) in tabs) {
                // throws for an unknown difficulty key
                val id = CurriculumDifficulty.valueOf(key).id

                for (collection in collections) {
                    collection.gameLevels.forEach {
                        if (it.id == null) return false
                    }
                }
            }
        } catch (e: Exception) {
            tracker.logException("Course data is not valid", false, e)
            return false
        }

        return true
    }

    /**
     * parseCourse calls valueOf on each key without catching, so its input must have passed
     * courseDataIsValid, as both callers ensure. Null data only refreshes relatedLessons and
     * returns the current list; null tabs return an empty list and change nothing.
     */
    internal fun parseCourse(data: CourseResponse?): List<GameCollectionModel> {
        val res = mutableListOf<GameCollectionModel>()
        if (data != null) {
            val tabs = data.tabs ?: return res

            version = data.version

            tabs.forEach { (key, collections) ->
                collections.forEachIndexed { index, collection ->
                    res.add(GameCollectionModel(collection.title, CurriculumDifficulty.valueOf(key), collection.gameLevels, isStarterCollection = index == 0))
                }
            }

            gameCollections = res.toList()

            // update curriculum by type
            basicCollection.set(getCollections(CurriculumDifficulty.Basics))
            easyCollection.set(getCollections(CurriculumDifficulty.Easy))
            mediumCollection.set(getCollections(CurriculumDifficulty.Medium))
            hardCollection.set(getCollections(CurriculumDifficulty.Hard))
        }

        relatedLessons = getRelatedTheoryMap()

        return gameCollections
    }

    /**
     * One entry per pair of game level and theory id.
     */
    data class TheoryGameLevel(
        val id: Int,
        val level: Int,
        val theoryId: Int,
        val sessionTitle: String
    )

    /**
     * A level whose theory list is [4, 7] adds two entries with the same id, level and session
     * title.
     */
    fun getRelatedTheoryMap(): List<TheoryGameLevel> {
        val withTheory : MutableList<TheoryGameLevel> = mutableListOf()

        gameCollections.forEach { collection ->
            collection.gameLevels.forEach { game ->
                game.theory.forEach { i ->
                    withTheory.add(TheoryGameLevel(game.id.id, game.lvl, i, collection.sessionTitle))
                }
            }
        }

        return withTheory
    }

    /**
     * Returns the first collection with that exact title, or null.
     */
    fun getGameCollectionByTitle(title: String) = gameCollections.find { it.title == title }

    fun getCircleGradientByCollection(gameCollection: GameCollectionModel) : GradientDrawable {
        // An empty collection falls back to the CabinFever colours; OVAL gives the circular
        // variant.
        return categoryManager.getBackgroundGradient(gameCollection.gameLevels.firstOrNull()?.id ?: GameIdentifier.CabinFever, shape = GradientDrawable.OVAL)
    }

    fun getLockedGradient() : GradientDrawable {
        return categoryManager.getLockedGradient()
    }

    fun getCategoryImage(gameId: GameIdentifier) : Int {
        // Any other category returns -1, which callers must check before using it as a drawable
        // id.
        return when (games.getGameCategory(gameId)) {
            GameCategoryIdentifier.Universal -> R.drawable.ic_session_foundation
            GameCategoryIdentifier.Tactics -> R.drawable.ic_session_tactics
            GameCategoryIdentifier.Calculations -> R.drawable.ic_session_calculation
            else -> -1
        }
    }

    fun getGradientByCollection(gameCollection: GameCollectionModel) : GradientDrawable {
        return categoryManager.getBackgroundGradient(gameCollection.gameLevels.firstOrNull()?.id ?: GameIdentifier.CabinFever)
    }

    fun getGameBackground(gameId: GameIdentifier) : Int {
        // Used as an expression without else, so it must cover every GameIdentifier; adding a
        // constant there needs a branch here.
        return when (gameId) {
            GameIdentifier.CabinFever -> R.drawable.game_cabinfever_card
            GameIdentifier.JuicedUp -> R.drawable.game_juicedup_card
            GameIdentifier.FlightControl -> R.drawable.game_flightcontrol_card
            GameIdentifier.RajasRiddleMates -> R.drawable.game_rajasriddle_mates_card
            GameIdentifier.RajasRiddleMotifs -> R.drawable.game_rajasriddle_motifs_card
            GameIdentifier.MindMirage -> R.drawable.game_mindmirage_card
            GameIdentifier.TrailBlazer -> R.drawable.game_trailblazer_card
            GameIdentifier.WeeklyChallenge -> R.drawable.game_weeklypuzzlechallenge_logo
            GameIdentifier.TacticsFrenzy -> gameId.resourceIds.cardImageResource
        }
    }

    fun isOnboarding(): Boolean {

        // True when no difficulty's first collection is completed; an empty difficulty counts as
        // not completed, because null != true.
        return basicCollection.get().firstOrNull()?.completed != true &&
                easyCollection.get().firstOrNull()?.completed != true &&
                mediumCollection.get().firstOrNull()?.completed != true &&
                hardCollection.get().firstOrNull()?.completed != true
    }

    /**
     * Marks every level in every collection as completed with one star as a side effect, creating
     * missing levels through getOrCreate. A level listed in several collections is added once for
     * each.
     */
    fun getUnlockedLevels(): List<GameLevel> {
        val levels = mutableListOf<GameLevel>()

        gameCollections.forEach { collection ->
            collection.gameLevels.forEach {
                val game = games.getGame(it.id)
                val gameLevel = game.getOrCreate(it.lvl)
                gameLevel.data.completed = true
                gameLevel.data.starRating = 1
                levels.add(gameLevel.data)
            }
        }

        return levels
    }

    fun preloadBackgroundImage(context: Context, gameId: GameIdentifier, width: Int, height: Int): Target<Bitmap> {
        // Builds the same request as getBackgroundImage, so a later call with equal width and
        // height can use the preloaded result.
        return requestImage(context, gameId, width, height).preload(width, height)
    }

    private fun requestImage(context: Context, gameId: GameIdentifier, width: Int, height: Int): GlideRequest<Bitmap> {
        return GlideApp.with(context)
            .asBitmap()
            .load(getGameBackground(gameId))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(width, height)
        }

    fun getBackgroundImage(
            context: Context,
            gameId: GameIdentifier,
            width: Int,
            height: Int,
            readyFn : (Bitmap) -> Unit,
            clearedFn : (placeholder: Drawable?) -> Unit
    ): SimpleTarget<Bitmap> {

        return requestImage(context, gameId, width, height)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        readyFn(bitmap)
                    }

                    // Records the placeholder ("null" if absent), game id and size for tracking
                    // before handing the placeholder to clearedFn.
                    override fun onLoadCleared(placeholder: Drawable?) {

                        val bundle = Bundle()
                        bundle.putString("placeholder", placeholder?.toString() ?: "null")
                        bundle.putInt("gameId", gameId.id)
                        bundle.putInt("width", width)
                        bundle.putInt("height", height)

                        tracker.logEvent(Tracking.EventKey.loadCleared, bundle)

                        clearedFn(placeholder)
                    }

                })
    }
}
