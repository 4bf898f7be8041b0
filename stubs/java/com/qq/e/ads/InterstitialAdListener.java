// Stand-in for the Tencent GDT ad SDK, which no registry serves: the members this app calls, no ads fetched.
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onAdReceive();

	void onFail();

	void onBack();
}
