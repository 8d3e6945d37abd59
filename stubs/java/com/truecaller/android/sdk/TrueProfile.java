/*
 * Stand-in for the Truecaller SDK's TrueProfile (com.truecaller.android.sdk), which no registry
 * here serves: the profile of a user whom the Truecaller app has verified. The app only names the
 * type; nothing here signs anyone in.
 */
package com.truecaller.android.sdk;

public class TrueProfile {
}
