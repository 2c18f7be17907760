/*
 * Stand-in for the ad SDK's ad type, which MainActivity's listener receives. The ad SDK is not
 * served and ads are not rebuilt: this only lets the app compile and run.
 */
package com.google.ads;

public interface Ad {
}
