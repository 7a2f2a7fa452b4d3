/*
 * Sets up the app's shared services once per process: a weak self-reference for string lookups,
 * Firebase, Facebook, the Dagger graph, Koin singletons, Branch and Remote Config defaults. The
 * companion object keeps the graph and context for code without its own, and its string helpers
 * fall back to 0, null, an empty string or the key when a name is unknown or the context is gone.
 */
package com.bellefen.development.magnustrainer

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.Configuration
import com.andreacioccarelli.cryptoprefs.CryptoPrefs
import com.bellefen.development.magnustrainer.dagger.AndroidModule
import com.bellefen.development.magnustrainer.dagger.ApplicationComponent
import com.bellefen.development.magnustrainer.dagger.DaggerApplicationComponent
import com.bellefen.development.magnustrainer.infrastructure.Connection
import com.bellefen.development.magnustrainer.infrastructure.Feature
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore
import com.bellefen.development.magnustrainer.infrastructure.PopupManager
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager
import com.bellefen.development.tacticsfrenzy.infrastructure.KeyValueStorage
import com.bellefen.development.tacticsfrenzy.managers.AudioState
import com.bellefen.development.tacticsfrenzy.managers.MusicPlayer
import com.bellefen.development.tacticsfrenzy.managers.SoundPlayer
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import io.branch.referral.Branch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import java.lang.ref.WeakReference

class TrainerApp : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        // The graph must exist before any class that calls TrainerApp.graph.inject is created.
        context = WeakReference(this)
        // The SDKs that the code reads from singletons, set up from the manifest's settings.
        FirebaseApp.initializeApp(this)
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        // Built before graph.inject(this), which needs it, so the graph is ready before startKoin
        // and before onCreate returns.
        graph = DaggerApplicationComponent.builder().androidModule(AndroidModule(this)).build()
        graph.inject(this)
        // Each single below is created the first time something asks Koin for it, not here.
        startKoin {
            androidContext(this@TrainerApp)
            modules(appModule)
        }
        Branch.getAutoInstance(this)
        // Until fetched values are activated, Remote Config answers with these defaults.
        Firebase.remoteConfig.setDefaultsAsync(Feature.defaults)
    }

    // WorkManager starts on first use, with its default settings.
    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    companion object {
        lateinit var graph: ApplicationComponent
        // Null before onCreate; the weak reference lets the context be collected, after which the
        // helpers below fall back instead of failing.
        var context: WeakReference<Context>? = null

        val appModule = module {
            single { LanguageStore() }
            single { PopupManager() }
            single { Connection(androidContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager) }
            single { WebMembershipManager() }
            single { CryptoPrefs(androidContext(), "tacticsfrenzy", BuildConfig.APPLICATION_ID) }
            single { KeyValueStorage() }
            single { AudioState() }
            single { SoundPlayer(androidContext()) }
            single { MusicPlayer(androidContext()) }
        }

        fun updateContext(ctx: Context) {
            context = WeakReference(ctx)
        }

        private val resources get() = context?.get()?.resources

        fun getStringById(id: Int): String = context?.get()?.getString(id) ?: ""

        // getIdentifier gives 0 for an unknown name, as does a missing context; names are resolved
        // in the app's own package, as strings unless defType says otherwise.
        fun getKeyIntByKey(key: String, defType: String = "string"): Int =
            resources?.getIdentifier(key, defType, BuildConfig.APPLICATION_ID) ?: 0

        fun getStringByKeyByKey(key: String): String? {
            val id = getKeyIntByKey(key)
            // 0 means the name is unknown, so null is returned instead of looking up a string.
            return if (id == 0) null else getStringById(id)
        }

        // Shows the key itself when no string has that name, e.g. "MissingTitle" comes back as
        // "MissingTitle".
        fun getStringByKey(key: String): String = getStringByKeyByKey(key) ?: key
    }
}
