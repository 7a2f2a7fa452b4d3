/*
 * Shows the About screen by building its views from an AboutUI and handing that layout the list
 * adapter through IAboutContext. The adapter is created lazily from the session tracker's login
 * and membership flags when the layout first asks for it. When AboutUI reports a privacy or terms
 * tap, the fragment only changes the nav bar title; AboutUI itself loads the page into the
 * WebView.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.updateLocalizationIfAndroid7
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import org.jetbrains.anko.AnkoContext

class AboutFragment : BaseFragment(), IAboutContext {

  /**
   * Created once per fragment instance; createView fills in its webView, which onCreateView reads
   * right after building.
   */
  private val about by lazy { AboutUI() }

  /**
   * Throws ClassCastException if the fragment is hosted by any activity other than MainActivity.
   */
  override fun activity(): MainActivity {
    return getActivity() as MainActivity
  }

  /**
   * Lazy, so sessionTracker is read only on first access, which happens inside AboutUI.createView.
   */
  private val adapter: MoreListAdapter by lazy {
    MoreListAdapter(activity(), Binder(sessionTracker.isLoggedIn()),
        Binder(sessionTracker.isMember()))
  }

  override val moreTabAdapter: MoreListAdapter
    get() = adapter

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // The apply block runs after createView has assigned the lateinit webView, so reading it here
    // cannot hit an uninitialized property.
    return about.createView(AnkoContext.create(requireActivity(), this)).apply {
      about.webView.updateLocalizationIfAndroid7(simpleStorage)
    }
  }

  override fun privacy() {
    changeNavBarTitle(TrainerApp.getStringById(R.string.ProfileSettingsListitemPrivacy))
  }

  override fun termsConditions() {
    changeNavBarTitle(TrainerApp.getStringById(R.string.ProfileSettingsListitemTerms))
  }
}
