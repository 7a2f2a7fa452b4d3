/*
 * Supplies the objects the Dagger graph hands out, each under a @Named key or the ForApplication
 * qualifier, all built from the one Application passed to the constructor. Every provider is
 * scoped @Singleton, so within one component instance each is called at most once and its result
 * is reused. Most providers call a no-argument constructor and return the object with its own
 * @Inject fields unset; those fields are filled later only if the object is passed to one of
 * ApplicationComponent's inject overloads. The web membership binding is the exception: it is read
 * out of Koin rather than built here.
 */
package com.bellefen.development.magnustrainer.dagger

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager
import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.SoundManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryDocumentDatabase
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage
import com.bellefen.development.magnustrainer.services.CourseService
import com.bellefen.development.magnustrainer.services.FacebookLoginService
import com.bellefen.development.magnustrainer.services.FacebookService
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.TheoryService

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton
import org.koin.java.KoinJavaComponent

/**
 * The class and its two database providers are open, so a subclass instance handed to the
 * component can return different databases while every other binding stays fixed. Because the
 * constructor takes an argument, Dagger cannot create this module itself and must be given an
 * instance.
 */
@Module
open class AndroidModule(private val application: Application) {

    /**
     * This binding and the one below return the same Application object. A consumer must ask with
     * the matching qualifier, because this module binds no unqualified Context.
     */
    @Provides
    @Singleton
    @ForApplication
    fun provideApplicationContext(): Context {
        return this.application
    }

    @Provides
    @Singleton
    @Named("context")
    fun provideContext(): Context {
        return this.application
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The file name is the key for everything already saved, so
     * changing this string leaves previously stored preferences unreachable through this binding.
     */
    @Provides
    @Singleton
    @Named("sharedPreferences")
    fun provideSharedPreferences(): SharedPreferences {
        val sharedPreferences = application.getSharedPreferences("com.magnustrainer.dev.magnustrainer.sharedPreferences", 0)
        return sharedPreferences
    }

    @Provides
    @Singleton
    @Named("simpleStorage")
    fun provideSimpleStorage(): SimpleStorage {
        return SimpleStorage()
    }

    @Provides
    @Singleton
    @Named("tracker")
    fun provideTracker(): Tracker {
        return Tracker()
    }

    @Provides
    @Singleton
    @Named("whaleHunter")
    fun provideWhaleHunter(): WhaleHunter {
        return WhaleHunter()
    }

    @Provides
    @Singleton
    @Named("sessionTracker")
    fun provideSessionTracker(): SessionTracker {
        return SessionTracker()
    }

    @Provides
    @Singleton
    @Named("funnelManager")
    fun provideFunnelManager(): FunnelManager {
        return FunnelManager()
    }

    /**
     * Because this is open, a subclass can return a different database here. Dagger still calls it
     * once and caches the result for every consumer of the sqliteManager name.
     */
    @Provides
    @Singleton
    @Named("sqliteManager")
    open fun provideSqliteManager(): TrainerDatabase {
        return TrainerDatabase(application)
    }

    @Provides
    @Singleton
    @Named("sqliteTheoryManager")
    open fun provideSqliteTheoryManager(): TheoryDocumentDatabase {
        return TheoryDocumentDatabase(application)
    }

    @Provides
    @Singleton
    @Named("lives")
    fun provideLives(): Lives {
        return Lives()
    }

    @Provides
    @Singleton
    @Named("categoryManager")
    fun provideCategoryManager(): CategoryManager {
        return CategoryManager()
    }

    @Provides
    @Singleton
    @Named("facebookManager")
    fun provideFBManager(): FacebookManager {
        return FacebookManager()
    }

    @Provides
    @Singleton
    @Named("facebookService")
    fun provideFBService(): FacebookService {
        return FacebookService()
    }

    @Provides
    @Singleton
    @Named("facebookLoginService")
    fun provideFBLoginService(): FacebookLoginService {
        return FacebookLoginService()
    }

    @Provides
    @Singleton
    @Named("courseService")
    fun provideCourseService(): CourseService {
        return CourseService()
    }

    @Provides
    @Singleton
    @Named("courseManager")
    fun provideCourseManager(): CourseManager {
        return CourseManager()
    }

    @Provides
    @Singleton
    @Named("theoryManager")
    fun provideTheoryManager(): TheoryManager {
        return TheoryManager()
    }

    @Provides
    @Singleton
    @Named("theoryService")
    fun provideTheoryService(): TheoryService {
        return TheoryService()
    }

    @Provides
    @Singleton
    @Named("gameLevelService")
    fun provideGameLevelService(): GameLevelService {
        return GameLevelService()
    }

    @Provides
    @Singleton
    @Named("games")
    fun provideGames(): Games {
        return Games()
    }

    @Provides
    @Singleton
    @Named("psas")
    fun providePSAS(): PuzzleSolvingAttemptsStorage {
        return PuzzleSolvingAttemptsStorage()
    }

    @Provides
    @Singleton
    @Named("charon")
    fun provideCharon(): Charon {
        return Charon()
    }

    @Provides
    @Singleton
    @Named("soundManager")
    fun provideSoundManager(): SoundManager {
        return SoundManager()
    }

    @Provides
    @Singleton
    @Named("schoolLicenseMembershipManager")
    fun provideSchoolLicenseMembershipManager(): SchoolLicenseMembershipManager {
        return SchoolLicenseMembershipManager()
    }

    /**
     * This method and the two push-notification providers lack the provide prefix. That does not
     * matter, because Dagger ignores method names: only the return type and the qualifier define a
     * binding.
     */
    @Provides
    @Singleton
    @Named("purchaseTokenManager")
    fun purchaseTokenManager(): PurchaseTokenManager {
        return PurchaseTokenManager()
    }

    /**
     * provideContext() is called here as a plain Kotlin call, not through Dagger, so it simply
     * yields the Application and its AssetManager. The font is identified only by this file name
     * inside the app's assets.
     */
    @Provides
    @Singleton
    @Named("fontChangeCrawler")
    fun provideFontChangeCrawler(): FontChangeCrawler {
        val assets = provideContext().assets
        return FontChangeCrawler(assets, "cerapro_regular.otf")
    }

    @Provides
    @Singleton
    @Named("pushNotificationSettingsWrapper")
    fun pushNotificationSettingsWrapper(): PushNotificationSettingsWrapper {
        return PushNotificationSettingsWrapper()
    }

    @Provides
    @Singleton
    @Named("pushNotificationSettingsManager")
    fun pushNotificationSettingsManager(): PushNotificationSettingsManager {
        return PushNotificationSettingsManager()
    }

    @Provides
    @Singleton
    @Named("webMembershipManager")
    fun webMembershipManager(): WebMembershipManager {
        // The one Koin holds, which SessionTracker and the membership screens read.
        return KoinJavaComponent.get(WebMembershipManager::class.java)
    }
}
