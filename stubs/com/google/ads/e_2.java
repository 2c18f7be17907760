/*
 * Stand-in for the ad SDK's error code, under the name MainActivity uses. The ad SDK is not served
 * and ads are not rebuilt.
 */
package com.google.ads;

public class e_2 {
}
