package com.bellefen.development.magnustrainer.screens.signup

/**
 * The type of bit of data that a [DeviceSetting] enum can hold
 *
 * @param code - the code for the DeviceSetting
 */
enum class DeviceSetting(val code: String) {
    /**
     * The code string is this setting's value; it is separate from the enum name.
     */
    PUSH_NOTIFICATIIONS(code = "pushNotificatiions")
}
