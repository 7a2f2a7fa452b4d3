/*
 * Keeps the theory lesson catalogue and the user's reading progress in memory and keeps them in
 * step with local storage and the theory service. Lesson structure comes either from the server
 * through getServerContent, which also caches it in a per-language JSON file and records its
 * version hash, or from that file through getLocalContent. Both paths pass through
 * updateLessonStructure and then reload saved progress from SQLite. Progress records live in
 * storedLessons, with lessonsHashMap as an id index and one completion binder per id. The For You
 * category, lock checks and filter results are all derived on demand from lessonCategories and
 * that progress.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Tracking.EventKey
import com.bellefen.development.magnustrainer.infrastructure.Tracking.ExceptionKey
import com.bellefen.development.magnustrainer.infrastructure.Tracking.Param
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameCollectionData
import com.bellefen.development.magnustrainer.services.TheoryService
import com.bellefen.development.magnustrainer.services.datamodels.TableOfContents
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersBody
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContent
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContentResponse
import com.bellefen.development.magnustrainer.services.datamodels.TheoryDocumentBody
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import java.lang.ref.WeakReference
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.max
import kotlin.math.min
import org.koin.core.Koin
import org.koin.core.KoinComponent

class TheoryManager : KoinComponent {

    /**
     * None of these lateinit fields is set until the init block runs, after every property
     * initializer above it. Reading one earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    @Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    @Inject
    @Named("courseManager")
    lateinit var courseManager: CourseManager

    @Inject
    @Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    @Inject
    @Named("theoryService")
    lateinit var theoryService: TheoryService

    @Inject
    @Named("sqliteTheoryManager")
    lateinit var sqliteTheoryManager: TheoryDocumentDatabase

    @Inject
    @Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    @Inject
    @Named("tracker")
    lateinit var tracker: Tracker

    /**
     * Resolved during construction, so Koin must already be started before a TheoryManager is
     * created.
     */
    private val languageStore: LanguageStore = getKoin().get<LanguageStore>()

    private val tag = "TheoryManager"

    /**
     * Lesson ids that isLessonLocked never reports as locked, whatever the membership or unlock
     * state.
     */
    private val rulesOfChess = listOf(54, 17, 19, 21, 22, 23, 24)
    /**
     * Id index over storedLessons. The setter rebuilds it, but in-place appends bypass the setter,
     * so saveLesson and addLesson also write here themselves.
     */
    private val lessonsHashMap = HashMap<Int, TheoryResult>()
    /**
     * Completion binders keyed by document id. getCompletion creates them on demand, and this
     * class never removes them, so observers bound to an id stay attached when the lesson list is
     * replaced.
     */
    val completion = HashMap<Int, Binder<Pair<Boolean, CompletedProtocol>>>()

    private var storedLessons = mutableListOf<TheoryResult>()
        /**
         * Only whole-list assignment runs this setter; add() on the list does not. The field is
         * replaced before the loop, so each post from setCompletion already carries the new list.
         */
        private set(value) {
            lessonsHashMap.clear()
            field = value
            value.forEach { result ->
                lessonsHashMap[result.id] = result
                // Seeds each binder with the record's completed flag and the Init protocol, then
                // posts the list once per record.
                setCompletion(result, CompletedProtocol.Init)
            }
        }
    private val storedLessonsLiveData = MutableLiveData<List<TheoryResult>>(storedLessons)
    /**
     * Recomputed from each posted list. Because the same mutable list is posted again, in-place
     * changes appear only after the next post.
     */
    private val completedLessons: LiveData<List<TheoryResult>> =
        Transformations.map(this.storedLessonsLiveData) { it.filter { theoryResult -> theoryResult.completed } }
    val completedLessonCount: LiveData<Int> = Transformations.map(this.completedLessons) { it.size }
    var lessonCategories: List<TheoryCategoryModel> = listOf()
        private set
    private var newLessons = listOf<TheoryModel>()
    /**
     * Built during construction, when lessonCategories and storedLessons are still empty.
     * resetForYouBinder swaps in a new object, so any holder of the old reference must fetch
     * forYou again.
     */
    var forYou: Binder<TheoryCategoryModel> = getForYouBinder()
    /**
     * Lazy, so courseManager is only read on first use after injection and not during
     * construction. It covers levels from all collections, open or not.
     */
    private val allGameLevelsWithTheory: List<GameCollectionData> by lazy {
        courseManager.gameCollections.flatMap { gameCollectionModel -> gameCollectionModel.gameLevels.asIterable() }
            .filter { gameCollectionData ->
                gameCollectionData.theory.isNotEmpty()
            }
    }

    /**
     * Milliseconds as a Double because of 1e3: 24*60*60*1000 = 86,400,000. updateInterval is 42
     * days = 3,628,800,000 ms.
     */
    private val oneDay = 24 * 60 * 60 * 1e3
    val updateInterval = oneDay * 42
    /**
     * The first value is a counter bumped by notifyLessonsUpdated; the second reports whether
     * categories exist. It goes from (0, false) to (1, true) after the first non-empty structure
     * load.
     */
    val lessonsUpdated = Binder(Pair(0, false))
    private var allLessons = mutableListOf<TheoryModel>()
    private var allSearchTags = listOf<String>()
    val allFilters = listOf(
        Filters(FilterType.Difficulty), Filters(FilterType.Completion),
        Filters(FilterType.Availability), Filters(FilterType.SortBy)
    )
    /**
     * Filled inside the defaultFilters initializer with copies of each default group, so it
     * compares equal to defaultFilters until activateFiltersFromFilterOptionsFragment replaces it.
     */
    val currentFilters: MutableList<Filters> = ArrayList()
    val defaultFilters = run {
        listOf(
            Filters(Filter.DifficultyAll), Filters(Filter.AvailabilityAll),
            Filters(Filter.CompletionAll), Filters(Filter.SortByDifficulty)
        ).also {
            it.forEach { f -> currentFilters.add(f.copy()) }
        }
    }

    private val hasData: Boolean
        get() = this.lessonCategories.isNotEmpty()

    init {
        TrainerApp.graph.inject(this)
    }

    /**
     * Reads only the in-memory index. Unlike getLesson, it never falls back to a list scan or the
     * database.
     */
    fun getTheoryCompletion(id: Int): TheoryResult? {
        return this.lessonsHashMap[id]
    }

    private fun getCompletion(documentId: Int): Binder<Pair<Boolean, CompletedProtocol>> {
        // A missing binder is created with the lesson's current completed flag (false for unknown
        // ids) and the Init protocol, then stored so later calls return the same instance.
        var completionBinder = this.completion[documentId]
        if (completionBinder == null) {
            val initCompletionState = this.lessonsHashMap[documentId]?.completed ?: false
            completionBinder = Binder(Pair(initCompletionState, CompletedProtocol.Init))
            this.completion[documentId] = completionBinder
        }
        return completionBinder!!
    }

    private fun setCompletion(result: TheoryResult, protocolType: CompletedProtocol) {
        val binder = this.getCompletion(result.id)
        binder.set(Pair(result.completed, protocolType))
        this.storedLessonsLiveData.postValue(this.storedLessons)
    }

    private fun getForYouBinder(): Binder<TheoryCategoryModel> {
        return Binder(getForYouCategory(), false)
    }

    fun resetForYouBinder() {
        this.forYou.unBindAll()
        this.forYou = getForYouBinder()
    }

    private fun getRecentTheory(): List<TheoryResult> {
        // Most recently touched records come first.
        return this.storedLessons.sortedByDescending { it.timestamp }
    }

    fun getCompletionStatus(id: Int): Boolean {
        // The list scan runs only when the id is absent from the index. An indexed record with
        // completed = false returns false directly.
        return this.lessonsHashMap[id]?.completed
            ?: this.storedLessons.any { it.id == id && it.completed }
    }

    /**
     * Any stored record, completed or not, counts as opened.
     */
    private fun getReadingStatus(id: Int) =
        this.lessonsHashMap[id] != null || this.storedLessons.any { it.id == id }

    private fun newTheory(): List<TheoryModel> {
        // Keeps documents newer than 42 days that have no progress record and are translated,
        // newest first. distinctBy after sorting keeps the newest copy of an id found in several
        // chapters. Example: a document 10 days old and never opened is kept; one 50 days old is
        // dropped.
        val models = this.lessonCategories.flatMap { it.chapters }
            .flatMap { it.documents }
            .filter { it.timestamp > Date().time - this.updateInterval }
            .filter { newDoc ->
                !this.getRecentTheory()
                    .map { theory -> theory.id }.contains(newDoc.id)
            }
            .filter { item -> item.translated }
            .sortedByDescending { it.timestamp }
            .distinctBy { it.id }
        // The whole filtered list is stored, but only its first three entries are returned.
        this.newLessons = models
        return models.subList(0, min(3, models.count())).toList()
    }

    private fun getRecentTheoryModels(): List<TheoryModel?> {
        // Maps every record to its catalogue model, then takes up to 10. Ids missing from the
        // catalogue become null, and the caller drops them, so the Recently viewed chapter can
        // show fewer than 10.
        return this.getRecentTheory().map { this.getTheoryModel(it.id) }
            .subList(0, min(10, this.storedLessons.count())).toList()
    }

    fun getTheoryModel(id: Int): TheoryModel? {
        // A linear search across all chapters on every call. When an id appears in several
        // chapters, the first match wins.
        return lessonCategories.flatMap { it.chapters }
            .flatMap { it.documents }.firstOrNull { theory -> theory.id == id }
    }

    private fun isLessonUnlockedByPlayingGame(lessonId: Int): Boolean {
        // A lesson can be linked to several game levels. The first level whose requirement is met
        // unlocks it.
        val linkedGameLevels =
            this.allGameLevelsWithTheory.filter { it.theory.contains(lessonId) }
        linkedGameLevels.forEach { gameLevel ->
            val (id, levelIndex) = gameLevel
            val gameStats = this.courseManager.games.games.firstOrNull() { it.id == id }
            // Games without stats count as having level 1 completed.
            val highestCompletedLevel = gameStats?.highestCompleted() ?: 1
            // The previous level must be completed. Example: a level at index 3 needs max(1, 2) =
            // 2, and with no stats (1 ≥ 2 is false) it stays locked. Levels at index 1 or 2 need
            // 1, so they unlock at once.
            val requiredLevel = max(1, levelIndex - 1)
            if (highestCompletedLevel >= requiredLevel) {
                Ln.e(
                    "LESSON UNLOCKED",
                    "Lesson: $lessonId, linked to: $id, level $levelIndex"
                )
                return true
            }
        }
        return false
    }

    /**
     * A lesson is locked only if it is not free, the user is not a member and its id is not in
     * rulesOfChess. After that, an unlockable lesson is open when an open game collection links to
     * it, or else when game progress unlocks it. A lesson that is not unlockable stays locked.
     */
    fun isLessonLocked(model: TheoryModel) =
        !model.free && !this.sessionTracker.isMember() && !this.rulesOfChess.contains(model.id)
            && if (model.unlockable) {
        if (this.courseManager.gameCollections.filter { it.isOpen.item.first }
                .flatMap { collectionModel -> collectionModel.gameLevels.asIterable() }
                .filter { gameLevel -> gameLevel.theory.isNotEmpty() }
                .any { level -> level.theory.contains(model.id) }) {
            false
        } else !isLessonUnlockedByPlayingGame(model.id)
    } else true

    /**
     * Recomputes newTheory on every call, which also overwrites newLessons, and matches only
     * against its top three.
     */
    fun isLessonNew(id: Int) = this.newTheory().any { it.id == id }

    /**
     * Builds two synthetic chapters, ids 0 and 1, under category id 0: new documents first, then
     * recently viewed ones.
     */
    private fun getForYouCategory(): TheoryCategoryModel {
        val chapters = mutableListOf<TheoryChaptersModel>()
        chapters.add(
            TheoryChaptersModel(
                id = 0,
                category_id = 0,
                name = TrainerApp.getStringById(R.string.TheoryRecentlyAdded),
                ordering = 1,
                documents = this.newTheory()
            )
        )
        chapters.add(
            TheoryChaptersModel(
                id = 1,
                category_id = 0,
                name = TrainerApp.getStringById(R.string.TheoryRecentlyViewed),
                ordering = 2,
                documents = this.getRecentTheoryModels().filterNotNull()
            )
        )
        return TheoryCategoryModel(0, GameCategoryIdentifier.ForYou.name, 1, chapters)
    }

    /**
     * Rebuilds the category and pushes it to the current forYou binder's observers.
     */
    fun setForYouCategory(): TheoryCategoryModel {
        val new = this.getForYouCategory()
        this.forYou.set(new)
        return new
    }

    /**
     * Updates the record in place if one exists, including one loaded from the database by
     * getLesson; otherwise it appends a new record.
     */
    fun saveLesson(
        id: Int,
        categoryId: Int,
        currentPage: Int,
        totalPages: Int,
        completed: Boolean = false,
        protocolType: CompletedProtocol? = null
    ) {
        var firstTime = true
        val lesson = getLesson(id)?.also {
            it.categoryId = categoryId
            it.page = currentPage
            it.totalPages = totalPages
            // firstTime is true unless the record was already completed. It stays true for a
            // brand-new record.
            firstTime = !it.completed
            // Completion is sticky: a later call with completed = false never clears it.
            it.completed = it.completed || completed
            if (it.completed)
                // Binders are only notified here when the lesson is completed. A caller-supplied
                // protocol overrides Update.
                setCompletion(it, protocolType ?: CompletedProtocol.Update)
        } ?: run {
            val lessonResult = TheoryResult(id, currentPage, totalPages, categoryId, completed)
            this.storedLessons.add(lessonResult)
            this.lessonsHashMap[lessonResult.id] = lessonResult
            lessonResult
        }
        // Logs the analytics event only on the first transition to completed. Example: two calls
        // with completed = true log once, because the second sees the record already completed.
        if (completed && firstTime) {
            val data = Bundle()
            data.putString(
                Param.theoryLesson,
                "ID: $id, ${Tracking.parameterName(getTheoryModel(id)?.name?.toLowerCase()
                    ?: "Not Found")}"
            )
            this.tracker.logEvent(EventKey.lessonCompleted, data)
        }
        // Persists just this record and then refreshes For You, since both the new and the recent
        // chapters depend on progress.
        this.sqliteManager.insertOrReplace(listOf(lesson))
        this.setForYouCategory()
    }

    fun completeLesson(theoryId: Int) {
        // Does nothing when the id is not in the catalogue. Otherwise it saves page 0 of 100 as
        // completed under the document's own category.
        getTheoryModel(theoryId)?.let {
            this.complete(theoryId, 100, it.category_id)
        }
    }

    private fun complete(id: Int, totalPages: Int, categoryId: Int) {
        this.saveLesson(id, categoryId, 0, totalPages, true)
    }

    fun getLesson(id: Int): TheoryResult? {
        // Lookup order: index, then a list scan, then the database. A database hit is appended to
        // the in-memory list.
        return this.lessonsHashMap[id]
            ?: (this.storedLessons.firstOrNull { it.id == id })
            ?: loadLesson(id)
    }

    /**
     * Binders receive a cleared flag with CompletedProtocol.Update before the list is
     * replaced. Replacing it also empties lessonsHashMap. Only Error is caught; exceptions from
     * flush reach the caller.
     */
    fun resetLessons(): Boolean {
        try {
            for (lesson in this.storedLessons) {
                this.getCompletion(lesson.id).set(Pair(false, CompletedProtocol.Update))
            }
            this.storedLessons = mutableListOf()
            this.storedLessonsLiveData.postValue(this.storedLessons)
            val success = this.sqliteManager.flush<TheoryResult>()
            // Any non-negative result from flush counts as success.
            return success >= 0
        } catch (e: Error) {
            this.tracker.logException("Reset lesson: ${e.message}", false, e.cause)
        }
        return false
    }

    private fun loadAllLessons(): List<TheoryResult> {
        // A null result leaves the current list untouched. Any non-null result, even an empty one,
        // replaces the list through the setter, which rebuilds the index and re-seeds every
        // binder.
        val lessonList = this.sqliteManager.select<TheoryResult>()
        lessonList?.also {
            val result = ArrayList<TheoryResult>()
            result.addAll(it)
            this.storedLessons = result
        }
        return this.storedLessons
    }

    private fun addLesson(l: TheoryResult?) {
        l?.let { result ->
            if (this.storedLessons.firstOrNull { it.id == result.id } == null) {
                this.storedLessons.add(result)
                this.lessonsHashMap[result.id] = result
            }
        }
    }

    private fun loadLesson(id: Int): TheoryResult? {
        // The {id} placeholder in the where string is bound from the named pair that follows.
        val lessonList = this.sqliteManager.select<TheoryResult>(
            whereArgs = "id = {id}" to arrayOf<Pair<String, Any>>("id" to id)
        )
        // Returns null both when select returns null and when it finds no row.
        lessonList?.let {
            val lesson = it.firstOrNull()
            lesson?.also { result -> this.addLesson(result) }
            return lesson
        }
        return null
    }

    fun saveAllLessons() {
        // Writes one insertOrReplace call per record.
        this.storedLessons.forEach { result ->
            this.sqliteManager.insertOrReplace(listOf(result))
        }
    }

    fun getServerContent(weakContext: WeakReference<Context>): TheoryContent? {
        val languageCode = this.languageStore.get()
        // The request maps "nb" to "no", but the cache file name still uses the raw code, for
        // example nb-theorystructure.json.
        val lang = if (languageCode == "nb") "no" else languageCode
        // The last stored structure hash is sent with the request.
        val hash = this.loadLessonStructureHash()
        val response: TheoryContentResponse? =
            this.theoryService.getTheoryStructure(TheoryChaptersBody(hash, lang)).content
        response?.let {
            val tableOfContents: TableOfContents? = it.tableOfContents
            tableOfContents?.let { toc ->
                val version = toc.version
                toc.categories?.let { categories ->
                    val theoryContent = TheoryContent(version, categories.toMutableList())
                    // The in-memory structure and progress are updated before the cache is
                    // written, so they change even if writing fails.
                    this.updateLessonStructure(theoryContent)
                    this.loadAllLessons()
                    try {
                        val json = Gson().toJson(theoryContent, TheoryContent::class.java) as String
                        weakContext.get()?.let { context ->
                            if (Utils.writeJson(context, this.getFileName(languageCode), json)) {
                                this.saveLessonStructureHash(version)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this.tracker.logException(ExceptionKey.jsonError, false, e)
                    }
                    return theoryContent
                }
            }
        }
        // Reached when the response, its table of contents or its categories are missing.
        return null
    }

    private fun getFileName(languageCode: String): String {
        return "$languageCode-theorystructure.json"
    }

    private fun getFilenameForTheoryStructure() =
            this.getFileName(this.languageStore.get())

    fun getLocalContent(ctx: Context): TheoryContent {
        val theoryFilename = this.getFilenameForTheoryStructure()
        // Reads the file named after the stored language code, without the nb-to-no mapping.
        val theoryJson =
            Utils.getStringFromFileOrAsset(ctx, theoryFilename)
        val theoryContent =
            Gson().fromJson(theoryJson, TheoryContent::class.java)
        // A null parse result is ignored by updateLessonStructure, but it is still returned.
        this.updateLessonStructure(theoryContent)
        this.loadAllLessons()
        return theoryContent
    }


    fun requestTheoryDocument(id: Int, lang: String): String {
        // The offline lookup uses the stored language with "nb" mapped to "no", while the network
        // fallback sends the lang argument.
        val languageCode = this.languageStore.get().let { langCode ->
            langCode.takeIf { it != "nb" } ?: "no"
        }

        this.getOfflineDocument(id, languageCode)?.let { offlineDocument ->
            return offlineDocument.json
        } ?: run {
            // The network body is used only when the first element of the result carries a
            // non-null id. Otherwise the method returns EMPTY_DOCUMENT.
            this.theoryService.getTheoryDocument(TheoryDocumentBody(id.toString(), lang))
                .content?.let { docResult ->
                    docResult.first.id?.also {
                        return docResult.second
                    }
                }
        }
        return EMPTY_DOCUMENT
    }

    /**
     * A missing row and a thrown exception are both logged as non-fatal theoryFromSQL events and
     * yield null, so the caller falls back to the network.
     */
    private fun getOfflineDocument(id: Int, lang: String) = try {
        val document = this.sqliteTheoryManager.select(id, lang)
        if (document == null) {
            this.tracker.logException(
                ExceptionKey.theoryFromSQL,
                false,
                Throwable("Could not load theory lesson ($id) from db in $lang")
            )
        }
        document
    } catch (e: Exception) {
        this.tracker.logException(
            ExceptionKey.theoryFromSQL,
            false,
            Throwable("Caught crash when trying to load theory lesson ($id) from db in $lang")
        )
        null
    }

    private fun notifyLessonsUpdated() {
        // Incrementing the counter makes each call set a new pair even when hasData has not
        // changed.
        this.lessonsUpdated.set(Pair(this.lessonsUpdated.get().first + 1, this.hasData))
    }

    fun updateLessonStructure(content: TheoryContent?) {
        // Null content is ignored. Tags are rebuilt before the notification, so listeners see the
        // matching search tags.
        content?.let { theoryContent ->
            this.lessonCategories = theoryContent.categories
            this.getTagsFromTheory()
            this.notifyLessonsUpdated()
        }
    }

    fun loadLessonStructureHash(): String {
        var hash: String? = null
        val key = theoryVersionKey
        // The stored value is a JSON-encoded string that Gson decodes. A parse failure is logged
        // and leaves hash null.
        this.simpleStorage.sharedPreferences.getString(key, null)?.let { json ->
            try {
                hash = Gson().fromJson<String>(json)
            } catch (e: Exception) {
                val message = "Unable to parse $key, obj: $json, decryption: false, error: $e"
                Ln.e("PARSING FAILURE", message)
                this.simpleStorage.tracker.logException(
                    ExceptionKey.jsonError, false, Throwable(message)
                )
            }
        } ?: run {
            val message = "Could not load $key"
            Ln.i("UNKNOWN KEY", "Simple storage $message")
        }
        // Both a missing key and an unparseable value return this fixed string.
        return hash ?: "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaa"
    }

    private fun saveLessonStructureHash(newVersion: String) {
        // Writes under the same key that loadLessonStructureHash reads.
        this.simpleStorage.save(newVersion, theoryVersionKey)
    }

    fun getSearchTags() = this.allSearchTags

    fun getLessonsFromTag(tag: String) =
        this.allLessons.filter { model -> model.tags.contains(tag) }

    private fun getTagsFromTheory() {
        // Rebuilds allLessons from every chapter of every category. Tags are then de-duplicated
        // and sorted in natural String order, which is case-sensitive.
        this.allLessons.clear()
        this.lessonCategories.flatMap { category -> category.chapters }
            .forEach { chapter -> this.allLessons.addAll(chapter.documents) }
        val tags = this.allLessons.flatMap { it.tags }.toSet().toMutableList()
        this.allSearchTags = tags.sortedBy { it }
    }

    fun filtersAreActivated(): Boolean {
        // Both lists are sorted by type before comparing, so the group order does not matter.
        // Filters are active whenever the current groups differ from the defaults in any way.
        return this.currentFilters.sortedBy { it.type } != this.defaultFilters.sortedBy { it.type }
    }

    fun applyFilters(unfiltered: List<TheoryCategoryModel>?): List<TheoryCategoryModel> {
        if (this.filtersAreActivated()) {
            val filtered = mutableListOf<TheoryCategoryModel>()
            // The category identifier is read from the first chapter, so a category with no
            // chapters makes first() throw NoSuchElementException.
            unfiltered?.forEach { category ->
                val filteredItem = applyFilters(
                    category,
                    GameCategoryIdentifier.from(category.chapters.first().category_id)
                )
                filtered.add(filteredItem)
            }
            return filtered
        }
        return unfiltered ?: mutableListOf()
    }

    fun applyFilters(
        unfiltered: TheoryCategoryModel,
        category: GameCategoryIdentifier
    ): TheoryCategoryModel {
        var filtered = unfiltered.copy()
        // The For You category passes through unfiltered.
        if (category != GameCategoryIdentifier.ForYou) {
            filtered.chapters.forEach { chapter ->
                var newDocuments = chapter.documents
                // Within a Difficulty group, the matching documents are collected as a union.
                // Completion and Availability filters instead narrow newDocuments one after
                // another, so several selected filters intersect. Example: Unread plus Opened
                // leaves lessons that have a record but are not completed.
                this.currentFilters.forEach { filters ->
                    val filtersToSort = mutableListOf<TheoryModel>()
                    filters.filters.forEach { filter ->
                        when (filter) {
                            Filter.DifficultyBasics -> {
                                filtersToSort.addAll(newDocuments.filter { theory ->
                                    theory.difficulty == TheoryDifficulty.Basics.id
                                })
                            }
                            Filter.DifficultyEasy -> {
                                filtersToSort.addAll(newDocuments.filter { theory ->
                                    theory.difficulty == TheoryDifficulty.Easy.id ||
                                        theory.difficulty == TheoryDifficulty.EasyPlus.id
                                })
                            }
                            Filter.DifficultyMedium -> {
                                filtersToSort.addAll(newDocuments.filter { theory ->
                                    theory.difficulty == TheoryDifficulty.MediumMinus.id ||
                                        theory.difficulty == TheoryDifficulty.Medium.id ||
                                        theory.difficulty == TheoryDifficulty.MediumPlus.id
                                })
                            }
                            Filter.DifficultyHard -> {
                                filtersToSort.addAll(newDocuments.filter { theory ->
                                    theory.difficulty == TheoryDifficulty.HardMinus.id ||
                                        theory.difficulty == TheoryDifficulty.Hard.id ||
                                        theory.difficulty == TheoryDifficulty.HardPlus.id
                                })
                            }
                            Filter.CompletionUnread -> {
                                newDocuments = newDocuments.filter { theory ->
                                    !this.getCompletionStatus(theory.id)
                                }
                            }
                            Filter.CompletionOpened -> {
                                newDocuments = newDocuments.filter { theory ->
                                    theory.isCompleted || this.getReadingStatus(theory.id)
                                }
                            }
                            Filter.AvailabilityFreeUnlockable -> {
                                newDocuments = newDocuments.filter { theory ->
                                    theory.free || theory.unlockable
                                }
                            }
                            Filter.AvailabilityMember -> {
                                newDocuments = newDocuments.filter { theory ->
                                    !theory.free && !theory.unlockable
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    // The difficulty union is applied only for a Difficulty group that does not
                    // contain DifficultyAll. Example: Easy plus Hard keeps the Easy, EasyPlus,
                    // HardMinus, Hard and HardPlus documents and drops every Medium one.
                    if (filters.type != FilterType.Difficulty ||
                        filters.filters.contains(Filter.DifficultyAll)
                    ) {
                    } else {
                        newDocuments = newDocuments.filter { filtersToSort.contains(it) }
                    }
                }
                chapter.documents = newDocuments
            }
            // Alphabetical sorting merges all remaining documents into a single "Filters" chapter
            // sorted by name. Any other sort choice keeps chapter order.
            if (this.currentFilters.contains(Filters(Filter.SortByAlphabet))) {
                val chapter =
                    filtered.chapters.flatMap { it.documents }.sortedBy { it.name }
                filtered = TheoryCategoryModel(
                    category.ordinal,
                    category.name,
                    0,
                    mutableListOf(
                        TheoryChaptersModel(
                            0,
                            category.ordinal,
                            "Filters",
                            0,
                            chapter
                        )
                    )
                )
            } else {
                // Empty chapters are dropped, and the survivors follow an empty leading "Filters"
                // chapter with id 0.
                val filteredChapters =
                    filtered.chapters.filter { chapter -> chapter.documents.size > 0 }
                filtered = TheoryCategoryModel(
                    category.ordinal, category.name, 0,
                    mutableListOf(
                        TheoryChaptersModel(
                            0, category.ordinal, "Filters", 0,
                            mutableListOf()
                        )
                    )
                )
                filteredChapters.forEach { chapter -> filtered.chapters.add(chapter) }
            }
        }
        return filtered
    }

    fun activateFiltersFromFilterOptionsFragment(filterSettings: Map<Filter, Boolean>) {
        this.currentFilters.clear()
        // Only entries set to true survive. They are grouped into one Filters object per
        // FilterType, and types with no enabled filter are left out. Example: {DifficultyEasy:
        // true, DifficultyHard: true, CompletionAll: false} gives [Filters(Difficulty,
        // [DifficultyEasy, DifficultyHard])].
        this.currentFilters.addAll(filterSettings.map { entry ->
            Pair(entry.key, entry.value)
        }.filter { pair ->
            pair.second
        }.map { pair ->
            pair.first
        }.groupBy { filter ->
            filter.filterType
        }.map {
            Filters(it.key, it.value)
        })
    }

    fun getListOfCurrentFilters() =
        this.currentFilters.map { it.filters }.flatMap { it }

    fun updateDocument(newDoc: String, lang: String, version: String): Boolean {
        return true
    }

    companion object {
        /**
         * Returned by requestTheoryDocument when neither the database nor the service supplies a
         * document.
         */
        val EMPTY_DOCUMENT = "{}"
        var lessonsVersionHash = "14d0615d-5c90-5de6-82af-e3924682588c"
    }

}
