/*
 * Holds no state or behaviour; DevelopmentUI takes it as a constructor argument.
 */
package com.bellefen.development.magnustrainer.screens.development

class DevelopmentModel
{

}
