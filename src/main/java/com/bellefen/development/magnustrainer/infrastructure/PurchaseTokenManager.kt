/*
 * Purchase events are kept in a map keyed by purchase token, loaded from SQLite at construction,
 * and every event whose submitted flag is false is sent to the server through the ServerSyncable
 * base. Adding purchases or forcing a resync writes the whole map back to the database on a
 * background thread and then starts the sync. A server response sets submitted on accepted tokens,
 * saves the map again and emits true on purchaseSyncSubject. The map is read and changed both by
 * callers and inside the async block.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.salomonbrys.kotson.jsonObject
import com.github.salomonbrys.kotson.toJsonArray
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.inappbilling.SkuDetails
import com.bellefen.development.magnustrainer.services.BaseConfig
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.db.asMapSequence
import org.jetbrains.anko.db.select
import org.jetbrains.anko.doAsync
import com.bellefen.development.magnustrainer.nullIfEmpty

/*
Keeps purchase tokens in the local database and registers the ones not yet submitted with the server.
Every failure while storing or syncing is caught, reported to the callback and tracked.
 */
class PurchaseTokenManager() : ServerSyncable<AndroidPurchaseVerificationResponseBody>() {
    @Inject @field:Named("sessionTracker") lateinit var sessionTracker: SessionTracker
    @Inject @field:Named("tracker") lateinit var tracker: Tracker

    override fun getUrl() = BaseConfig.KingCnutUrl.registerPurchaseToken

    private lateinit var userIdSubscriber: Disposable

    /**
     * Emits true once a server response has been applied and saved, and false when the background
     * save or sync throws; as a PublishSubject it reaches only subscribers present at that moment.
     */
    val purchaseSyncSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * The submitted flag of each value decides whether that event goes into the next request body.
     */
    private val purchaseTokens: MutableMap<String, PurchaseEvent>

    /**
     * Injection comes first so the injected trackers are set before the load and the initial sync,
     * which runs on the constructing thread with a no-op callback.
     */
    init {
        TrainerApp.graph.inject(this)

        purchaseTokens = loadAllPurchaseTokens()
        syncToServer {}
    }

    fun startListening() {
        // Every non-empty list of active user ids triggers forceSync, so all known tokens are
        // resent whenever a user becomes active.
        userIdSubscriber = sessionTracker.userIdObservable.subscribe { activeUserIds ->
            if (activeUserIds.isNotEmpty()) {
                forceSync {}
            }
        }
    }

    /**
     * Clearing every flag makes getRequestBody include all tokens, not only new ones.
     */
    fun forceSync(callback: (Throwable?)->Unit) {
        purchaseTokens.forEach {
            it.value.submitted = false
        }

        mergeToLocalDatabaseAndSyncToServer(callback)
    }

    /**
     * A token already in the map is skipped, so it keeps its existing event and submitted state.
     * With SkuDetails priced at 990000 micros, the amount is stored as "990000"; a null SkuDetails
     * passes two nulls, which newPurchaseEvent turns into "XXX" and "".
     */
    fun addNewPurchases(pairs: Iterable<Pair<Purchase, SkuDetails?>>, appsflyer_id: String, advertisingId: String?, userId: String?) {
        pairs
            .forEach {
                val token = it.first.token
                if (purchaseTokens[token] == null){
                    purchaseTokens[token] = newPurchaseEvent(
                            it.first,
                            appsflyer_id,
                            advertisingId,
                            userId,
                            it.second?.priceCurrencyCode,
                            it.second?.let{it.priceAmountMicros.toString()}
                    )
                }
            }

        mergeToLocalDatabaseAndSyncToServer {}
    }

    /**
     * The sync is attempted only after the database write succeeds. The two catch blocks log under
     * different keys, ending in 1 for the write and 2 for the sync, and both report to the
     * callback and emit false.
     */
    private fun mergeToLocalDatabaseAndSyncToServer(callback: (Throwable?)->Unit){
        doAsync {
            try {
                mergePurchaseTokensToLocalDatabase()

                try {
                    syncToServer(callback)
                } catch (e: Throwable) {
                    // One potiential exception would be ConcurrentModificationException. Read JavaDoc for this exception to understand.
                    callback(e)
                    purchaseSyncSubject.onNext(false)
                    tracker.logException("mergeToLocalDatabaseAndSyncToServer2", false, e)
                }
            } catch (e: Throwable) {
                // One potential (though very unlikely) exception here could be ConcurrentModificationException. Read JavaDoc for this exception to understand.
                callback(e)
                purchaseSyncSubject.onNext(false)
                tracker.logException("mergeToLocalDatabaseAndSyncToServer1", false, e)
            }
        }
    }

    /**
     * Only entries with success true change anything, and only for tokens already in the map.
     * Failed entries stay unsubmitted and are sent again on the next sync. A null body flags
     * nothing, but the map is still saved and true is still emitted.
     */
    override fun onSuccessCallback(body: AndroidPurchaseVerificationResponseBody?) {
        body?.result?.let {
            it.filter{it.success}.forEach{
                purchaseTokens[it.token]?.submitted = it.success
            }
        }

        mergePurchaseTokensToLocalDatabase()

        purchaseSyncSubject.onNext(true)
    }

    /**
     * Every event is written, changed or not, by insert-or-replace inside one transaction. An
     * empty map skips the database entirely.
     */
    private fun mergePurchaseTokensToLocalDatabase() {
        val dataToInsert = purchaseTokens.map{convertToPurchaseToken(it)}

        if (dataToInsert.isNotEmpty()) {
            sqliteManager.use {
                beginTransaction()
                with(sqliteManager) { bulkInsertOrReplace(dataToInsert, dbUtils.getTableData(PurchaseEvent::class)) }
                setTransactionSuccessful()
                endTransaction()
            }
        }
    }

    /**
     * Table metadata is created if none exists yet. Each row becomes a new PurchaseEvent whose
     * fields are set by index from the column of the same name. Any parse failure is logged and
     * yields null, so the map starts empty. If tokens repeat, toMap keeps the last row.
     */
    private fun loadAllPurchaseTokens(): MutableMap<String, PurchaseEvent> {
        val purchases = sqliteManager.use {
            PurchaseEvent::class.simpleName?.let{ className ->
                val table = sqliteManager.dbUtils.getTableDataOrNull(className)
                    ?: sqliteManager.dbUtils.createTableData(className, PurchaseEvent::class)

                val entries = select(className).exec {
                    try {
                        asMapSequence().map {
                            val newUserDataInstance = PurchaseEvent::class.java.newInstance()
                            table.fields.indices.forEach { i ->
                                val value = it[table.fields[i].name]!!
                                table.setValue(i, value, newUserDataInstance)
                            }
                            newUserDataInstance
                        }.toList()
                    } catch (exception: Exception) {
                        val message = "Failed to parse data from SQLite (class=${PurchaseEvent::class.simpleName}). Message: ${exception.message}"
                        Ln.e(sqliteManager.dbUtils.tag, message)
                        sqliteManager.dbUtils.tracker.logException(Tracking.ExceptionKey.SQLiteError, false, Throwable(message))
                        null
                    } finally {
                        close()
                    }
                }

                entries
            }
        } ?: emptyList()

        return purchases.map {convertToMapEntry(it)}.toMap().toMutableMap()
    }

    private fun getPurchasesToSync(): List<PurchaseEvent> {
        return purchaseTokens.filterValues{!it.submitted}.values.toList()
    }

    @Suppress("IMPLICIT_NOTHING_AS_TYPE_PARAMETER")
    override fun getRequestBody(): JsonObject? {
        val purchasesToSync = getPurchasesToSync()

        return if (purchasesToSync.isEmpty()) {
            null
        } else {
            jsonObject("purchases" to purchasesToSync.map{it.toJsonObject()}.toJsonArray())
        }
    }

    override fun instantiateDeserializer(): ResponseDeserializable<AndroidPurchaseVerificationResponseBody> {
        return AndroidPurchaseVerificationResponseBody.Deserializer()
    }
}

/**
 * JSON keys match the PurchaseEvent property names, and productType, advertisingId and userId pass
 * through nullIfEmpty.
 */
fun PurchaseEvent.toJsonObject(): JsonObject {

    return jsonObject(
            "token" to token,
            "sku" to sku,
            "productType" to productType.nullIfEmpty(),
            "packageName" to packageName,
            "appsflyer_id" to appsflyer_id,
            "advertisingId" to advertisingId.nullIfEmpty(),
            "userId" to userId.nullIfEmpty(),
            "priceCurrencyCode" to priceCurrencyCode,
            "priceAmountMicros" to priceAmountMicros
    )
}

/**
 * New events start with submitted false, so they are included in the next request body.
 */
fun newPurchaseEvent(
    p: Purchase,
    appsflyer_id: String,
    advertisingId: String?,
    userId: String?,
    priceCurrencyCode: String?,
    priceAmountMicros: String?
): PurchaseEvent {
    return PurchaseEvent(
        p.token,
        p.sku,
        p.itemType,
        p.packageName,
        appsflyer_id,
        advertisingId ?: "",
        userId ?: "",
        false,
        priceCurrencyCode ?: "XXX",
        priceAmountMicros ?: ""
    )
}

/**
 * Keys the entry by token, which makes the token the map key used everywhere in the manager.
 */
fun convertToMapEntry(it: PurchaseEvent): Pair<String, PurchaseEvent> {
    return it.token to it
}

fun convertToPurchaseToken(it: Map.Entry<String, PurchaseEvent>): PurchaseEvent {
    return it.value
}
