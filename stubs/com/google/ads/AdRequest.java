/*
 * Stand-in for the ad SDK's ad request and its error code, which MainActivity uses. The ad SDK is
 * not served and ads are not rebuilt.
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
	}
}
