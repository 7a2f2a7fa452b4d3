/*
 * Fills the SimpleStorage, Context and TheoryManager fields of an existing SplashActivity. Each
 * injectMembers call fetches one value from each of the three providers, in that order, and writes
 * it with the matching static method. Those methods can also be used alone to set one field.
 * Providers are only stored by the constructor and create, so a faulty provider shows up at
 * injection time.
 */
package com.bellefen.development.magnustrainer.screens.splash;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TheoryManager> theoryManagerProvider;

  public SplashActivity_MembersInjector(
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider,
      Provider<TheoryManager> theoryManagerProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
    this.theoryManagerProvider = theoryManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider,
      Provider<TheoryManager> theoryManagerProvider) {
    return new SplashActivity_MembersInjector(
        simpleStorageProvider, contextProvider, theoryManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectSimpleStorage(instance, simpleStorageProvider.get());
    // Which Context arrives, the application's or another, is decided by the binding behind
    // contextProvider; this class only copies the reference.
    injectContext(instance, contextProvider.get());
    injectTheoryManager(instance, theoryManagerProvider.get());
  }

  @Named("simpleStorage")
  public static void injectSimpleStorage(SplashActivity instance, SimpleStorage simpleStorage) {
    instance.simpleStorage = simpleStorage;
  }

  @Named("context")
  public static void injectContext(SplashActivity instance, Context context) {
    instance.context = context;
  }

  @Named("theoryManager")
  public static void injectTheoryManager(SplashActivity instance, TheoryManager theoryManager) {
    // Plain field assignment with no null check, like the other two inject methods; each target
    // field must be visible in this package for these writes to compile.
    instance.theoryManager = theoryManager;
  }
}
