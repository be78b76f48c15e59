package com.ixsalia.skyrocketdemo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
