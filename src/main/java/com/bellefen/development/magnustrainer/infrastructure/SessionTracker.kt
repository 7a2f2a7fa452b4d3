/*
 * Holds the signed-in user, session and membership type, restores them from SimpleStorage at
 * construction and writes them back through save. Setting user pushes a list of zero or one users
 * into userObservable, and userIdObservable derives non-guest IDs from it. save persists user and
 * session and then calls login. login, on a background thread, pulls game progression into the
 * SQLite database, refreshes the weekly-challenge batch bookmark and submits game results.
 * Facebook sign-in values wait in temporary fields until a sign-up copies them onto the user, and
 * appInstance and deviceId are created once and then reused from storage.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.net.Uri
import java.net.URL
import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.facebook.login.LoginManager
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.Gender
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.models.Session
import com.bellefen.development.magnustrainer.models.User
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchSaves
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.PuzzleSolvingService
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.AuthUser
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.absoluteValue
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Passes the string through java.net.URL and URI before parsing, so text without a known protocol
 * throws MalformedURLException instead of becoming a relative Uri.
 */
fun String.urlStringToUri(): Uri {
  return Uri.parse(URL(this).toURI().toString())
}

/**
 * Keeps track of the current user, session and membership type, and persists them in [SimpleStorage].
 */
class SessionTracker : KoinComponent {

    /**
     * Filled by TrainerApp.graph.inject in init; until that call any read of these lateinit fields
     * throws.
     */
    @Inject
    @Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    @Inject
    @Named("gameLevelService")
    lateinit var gameLevelService: GameLevelService

    @Inject
    @Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    @Inject
    @Named("tracker")
    lateinit var tracker: Tracker

    @Inject
    @Named("games")
    lateinit var games: Games

    @Inject
    @Named("schoolLicenseMembershipManager")
    lateinit var schoolLicenseMembershipManager: SchoolLicenseMembershipManager

    @Inject
    @Named("pushNotificationSettingsWrapper")
    lateinit var pushNotificationSettingsWrapper: PushNotificationSettingsWrapper

    @Inject
    @Named("context")
    lateinit var context: Context

    /**
     * Resolved through Koin while the instance is built and before the init block runs, which is
     * why isMember can already use it during construction.
     */
    val webMembershipManager: WebMembershipManager = get()

    /**
     * Key under which setMembershipType saves the type and init reads it back.
     */
    val MEMBERSHIP_KEY = "MEMBERSHIP_KEY"

    internal fun getTag(): String {
        return "SessionTracker"
    }

    val authToken: String? get() {
        return user?.userToken
    }

    /**
     * True both for the literal guest ID and for no user at all; getUserId treats both cases alike
     * and returns null.
     */
    val isGuest: Boolean get() {
        return user?.id == guest || user == null
    }

    fun isOnboarded(): String {
        return isOnboarded
    }

    fun isFirstRun(): Boolean {
        return isFirstRun;
    }

    fun isLoggedIn(): Boolean {
        return session != null
    }

    /**
     * Needs a session as well as a facebookId, so a restored user with no stored session does not
     * count as logged in through Facebook.
     */
    fun isFacebookLoggedIn(): Boolean {
        return isLoggedIn() && user?.facebookId != null
    }

    fun hasAgreedToPrivacyPolicy(): Boolean {
        return user?.hasAgreedToPrivacyPolicy() ?: false
    }

    fun getUserSettingsMap(): Map<UserSettingType, Boolean>? {
        return user?.settingsMap
    }

    /**
     * Temporary sign-in values kept off the user until useFacebookValuesIfAny copies them;
     * facebookEmail is not copied there.
     */
    var facebookAuthId: String? = null
    var facebookEmail: String? = null
    var facebookImageUrl: String? = null

    var facebookId: String? = null

    /**
     * The initializer sets the backing field without calling the setter, so nothing is emitted
     * until init assigns the stored user; after that every assignment emits, including null at
     * logout.
     */
    var user: User? = null

        private set(value) {
            field = value;
            // Update the Rx Subject.
            val singleUser = value;

            // The BehaviorSubject value will be an empty list if the
            // user is null, and a list containing the user if it isn't.
            val singleUserList = if (singleUser != null) listOf(singleUser) else listOf()

            userObservable.onNext(singleUserList)
        }

    val userService: UserService by lazy {
        UserService()
    }

    /**
     * A BehaviorSubject replays its latest list to new subscribers, so anyone subscribing after
     * construction sees the restored user, or an empty list if none was stored.
     */
    val userObservable: BehaviorSubject<List<User>> = BehaviorSubject.create()

    /**
     * Emits a list holding the current user's ID, or an empty list
     * when there is no user or the user is a guest.
     */
    val userIdObservable: Observable<List<String>> = userObservable.map { userWrapper ->
        if (userWrapper.isEmpty()) {
            // The subject might have been initialized with a null user,
            // so send an empty list.
            return@map emptyList<String>()
        }

        // Only the first element matters, since the setter puts at most one user in the list.
        val user = userWrapper.first()

        if (user.id == guest) {
            return@map emptyList<String>()
        }

        // These side effects repeat for every subscriber and every emission, because map runs once
        // per subscription for each item.
        schoolLicenseMembershipManager.linkIfNeeded(user.id, { /* Result is ignored. */ })

        pushNotificationSettingsWrapper.saveUserId(user.id);

        // Send a list with a single user ID.
        return@map listOf(user.id)
    }

    /**
     * Sentinel user ID compared by isGuest, getUserId and userIdObservable.
     */
    val guest = "guest"
    private val isOnboarded = "isOnboarded"

    /**
     * Only this decides isLoggedIn; it is assigned only in init, saveUser, saveFacebookUser and
     * logOut.
     */
    var session: Session? = null
        private set

    /**
     * The raw stored type; getMembershipType replaces it with SCHOOL_PROGRAM while a school
     * licence is active, so read it through that method.
     */
    private var mMembershipType: MembershipType

    /**
     * For SCHOOL_PROGRAM this activates a school licence that expires five minutes from now and
     * leaves mMembershipType alone; any other type is set in memory only, is not saved, and is
     * gone on the next construction.
     */
    fun hackSetTemporaryMembership(mt: MembershipType
    ) {

        if (mt == MembershipType.SCHOOL_PROGRAM) {
            schoolLicenseMembershipManager.activateMembership("abc", getUserId(), DateTime.now().plusMinutes(5))

        } else {
            mMembershipType = mt
        }
    }

    /**
     * A random UUID made by the first construction that finds none in storage, then reloaded by
     * every later one.
     */
    val appInstance: String
    /**
     * Read from storage once saved, so it stays fixed even if the advertising ID changes later.
     */
    val deviceId: String

    // Flags
    private val isFirstRun: Boolean

    init {
        // Must come first, because every injected field below is read in this block.
        TrainerApp.graph.inject(this)

        // Crashlytics
        tracker.setCrashlyticsKey(Tracking.EventKey.isLoggedIn, false)
        // Marks the tracker as a logged-out guest; the block below upgrades this only if a stored
        // user is found.
        tracker.setCrashlyticsGuestUser()

        // Goes through the setter, so userObservable gets its first value here, an empty list when
        // nothing was stored.
        user = simpleStorage.load<User>(getUserStorageKey(), true)

        user?.let { user ->
            tracker.userProperties(user)
            tracker.setCrashlyticsKey(Tracking.EventKey.isLoggedIn, true)
            tracker.setCrashlyticsKey(Tracking.EventKey.loginType,
                    if (isFacebookLoggedIn()) Tracking.Param.facebook else Tracking.Param.email)
        }

        // Loaded apart from the user, so a stored user with no stored session is restored while
        // isLoggedIn stays false.
        session = simpleStorage.load<Session>(getSessionStorageKey(), true)

        // Will always default to "none" type if none is already saved at this point.
        // Value is availible from other areas of the app by querying this class.
        mMembershipType = simpleStorage.load<MembershipType>(MEMBERSHIP_KEY, true) ?: MembershipType.NONE

        tracker.setCrashlyticsKey(Tracking.EventKey.isMember, isMember())

        // The same value decides isFirstRun at the end, so it must be read before a new UUID is
        // saved.
        val savedAppInstance = simpleStorage.load<String>(getAppInstanceKey(), false)

        if (savedAppInstance == null) {
            appInstance = UUID.randomUUID().toString()

            simpleStorage.save(appInstance, getAppInstanceKey())
        } else {
            appInstance = savedAppInstance
        }

        val savedDeviceId = simpleStorage.load<String>(getDeviceIdKey(), false)

        if (savedDeviceId == null) {
            // The fallback is saved too, so a run that cannot get an advertising ID keeps that
            // fallback on every later run.
            deviceId = tryToGetAdvertisingId(context).first ?: "00000000-0000-0000-0000-000000000000"

            simpleStorage.save(deviceId, getDeviceIdKey())
        } else {
            deviceId = savedDeviceId
        }

        // Example: a fresh install finds no appInstance and gets true; the next construction loads
        // the saved UUID and gets false.
        isFirstRun = savedAppInstance == null
    }

    /**
     * Written by downloadFacebookImage and watched through bind by getDownloadedFacebookImage.
     */
    var facebookImage: Binder<RoundedBitmapDrawable?> = Binder(null)

    /**
     * Merges rather than replaces: a null argument keeps the current value, so a later call with
     * only fbEmail leaves the earlier ID, token and image URL in place. Clearing needs
     * wipeTempFacebookValues.
     */
    fun saveTempFacebookValues(
            fbAuth: String? = null,
            fbId: String? = null,
            fbEmail: String? = null,
            fbImageUrl: String? = null) {

        val facebookAuthId = if (fbAuth == null) this.facebookAuthId else fbAuth

        val facebookId = if (fbId == null) this.facebookId else fbId

        val facebookEmail = if (fbEmail == null) this.facebookEmail else fbEmail

        val facebookImageUrl = if (fbImageUrl == null) this.facebookImageUrl else fbImageUrl

        this.facebookAuthId = facebookAuthId
        this.facebookId = facebookId
        this.facebookEmail = facebookEmail
        this.facebookImageUrl = facebookImageUrl
    }

    /**
     * Runs from saveUser only on sign-up. It overwrites facebookId and fbAuthId even with null but
     * replaces imageUrl only when a URL was saved, then clears the temporary values.
     */
    private fun useFacebookValuesIfAny() {
        this.user?.let {
            it.facebookId = this.facebookId
            it.fbAuthId = this.facebookAuthId
            if (this.facebookImageUrl != null) {
                it.imageUrl = this.facebookImageUrl!!
            }
        }

        wipeTempFacebookValues()
    }

    /**
     * Also drops every listener bound to facebookImage before setting it to null.
     */
    fun wipeTempFacebookValues() {
        facebookAuthId = null
        facebookEmail = null
        facebookImageUrl = null
        facebookImage.unBindAll()
        facebookImage.set(null)
    }

    /**
     * Runs on a background thread. Without a url argument it uses the stored facebookImageUrl, and
     * if both are null it sets the image to null.
     */
    fun downloadFacebookImage(ctx: Context, url: String? = null) {

        doAsync {
            var toLoad = url
            if (url == null) {
                toLoad = this@SessionTracker.facebookImageUrl
            }

            val facebookImage =
                    if (toLoad != null) ctx.downloadRoundedBitmapDrawable(toLoad) else null

            this@SessionTracker.facebookImage.set(facebookImage)
        }
    }

    /**
     * Binds a one-shot listener under a fresh ID: null values are skipped, and the first non-null
     * drawable goes to handler, after which the listener unbinds itself.
     */
    fun getDownloadedFacebookImage(handler: (RoundedBitmapDrawable) -> Unit) {

        val id = Utils.incrementId()

        this.facebookImage.bind(id) {
            drawable ->
            if (drawable == null) return@bind

            handler(drawable)
            this.facebookImage.unBind(id)
        }
    }

    /**
     * Every save also starts login, with its progression download and tracking; updateUser with
     * saveData false is the way to change the user without this.
     */
    fun save() {
        saveUserToSimpleStorage()
        this.session?.let {
            simpleStorage.save(it, getSessionStorageKey(), true)
        }

        login()
    }

    /**
     * Sends the settings in the background. Then, on the UI thread, it passes the list and the
     * outcome to the user's updateSettings, saves the user and reports the outcome to the
     * callback, which may be null.
     */
    fun syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(userSettingTypeList: List<Pair<UserSettingType, Boolean>>, callback: ((Boolean) -> Unit)?) {

        val onlyRecentlyChanged = userSettingTypeList

        val userSettingList = onlyRecentlyChanged.map {
            pair -> UserSetting(pair.first.nameServerSide, pair.second)
        }

        doAsync {
            val statusCode = userService.userSettings(userSettingList).statusCode

            // Only exactly 200 counts here; a 201 or 204 is reported as false, although
            // ServerSyncable would treat it as success.
            val result = statusCode == 200

            uiThread {

                user?.updateSettings(userSettingTypeList, result)

                saveUserToSimpleStorage()

                callback?.invoke(result)
            }
        }
    }

    /**
     * Writes nothing when there is no user, so a previously stored user remains until logOut
     * removes its key.
     */
    internal fun saveUserToSimpleStorage() {
        user?.let {
            simpleStorage.save(it, getUserStorageKey(), true)
        }
    }

    /**
     * Builds user and session from the auth response. On sign-up the saved Facebook values are
     * merged in before save persists both and starts login.
     */
    fun saveUser(
            auth: AuthUser,
            email: String,
            password: String,
            signUp: Boolean = false
    ) {

        user = User(auth, email, password)

        session = Session(auth.authToken, auth.authId, auth.authTokenExpiry)

        if (signUp) {
            useFacebookValuesIfAny()
        }

        save()
    }

    /**
     * The session gets the token and fbAuthId with no expiry; unlike a sign-up through saveUser,
     * the temporary Facebook values are neither copied nor wiped.
     */
    fun saveFacebookUser(
            settingsList: ArrayList<UserSetting>,
            token: String,
            facebookId: String,
            fbAuthId: String,
            id: String,
            name: String,
            email: String,
            imageUrl: String?,
            countryCode: String?,
            birthDate: Date?,
            gender: Gender?
    ) {

        user = User(
                settingsList = settingsList,
                token = token,
                facebookId = facebookId,
                fbAuthId = fbAuthId,
                id = id,
                name = name,
                email = email,
                imageUrl = imageUrl,
                countryCode = countryCode,
                birthDate = birthDate,
                gender = gender
        )

        session = Session(token, fbAuthId,  null)
        save()
    }

    /**
     * Each null argument keeps the current value, so fields can be changed one at a time. With no
     * user nothing changes, but save still runs when saveData is true.
     */
    fun updateUser(
            image: Bitmap? = null,
            imageUrl: String? = null,
            fbAuthId: String? = null,
            facebookId: String? = null,
            email: String? = null,
            name: String? = null,
            saveData: Boolean = true
    ) {

        user?.let {
            it.image = if (image == null || image == null) it.image else image
            it.imageUrl = if (imageUrl == null || imageUrl == null) it.imageUrl else imageUrl
            it.fbAuthId = if (fbAuthId == null || fbAuthId == null) it.fbAuthId else fbAuthId
            it.facebookId = if (facebookId == null || facebookId == null) it.facebookId else facebookId
            it.email = if (email == null || email == null) it.email else email
            it.name = if (name == null || name == null) it.name else name
        }

        if (saveData) save()
    }

    /**
     * Stored session and user are removed before memory is cleared. Setting user to null emits an
     * empty list to subscribers. The stored membership type, appInstance and deviceId are kept.
     */
    fun logOut() {

        simpleStorage.remove(getSessionStorageKey())

        simpleStorage.remove(getUserStorageKey())

        facebookLogOut()

        wipeTempFacebookValues()

        session   = null
        this.user = null

        tracker.logEvent(Tracking.EventKey.logOut)

        tracker.setCrashlyticsKey(Tracking.EventKey.isLoggedIn, false)
        tracker.setCrashlyticsKey(Tracking.EventKey.loginType, Tracking.Param.loggedOut)
        tracker.setCrashlyticsGuestUser()
    }

    fun facebookLogOut() {

        // Checks the current user's facebookId, so logOut must call it before user is cleared.
        if (user?.facebookId != null)
            LoginManager.getInstance().logOut()

    }

    /**
     * Does nothing without a user or user ID. Otherwise the network and database work runs on a
     * background thread, while membership refresh and tracking run at once on the caller's thread.
     */
    fun login() {
        user?.let {
            it.id?.let { userId ->

                doAsync {

                    // Blocks inside doAsync; if the content is null, the import and bookmark
                    // refresh are skipped but game results are still submitted.
                    val gameProgressionServiceResponse = gameLevelService.getGameProgression(userId)


                    val progressionResponse = gameProgressionServiceResponse.content

                    if (progressionResponse != null) {

                        Ln.e(getTag(), "Got data from server. Adding to SQLite database.")

                        val sqlitePuzzleObjects = progressionResponse.gameLevels.map {
                            dataObject -> GameLevel.fromDataObject(dataObject)
                        }

                        // Inserted before reloadLevels is posted to the UI thread, so the reload
                        // sees the imported levels.
                        this@SessionTracker.sqliteManager.insertOrReplace(sqlitePuzzleObjects)

                        Ln.e(getTag(), "Added '${progressionResponse.gameLevels.size}' game levels to SQLite database!")

                        uiThread {
                            games.reloadLevels()
                        }

                        // Example: a user ID hashing to -42 with game id 7 gives the key
                        // "427TotalPuzzlesAttemptsKey1". Int.MIN_VALUE has no positive counterpart
                        // and stays negative.
                        val userIdHash = (this@SessionTracker.user?.id ?: "guest").hashCode().absoluteValue

                        // Refresh the stored offset of the next puzzle batch.
                        for (key in arrayOf(GameIdentifier.WeeklyChallenge)) {

                            val typeAndKey = "${userIdHash}${key.id}TotalPuzzlesAttemptsKey1"

                            // A missing bookmark starts as NextBatchSaves(0, 0, 0, -1), so the
                            // first request is sent with puzzleIndex = -1.
                            val bookmarked = (simpleStorage.load<NextBatchSaves>(typeAndKey, false)
                                    ?: NextBatchSaves(0, 0, 0, -1))

                            val nextBatchResponse = PuzzleSolvingService().getNextPuzzleBatch(NextBatchBody(
                                    gameId = key.id,
                                    puzzleIndex = bookmarked.lastPuzzleIndex))

                            // Storage is read again after the network call so that offset,
                            // attempts and last index saved in the meantime are kept; only
                            // nextOffset is replaced, and only when the response has content.
                            val latestBookmark = simpleStorage.load<NextBatchSaves>(typeAndKey, false)
                                    ?: bookmarked

                            val updatedBookmark = NextBatchSaves(
                                    latestBookmark.offset,
                                    nextBatchResponse.content?.next ?: latestBookmark.nextOffset,
                                    latestBookmark.puzzlesSolvingAttempts,
                                    latestBookmark.lastPuzzleIndex)

                            simpleStorage.save(updatedBookmark, typeAndKey)

                        }
                    }

                    // Runs after the progression step whether or not it returned content.
                    games.submitGameResults()
                }

                // Called at once, without waiting for the background work.
                webMembershipManager.afterLogin()

                tracker.logEvent(Tracking.EventKey.login)
                tracker.userProperties(this.user)
                tracker.setCrashlyticsKey(Tracking.EventKey.isLoggedIn, true)
                tracker.setCrashlyticsKey(Tracking.EventKey.loginType,
                        if (isFacebookLoggedIn()) Tracking.Param.facebook
                        else Tracking.Param.email)
            }
        }
    }

    /**
     * Unlike the hackSetTemporaryMembership overloads, this saves the type so init restores it,
     * and it refreshes the membership key on the tracker.
     */
    fun setMembershipType(mt: MembershipType) {
        mMembershipType = mt
        simpleStorage.save(mt, MEMBERSHIP_KEY, true)
        tracker.setCrashlyticsKey(Tracking.EventKey.isMember, isMember())
    }

    /**
     * Sets MONTHLY or NONE in memory only; nothing is saved.
     */
    fun hackSetTemporaryMembership(getMembership: Boolean
    ) {
        mMembershipType = if (getMembership) MembershipType.MONTHLY else MembershipType.NONE
    }

    /**
     * An active school licence takes precedence over whatever type is stored or set in memory.
     */
    fun getMembershipType(): MembershipType {

        if (hasSchoolLicenceMembership()) return MembershipType.SCHOOL_PROGRAM

        return mMembershipType
    }

    /**
     * Either source is enough, so a NONE type with an active web membership still returns true.
     */
    fun isMember(): Boolean {

        return getMembershipType().isMember || webMembershipManager.isMember()
    }

    /**
     * Recomputed on each access, and throws through urlStringToUri if the stored URL is malformed.
     */
    val facebookImageUri: Uri? get() {
        return facebookImageUrl?.urlStringToUri()
    }

    /**
     * Returns false when there is no user.
     */
    fun settingsWereSyncedToServer(): Boolean {
        return user?.settingsWereSyncedSuccessfullyServerSide == true
    }

    /**
     * Without a user the flag is dropped and the save that follows writes nothing.
     */
    fun settingsWereSyncedToServer(b: Boolean) {
        user?.settingsWereSyncedSuccessfullyServerSide = b
        saveUserToSimpleStorage()
    }

    /**
     * getUserId gives null for a guest or no user, so in those cases the licence is activated
     * without an ID.
     */
    fun activateSchoolLicense(token: String, expirationDate: DateTime) {
        schoolLicenseMembershipManager.activateMembership(token, getUserId(), expirationDate)
    }

    private fun hasSchoolLicenceMembership(): Boolean {
        return schoolLicenseMembershipManager.hasSchoolLicenceMembership()
    }

    /**
     * Example: an ID of "guest" or null gives null, and "u1" gives "u1".
     */
    fun getUserId(): String? {
        val id: String? = user?.id
        return if (id != guest && id != null) id else null
    }

    /**
     * Fixed keys shared by init, save and logOut; changing one would leave data stored under the
     * old key unread.
     */
    private fun getSessionStorageKey(): String {
        return "com.bellefen.development.magnustrainer.models.Session"
    }

    private fun getUserStorageKey(): String {
        return "com.bellefen.development.magnustrainer.models.User"
    }

    private fun getAppInstanceKey(): String {
        return "appInstance"
    }

    private fun getDeviceIdKey(): String {
        return "deviceId"
    }
}
