/*
 * Stand-in for the ad SDK's ad type, under the name MainActivity uses. The ad SDK is not served
 * and ads are not rebuilt: this only lets the app compile and run.
 */
package com.google.ads;

public interface a_2 {
}
