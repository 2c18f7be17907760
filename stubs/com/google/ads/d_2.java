/*
 * Stand-in for the ad SDK's ad request, under the name MainActivity uses. The ad SDK is not served
 * and ads are not rebuilt.
 */
package com.google.ads;

public class d_2 {
}
