/* Stand-in for the old AdMob ad request (the ad service is not rebuilt). */
package com.google.ads;

public class AdRequest {
}
