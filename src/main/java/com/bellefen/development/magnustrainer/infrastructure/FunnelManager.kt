package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import javax.inject.Inject
import javax.inject.Named

/**
 * Builds the funnel list from storage on creation and saves it back at once, so every funnel ends
 * up persisted even on first launch.
 */
class FunnelManager {

    @Inject @field:Named("tracker") lateinit var tracker: Tracker
    @Inject @field:Named("simpleStorage") lateinit var simpleStorage: SimpleStorage
    val TAG = "*** FUNNEL LOGIC ***"
    val logDebug: Boolean = true

    var funnels: MutableList<Funnel> = mutableListOf()

    init {
        // Injection must come first: loading uses simpleStorage, and a failed save reports through
        // tracker.
        TrainerApp.graph.inject(this)
        initFunnels()

        if (saveFunnels()) print("Funnels have been saved!")
        else {
            print("We have a problem, the funnels did not save properly for some reason...")
            tracker.logException(Tracking.ExceptionKey.funnelError)
        }
    }

    internal fun print(message: String) {
        if(logDebug) Ln.i(TAG, message)
    }

    fun getFunnel(id: FunnelId) : Funnel? {
        return funnels.firstOrNull { it.funnelId == id }
    }

    fun saveFunnels(): Boolean {
        print("Saving funnels...")
        var success = true
        for(f in funnels) {
            // Once one save fails, save() is not called for the remaining funnels, and the result
            // stays false.
            if(success && f.save()) success = true
            else success = false
        }
        return success
    }

    /**
     * Load funnels from storage or create if they do not exist.
     */
    private fun initFunnels() {

        val testSignInMoments       = arrayOf(MomentId.TestMomentTapOnSignInMenu, MomentId.TestMomentTapOnSignInButton, MomentId.TestMomentSignIn, MomentId.TestMomentSignInSuccess)
        val signupEmailMoments      = arrayOf(MomentId.MomentSignUpEmail,       MomentId.MomentSignUpNameAndPassword,     MomentId.MomentSignUpCountryGenderBirthday, MomentId.MomentSignUpCompleted)
        val signUpFacebookMoments   = arrayOf(MomentId.MomentSignUpFacebook,    MomentId.MomentSignUpCompleted)

        val membershipLostLivesMoments      = arrayOf(MomentId.MomentLivesOutOfIt,                  MomentId.MomentLivesExploreMembership,              MomentId.MomentMembershipExplore, MomentId.MomentMembershipPurchaseConfirmed)
        val membershipLessonLockedMoments   = arrayOf(MomentId.MomentMembershipLessonLockedOverlay, MomentId.MomentMembershipExplore,                       MomentId.MomentMembershipPurchaseConfirmed)
        val membershipLessonPreviewMoments  = arrayOf(MomentId.MomentMembershipLessonPreview,       MomentId.MomentMembershipExplore,                       MomentId.MomentMembershipPurchaseConfirmed)
        val membershipMoreMoments           = arrayOf(MomentId.MomentMembershipMore,                MomentId.MomentMembershipExplore,                       MomentId.MomentMembershipPurchaseConfirmed)

        val livesPurchaseMoments            = arrayOf(MomentId.MomentLivesOutOfIt, MomentId.MomentLivesPurchaseLives, MomentId.MomentLivesPurchaseConfirmed)
        val livesWaitForMoreMoments         = arrayOf(MomentId.MomentLivesOutOfIt, MomentId.MomentLivesWaitForMore)

        val testSignInFunnel     = loadOrCreateFunnel(FunnelId.TestFunnelSignIn,            true, testSignInMoments    )
        val signUpEmailFunnel    = loadOrCreateFunnel(FunnelId.FunnelSignUpEmail,           false, signupEmailMoments   )
        val signUpFacebookFunnel = loadOrCreateFunnel(FunnelId.FunnelSignUpFacebook,        true, signUpFacebookMoments)

        val membershipFromLockedLivesFunnel         = loadOrCreateFunnel(FunnelId.FunnelMembershipLostAllLives, false, membershipLostLivesMoments   )
        val lessonLockedMembershipFunnel            = loadOrCreateFunnel(FunnelId.FunnelMembershipLessonLocked, false, membershipLessonLockedMoments)
        val lessonPreviewMembershipFunnel           = loadOrCreateFunnel(FunnelId.FunnelMembershipLessonPreview, false, membershipLessonPreviewMoments)
        val statsMoreMembershipFunnel         = loadOrCreateFunnel(FunnelId.FunnelMembershipMore, false, membershipMoreMoments    )

        val purchaseLivesFunnel     = loadOrCreateFunnel(FunnelId.FunnelLivesPurchase,false, livesPurchaseMoments)
        val postponeLivesFunnel     = loadOrCreateFunnel(FunnelId.FunnelLivesWaitForMore,false, livesWaitForMoreMoments)

        funnels.add(testSignInFunnel)

        funnels.add(signUpEmailFunnel)
        funnels.add(signUpFacebookFunnel)

        funnels.add(membershipFromLockedLivesFunnel)
        funnels.add(lessonLockedMembershipFunnel)
        funnels.add(lessonPreviewMembershipFunnel)
        funnels.add(statsMoreMembershipFunnel)

        funnels.add(purchaseLivesFunnel)
        funnels.add(postponeLivesFunnel)

        // Adds one three-step funnel per PushMembershipFunnelType value, after the fixed funnels.
        PushMembershipFunnelType.values().map { pushFunnel ->
            loadOrCreateFunnel(pushFunnel.funnelId, false, arrayOf(pushFunnel.fromScreen, pushFunnel.clickPurchase, pushFunnel.purchaseConfirmed))
        }.forEach { funnels.add(it) }

        print("Funnels are now initialised.")
    }

    /**
     * Load a funnel and return it, or if it does not exist create it and return it.
     *
     * @param fId the ID of the funnel
     * @param unique if it is unique. It will prevent it from being completed twice
     * @param momentIds array of moments in the funnel
     *
     * @return a funnel
     */
    fun loadOrCreateFunnel(fId: FunnelId, unique: Boolean = false, momentIds: Array<MomentId> = emptyArray()) : Funnel {
        print("Trying to load ${fId.id}...")
        // The stored key is fId.name, while the logs show fId.id. Renaming the constant makes the
        // saved progress unreachable, and a fresh funnel is created.
        val maybeDeserializedFunnel = simpleStorage.load<Funnel>(fId.name)
        val funnel : Funnel

        if(maybeDeserializedFunnel != null) {
            print("${fId.id} exists! Loaded.")
            funnel = updateFunnelIfNeeded(maybeDeserializedFunnel, unique, momentIds)
        } else {
            print("${fId.id} does not exist yet! Created.")
            funnel = Funnel(fId, unique, momentIds)
        }

        return funnel
    }

    /**
     * Update the moments in a funnel if they have changed since last time the user used the app.
     * Any moment copied will be copied entirely meaning the user will not have to click them again.
     *
     * @param loadedData the funnel you want to validate
     */
    fun updateFunnelIfNeeded(loadedData: Funnel, unique: Boolean, momentIds: Array<MomentId> = emptyArray()) : Funnel{
        val oldFunnelIds = loadedData.moments.map { it.momentId }
        val newFunnelIds = momentIds

        //Check we have the same funnels
        if(newFunnelIds.size == oldFunnelIds.drop(1).size && newFunnelIds.all { oldFunnelIds.contains(it) } ) {
            print("Those funnels are the same, carrying on!")
            return loadedData
        } else print("A difference in moments was found, updating to new moments...")

        val updatedFunnel : Funnel = Funnel(loadedData.funnelId, unique, momentIds)
        // Completion count survives a change of moments, so earlier completions are not lost.
        updatedFunnel.timesCompleted = loadedData.timesCompleted

        for (i in updatedFunnel.moments.indices) {
            val updatedMoment = updatedFunnel.moments[i]

            // Copies saved moments from the start until the first position where the ids differ;
            // later moments stay new and incomplete. Math.min keeps the index inside the old list
            // when the new one is longer. Example: old [A,B,C], new [A,B,C,D] compares old C with
            // D at i=3 and stops there.
            if(oldFunnelIds[Math.min(i,loadedData.moments.size-1)] == updatedMoment.momentId) {
                updatedFunnel.moments[i] = loadedData.moments.first { newMoment -> newMoment.momentId == updatedMoment.momentId }
                print("Copying ${updatedMoment.momentId.id}.")
            } else {
                print("Old moment was ${oldFunnelIds[Math.min(i,loadedData.moments.size-1)]}, new one is ${updatedMoment.momentId.id}, we stop the copy.")
                break
            }
        }

        // Stays completed if the copied last moment was completed, or if the funnel was completed
        // before and its last moment is unchanged.
        updatedFunnel.isCompleted = updatedFunnel.moments.last().isCompleted || (loadedData.isCompleted && updatedFunnel.moments.last().momentId == loadedData.moments.last().momentId)
        print("${loadedData.funnelId.id} is now updated.")
        return updatedFunnel
    }

    /**
     * Every funnel is attempted for this moment; the result is true only if all of them return
     * true.
     */
    fun tryToCompleteMomentForFunnels(funnels: List<FunnelId>, momentId: MomentId, metadata: Bundle = Bundle()) : Boolean = funnels.map { this.tryToCompleteMoment(it, momentId, metadata) }.all { it }

    /**
     * Returns false only for an unknown funnel or moment, or when the last moment is reached with
     * earlier moments incomplete. A moment refused because its predecessor is incomplete still
     * returns true.
     */
    fun tryToCompleteMoment(onFunnel: FunnelId, momentId: MomentId, metadata: Bundle = Bundle()) : Boolean {
        val funnel = getFunnel(onFunnel)

        //Try to get the funnel
        if(funnel == null) {
            val t = Throwable("Funnel: " + onFunnel.id + " was not found")
            print("$t, sorry.")
            tracker.logException(Tracking.ExceptionKey.funnelError, false, t)
            return false
        }

        //Quick exit if we deal with an already completed funnel
        if(funnel.isCompleted && funnel.isUnique) {
            print("Funnel: " + onFunnel.id + " was already completed!")
            return true
        }

        //Get the specified moment from the funnel
        val moment : Moment? = funnel.moments.firstOrNull { it.momentId == momentId }

        //Try to get the moment
        if(moment == null) {
            val t = Throwable("Moment: " + momentId.id + " was not found")
            print("$t, sorry.")
            tracker.logException(Tracking.ExceptionKey.funnelError, false, t)
            return false
        }

        //Try to complete the moment only if it's not already done
        if(moment.isCompleted) {
            print("Moment: " + momentId.id + " was already completed for funnel " + onFunnel.id + "!")

            //If it's the last moment (after we tried to complete it), also try to complete the funnel
        } else {
            //Get previous moment
            val previousMoment = funnel.moments[funnel.moments.indexOf(moment)-1]
            print("Trying to complete moment: " + momentId.id + " for funnel " + onFunnel.id + "...")

            //Try to complete the moment
            if(previousMoment.isCompleted){
                moment.track(metadata)
                moment.isCompleted = true
                funnel.save()

                print("Moment: " + momentId.id + " is now completed and saved for funnel " + onFunnel.id + ".")
            } else {
                print("Moment: " + momentId.id + " cannot be completed, previous moment is incomplete.")
            }
        }

        // This runs even when the moment was already completed. A non-unique funnel is therefore
        // counted and tracked again each time its last moment is reported.
        if(funnel.moments.indexOf(moment) == funnel.moments.size-1) {
            print("Trying to complete funnel: " + onFunnel.id + "...")
            //Try to complete its funnel only if moment is the last of its funnel and it wasn't already complete
            if(!funnel.isCompleted || !funnel.isUnique) {

                //Check if all moments were completed
                if (funnel.moments.map { it.isCompleted }.reduce { acc, b -> acc && b }) {
                    funnel.timesCompleted += 1
                    funnel.track()
                    funnel.isCompleted = true
                    funnel.save()

                    print("Funnel: " + onFunnel.id + " is now complete and saved!")
                } else {
                    print("Funnel: " + onFunnel.id + " is not complete yet. This should not happen, please investigate.")
                    return false
                }
            }
        }

        return true
    }
}
