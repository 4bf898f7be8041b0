// Stand-in for the Umeng share SDK, which no registry serves: the members this app calls; nobody is signed in to any platform here.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** What is shared to one platform: text, image, title and links. */
public abstract class BaseShareContent {
	private final SHARE_MEDIA platform;
	private String content;
	private UMImage image;
	private String title;
	private String targetUrl;
	private String appWebSite;

	protected BaseShareContent(SHARE_MEDIA platform, UMImage image) {
		this.platform = platform;
		this.image = image;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return platform;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	@Override
	public String toString() {
		return platform + ": " + title + " " + content + " " + image + " " + targetUrl + " " + appWebSite;
	}
}
