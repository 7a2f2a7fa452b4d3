/*
 * Records app usage sessions, stores each one in SQLite as Gson JSON keyed by its start time, and
 * uploads them to a remote tracking service. Construction injects dependencies, loads stored
 * sessions into previousSessions, starts a currentSession numbered after the highest stored one,
 * then uploads unsynced stored sessions. saveCurrentSession computes timing totals, writes the row
 * and posts it. A 200 response marks the posted sessions synced and then either rewrites or
 * deletes their rows. manageAppResuming uses the time spent in the background to either extend the
 * current session or close it and start another.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.services.TrackSessionsBody
import com.bellefen.development.magnustrainer.services.WhaleTrackingService
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.select
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import kotlin.reflect.full.memberProperties

class WhaleHunter {

    @field:Named("sessionTracker")
    @Transient
    @Inject lateinit var sessionTracker: SessionTracker
    @field:Named("tracker")
    @Transient
    @Inject lateinit var tracker: Tracker
    @field:Named("courseManager")
    @Transient
    @Inject lateinit var courseManager: CourseManager
    @field:Named("sqliteManager")
    @Inject lateinit var sqliteManager: TrainerDatabase


    private var maxSessionsToSync = 20
    private var maxBackgroundTime = 300 // seconds in the background before the session is closed
    private var userId = ""
    private var previousSessions: MutableList<WhaleHuntingSession> = mutableListOf()

    /**
     * Placeholder only; loadWhaleHunter replaces it during init.
     */
    var currentSession: WhaleHuntingSession = WhaleHuntingSession("","",0, Date().time)
    var startReadingTheory: Date? = null
    var theoryHitsPreview : Boolean = false

    private val deviceId : String
    val whaleTrackingService: WhaleTrackingService by lazy { WhaleTrackingService() }

    init {
        // Must run first, because deviceId and getPreviousSessions read the injected fields.
        TrainerApp.graph.inject(this)

        deviceId = sessionTracker.deviceId
        previousSessions = getPreviousSessions()

        loadWhaleHunter()
    }

    private fun loadWhaleHunter() {

        // Sorting ascending makes lastOrNull the highest number, e.g. stored sessions 3, 1, 2 give
        // a new session number 4.
        if (previousSessions.size > 1) previousSessions.sortBy { it.sessionNumber }
        val lastSessionNumber = previousSessions.lastOrNull()?.sessionNumber ?: 0
        val userId = sessionTracker.user?.id ?: sessionTracker.guest
        currentSession = WhaleHuntingSession(deviceId,userId,lastSessionNumber + 1, Date().time)
        // Carries the latest session's curriculum progress forward; the literal default applies
        // only when nothing is stored.
        currentSession.curriculumCompletion = previousSessions.lastOrNull()?.curriculumCompletion ?: CurriculumCompletion("Rook","1","30","67")
        // This local userId is the logged-in user's id or the guest id, and it shadows the field
        // until updateUserId copies it.
        updateUserId(userId)
        updateMemberStatus()
        syncPreviousSessions()
    }

    // When user resumes playing this method will check if a new session shall be started and if the background time should be added up.
    fun manageAppResuming() {

        // Only a session whose endTime differs from startTime is measured; saveCurrentSession sets
        // endTime to the current time.
        if(currentSession.startTime != currentSession.endTime) {

            // Example: endTime 10:00:00 and now 10:04:10 give 250 s, which is within the 300 s
            // limit, so it is added to backgroundTimeInS.
            val backgroundTime = ((Date().time - currentSession.endTime)/1000).toInt()
            if(backgroundTime > maxBackgroundTime) { //close the current session and start a new one
                // The closed session joins previousSessions so the new session is numbered after
                // it and, if unsynced, uploaded by loadWhaleHunter.
                previousSessions.add(currentSession)
                loadWhaleHunter()
            }
            else { //add the background time to the current session
                currentSession.backgroundTimeInS += backgroundTime
            }
        }
    }

    fun updateUserId(newId: String) {
        this.userId = newId
        currentSession.loggedIn = sessionTracker.isLoggedIn()
    }

    fun updateMemberStatus() {
        currentSession.membershipType = sessionTracker.getMembershipType().id
    }

    fun saveCurrentSession() {

        // remove old previous sessions
        val oldSessions = previousSessions.filter { it.synced }
        // Synced rows are deleted from the database, but the sessions stay in the in-memory list.
        for (session in oldSessions)
            removeFromDB(session)

        currentSession.gameTimeInS = currentSession.games.map { it.playTimeInS }.sum()
        currentSession.studyTimeInS = currentSession.theory.map { it.studyTimeInS }.sum()
        currentSession.synced = false
        currentSession.endTime = Date().time
        // Example: a 600 s span with 120 s in the background gives a sessionTimeInS of 480.
        currentSession.sessionTimeInS = ((currentSession.endTime - currentSession.startTime)/1000).toInt() - currentSession.backgroundTimeInS
        // Continuing the example, 200 s of games and 100 s of study leave 180 s of navigation.
        currentSession.navigationTimeInS = currentSession.sessionTimeInS - (currentSession.gameTimeInS + currentSession.studyTimeInS)
        saveToDB(currentSession)

        // keepInDB rewrites the row as synced instead of deleting it, since this same session is
        // saved again later.
        syncToServer(sessions = listOf(currentSession),keepInDB = true)
    }

    private fun syncPreviousSessions() {
        val sessions = previousSessions.filter { !it.synced }
        // Sends at most 20 unsynced sessions per call, oldest first after the sort in
        // loadWhaleHunter.
        syncToServer(sessions.take(maxSessionsToSync))
    }

    private fun syncToServer(sessions: List<WhaleHuntingSession>, keepInDB: Boolean = false) {
        doAsync {
            // The network call runs on Anko's background executor, and uiThread posts the result
            // handling back to the main thread.
            val response = whaleTrackingService.trackSessions(TrackSessionsBody(deviceId = deviceId, userId = userId, sessions = sessions))

            uiThread { hunter ->
                val success = response.statusCode == 200
                for (session in sessions) {
                    session.synced = success
                    if (success) {
                        if (keepInDB)
                            hunter.saveToDB(session)
                        else
                            hunter.removeFromDB(session)
                    }
                }
            }
        }
    }

    /**
     * Deletes the row whose primary-key column, the last property annotated PrimaryKey, equals the
     * session's start time as a string.
     */
    fun removeFromDB(session: WhaleHuntingSession) {

        val startTime = session.startTime.toString()

        sqliteManager.use {

            val name = WhaleHuntingSessionData::class.simpleName ?: return@use -1

            val p = WhaleHuntingSessionData::class.memberProperties
                    .lastOrNull { it.annotations.any { it is PrimaryKey } } ?: return@use -1

            val pName = p.name

            val f = WhaleHuntingSessionData::class.java.getDeclaredField(pName)
            f.isAccessible = true

            this.delete(name, "$pName = {pk}", "pk" to startTime)
        }
    }


    fun saveToDB(session: WhaleHuntingSession) {

        // The whole session is stored as one JSON string, so two sessions with the same start
        // millisecond share a row and the later one replaces it.
        val currentSessionObj = Gson().toJson(session, WhaleHuntingSession::class.java)
        val startTime = session.startTime.toString()

        val object2PersistList = listOf(WhaleHuntingSessionData(startTime,currentSessionObj))
        if (object2PersistList.isEmpty()) return

        sqliteManager.use {
            // Changes commit only if setTransactionSuccessful is reached before endTransaction.
            beginTransaction()
            with(sqliteManager) { bulkInsertOrReplace(object2PersistList, dbUtils.getTableData(WhaleHuntingSessionData::class)) }
            setTransactionSuccessful()
            endTransaction()
        }
    }

    private fun getPreviousSessions(): MutableList<WhaleHuntingSession> {

        val sessions: MutableList<WhaleHuntingSession> = mutableListOf()

        val data: List<WhaleHuntingSessionData>? = sqliteManager.use {

            val dbUtils = sqliteManager.dbUtils
            val tableName = WhaleHuntingSessionData::class.java.simpleName ?: return@use null
            // Builds the table description from the class when none is registered yet.
            val tableInfo = dbUtils.getTableDataOrNull(tableName)
                    ?: dbUtils.createTableData(tableName, WhaleHuntingSessionData::class)

            select(tableName).exec {
                try {
                    // Fills a fresh instance column by column; a missing column value makes !!
                    // throw, and the catch then discards every row.
                    asMapSequence().map { row ->
                        val instance = WhaleHuntingSessionData::class.java.newInstance()
                        val fields = tableInfo.fields
                        for (index in fields.indices)
                            tableInfo.setValue(index, row[fields[index].name]!!, instance)
                        instance
                    }.toList()
                }
                catch (exception: Exception) {
                    val message = "Failed to parse data from SQLite (class=${WhaleHuntingSessionData::class.simpleName}). Message: ${exception.message}"
                    Ln.e(dbUtils.tag, message)
                    dbUtils.tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(message))
                    null
                }
                finally {
                    // Closes the cursor whether or not parsing succeeded.
                    close()
                }
            }
        }

        // A null result, from a parse failure or a missing class name, yields an empty list.
        if(data == null) return sessions

        data.forEach {

            try {
                // A row whose JSON cannot be parsed is deleted by its primary key and logged, so
                // it does not fail again on the next load.
                val session: WhaleHuntingSession = Gson().fromJson(it.session,WhaleHuntingSession::class.java)
                sessions.add(session)
            }
            catch (exception: Exception) {

                sqliteManager.use {

                    val name = WhaleHuntingSessionData::class.simpleName ?: return@use -1

                    val p = WhaleHuntingSessionData::class.memberProperties
                            .lastOrNull { it.annotations.any { it is PrimaryKey } } ?: return@use -1

                    val pName = p.name

                    val f = WhaleHuntingSessionData::class.java.getDeclaredField(pName)
                    f.isAccessible = true
                    val primaryKey = f.get(it) ?: return@use -1

                    this.delete(name, "$pName = {pk}", "pk" to primaryKey)
                }

                tracker.logException(Tracking.ExceptionKey.jsonError, false, exception)
            }
        }

        return sessions
    }


    fun addPurchaseEvent(sku: String, price: String) {
        // The event takes the current session number and timestamp; it lives only in memory until
        // saveCurrentSession writes the session.
        val purchaseEvent = WHPurchaseEvent(currentSession.sessionNumber, Date().time,sku, price)
        currentSession.purchaseEvents.add(purchaseEvent)
    }
}
