/*
 * Stand-in for the ad SDK's ad listener, under the name MainActivity uses: received, failed,
 * presented, dismissed and leaving the app. The ad SDK is not served and ads are not rebuilt.
 */
package com.google.ads;

public interface c_2 {
	void a(a_2 ad);

	void a(a_2 ad, e_2 error);

	void b(a_2 ad);

	void c(a_2 ad);

	void d(a_2 ad);
}
