// Stand-in for the Umeng share SDK, which no registry serves: the members this app calls; nobody is signed in to any platform here.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
