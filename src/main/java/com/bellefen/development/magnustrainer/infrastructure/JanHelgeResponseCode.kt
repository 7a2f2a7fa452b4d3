/*
 * Lists the statuses that the billing code reports to callbacks and logs, each with a log prefix
 * and flags. isError selects the exception-tracking branch of writeLogMessage, and
 * displayErrorMessageToUser defaults to isError. isWaiting marks codes sent before an asynchronous
 * step finishes; the same callback later receives another code.
 */
package com.bellefen.development.magnustrainer.infrastructure

/**
 * A code is neither an error nor waiting unless set, and displayErrorMessageToUser follows isError
 * unless given explicitly.
 */
enum class JanHelgeResponseCode(
        val logMessage: String,
        val isError: Boolean = false,
        val displayErrorMessageToUser: Boolean = isError,
        val isWaiting: Boolean = false) {

  PRODUCTS_AWAITING(logMessage = "", isWaiting = true),
  PRODUCTS_SUCCESS(logMessage = "Querying user inventory."),
  PRODUCTS_FAILURE(logMessage = "", isError = true, displayErrorMessageToUser = true),

  INVENTORY_AWAITING(logMessage = "Querying inventory details now...", isWaiting = true),
  INVENTORY_SUCCESS(logMessage = "Querying inventory details now..."),
  INVENTORY_SUCCESS_AWAITING_CONSUMPTION(logMessage = "", isWaiting = true),
  INVENTORY_FAILURE(logMessage = "INVENTORY_FAILURE: ", isError = true, displayErrorMessageToUser = true),
  INVENTORY_BLOCKED_EXCEPTION(logMessage = "Error while querying User's inventory. Another async operation in progress.", isError = true, displayErrorMessageToUser = true),

  PURCHASE_AWAITING(logMessage = "Request purchase of sku: ", isWaiting = true),
  PURCHASE_SUCCESS("Purchase successful."),
  PURCHASE_AWAITING_CONSUMPTION("Purchase successful.", isWaiting = true),
  /**
   * Positional arguments: empty logMessage, isError true, displayErrorMessageToUser true.
   */
  PURCHASE_IDENTIFIER_NOT_FOUND("", true, true),
  PURCHASE_FAILURE(logMessage = "", isError = true, displayErrorMessageToUser = true),
  PURCHASE_OWNED_ERROR(logMessage = "User already owns purchase: ", isError = true, displayErrorMessageToUser = true),
  PURCHASE_VERIFY_ERROR(logMessage = "", isError = true, displayErrorMessageToUser = true),

  PURCHASE_LAUNCH_ERROR(logMessage = "There was an error launching the Google Play purchase flow.", isError = true, displayErrorMessageToUser = true),

  CONSUMPTION_AWAITING("", isWaiting = true),
  CONSUMPTION_VERIFY_ERROR(logMessage = "The developer payload could not be verified: ", isError = true, displayErrorMessageToUser = true),
  CONSUMPTION_FAILURE(logMessage = "*** ERROR while consuming lives ***", isError = true, displayErrorMessageToUser = true),
  CONSUMPTION_SUCCESS("Consumption of %s successful. Provisioning lives."),
  CONSUMPTION_NOT_CONSUMABLE(logMessage = "What exactly did you purchase? ", isError = true, displayErrorMessageToUser = true),

  HELPER_IS_NULL(logMessage = "Helper is null: ", isError = true, displayErrorMessageToUser = true),
  HELPER_SETUP_SUCCESSFULLY(logMessage = "Helper is setup. Ready for querying inventory."),

  IAB_ASYNC_IN_PROGRESS_EXCEPTION(logMessage = "Another async operation in progress! Error consuming the following purchase: ", isError = true, displayErrorMessageToUser = true),

  /**
   * An error that is explicitly not flagged for display to the user.
   */
  BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE(logMessage = "Inapp billing is unavailable on the device.", isError = true, displayErrorMessageToUser = false),

  ERROR_SETTING_UP_IAB_HELPER(logMessage = "Some Error setting up the in-app billing helper.", isError = true, displayErrorMessageToUser = true),


  /**
   * Neither is an error, so writeLogMessage logs them at info level without exception tracking.
   */
  USER_CANCELED_PURCHASE("User Canceled purchase"),
  NO_INTERNET("User has no internet") }
