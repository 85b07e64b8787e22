/*
 * Exposes one permission name as a compile-time string constant, grouped under permission.
 */
package com.ralvenia.kidshospital;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "com.ralvenia.kidshospital.permission.C2D_MESSAGE";
  }
}
