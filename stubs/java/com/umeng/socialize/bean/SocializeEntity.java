// Stand-in for the Umeng share SDK, which no registry serves: the members this app calls; nobody is signed in to any platform here.
package com.umeng.socialize.bean;

/** What a share or sign-in answered about; the stand-in carries nothing in it. */
public class SocializeEntity {
}
