/*
 * Holds the membership screen's state across configuration changes: a progress flag that the UI
 * binds to, managers that the fragment calls, and the current user as LiveData. Injection must
 * finish in init before userObservable is built, because that step reads sessionTracker.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModel

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.models.User
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager

import io.reactivex.BackpressureStrategy

import javax.inject.Inject
import javax.inject.Named

class MembershipSettingsModel : ViewModel() {
    /**
     * Starts as false; the fragment sets it through setRequestInProgress.
     */
    val requestInProgress = Binder(false)

    /**
     * Named qualifiers choose which graph binding fills each field.
     */
    @Inject
    @field:Named("purchaseTokenManager")
    lateinit var purchaseTokenManager: PurchaseTokenManager

    @Inject
    @field:Named("schoolLicenseMembershipManager")
    lateinit var schoolLicenseMembershipManager: SchoolLicenseMembershipManager

    @Inject
    @field:Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    val userObservable: LiveData<List<User>>

    init {
        TrainerApp.graph.inject(this)
        // LATEST keeps only the newest user list when the consumer falls behind, and toLiveData
        // holds its subscription only while the LiveData has active observers.
        userObservable = sessionTracker.userObservable.toFlowable(BackpressureStrategy.LATEST).toLiveData()
    }
}
