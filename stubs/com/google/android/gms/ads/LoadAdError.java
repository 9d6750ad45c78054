// Stand-in for the Google Mobile Ads SDK's LoadAdError: a type only, since the stand-in never
// fails to load.
package com.google.android.gms.ads;

public class LoadAdError {
}
