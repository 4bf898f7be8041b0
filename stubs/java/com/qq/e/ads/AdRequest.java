// Stand-in for the Tencent GDT ad SDK, which no registry serves: the members this app calls, no ads fetched.
package com.qq.e.ads;

/** A request for an ad; the stand-in needs nothing in it. */
public class AdRequest {
}
