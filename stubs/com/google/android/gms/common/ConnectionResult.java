package com.google.android.gms.common;

/** Stand-in for the Google sign-in service's connection result. */
public class ConnectionResult {
}
