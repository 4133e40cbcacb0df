/*
 * Connects Glide's setup hooks to one GlideConfig instance: options, component registration and
 * the manifest-parsing switch all come from it. The factory makes every request manager a
 * GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.sysalor.drawshow.glide.GlideConfig;
import com.sysalor.drawshow.glide.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor would generate for the app's module GlideConfig (the
 * processor is not run in this build). Glide looks it up by this name: it applies GlideConfig's
 * options and makes Glide.with(..) hand out the app's GlideRequestManager instances, which
 * GlideHelper relies on.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final GlideConfig appGlideModule;

  /**
   * The context is not used; Glide passes it in when it creates this class by name.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new GlideConfig();
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no module found by manifest parsing is skipped.
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The constructor reference fits because GlideRequestManager's constructor takes the factory's
    // arguments: Glide, lifecycle, tree node and context.
    return GlideRequestManager::new;
  }
}
