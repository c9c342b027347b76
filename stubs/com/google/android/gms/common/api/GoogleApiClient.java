/*
 * Stand-in for Google Play services' GoogleApiClient: the handle the game calls take. The real one
 * holds a connection to Google's servers; the stand-in's services are in memory and need nothing
 * from it, and GameHelper keeps whether it is signed in.
 */
package com.google.android.gms.common.api;

public final class GoogleApiClient
{
}
