package com.bellefen.development.magnustrainer.viewmodels

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bellefen.development.magnustrainer.infrastructure.AdHocMembershipProductsManager

/**
 * Factory for BillingViewModel.
 */
class BillingViewModelFactory(val application: Application, val adHocMembershipProductsManager: AdHocMembershipProductsManager) : ViewModelProvider.Factory {

    /**
     * Creates a new VM with a reference to the AdHocMembershipProductsManager
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>) = BillingViewModel(application, adHocMembershipProductsManager) as T
}
