/*
 * Holds the state of the membership purchase screen in Binder holders: the text for the monthly,
 * yearly and lifetime buttons, whether the buttons are enabled, and whether a purchase happened.
 */
package com.bellefen.development.magnustrainer.screens.purchase

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * The price texts start empty and buttonsEnabled starts false until something sets them; the fixed
 * sub-labels are read through TrainerApp when the model is built.
 */
class ExploreMembershipModel(
    val monthlyButtonText: Binder<String> = Binder(""),
    val monthlySubButtonText: Binder<String> = Binder(TrainerApp.getStringById(R.string.MembershipLabelPerMonth)),

    val yearlyButtonText: Binder<String> = Binder(""),
    val yearlyButtonMonthlyValueText: Binder<String> = Binder(""),

    val lifetimeButtonText: Binder<String> = Binder(""),
    val lifetimeSubButtonText: Binder<String> = Binder(TrainerApp.getStringById(R.string.MembershipLabelOnePayment)),

    val yearlyButtonYearlyValueText: Binder<String> = Binder(TrainerApp.getStringById(R.string.MembershipLabelPerMonth)),

    val buttonsEnabled: Binder<Boolean> = Binder(false),
    val didPurchase: Binder<Boolean> = Binder(false))
