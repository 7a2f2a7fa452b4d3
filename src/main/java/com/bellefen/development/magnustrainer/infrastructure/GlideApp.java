/*
 * Both overloads ask Glide.with for the request manager tied to the given context's or view's
 * lifecycle, so requests are paused and cleared with it, and cast it to the app's type.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;
import android.view.View;
import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;

/**
 * Glide's generated entry point for MyAppGlideModule, kept to the calls the app makes. The request
 * managers are GlideRequests because GeneratedRequestManagerFactory builds them.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }
}
