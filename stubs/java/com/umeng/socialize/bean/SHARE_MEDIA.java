// Stand-in for the Umeng share SDK, which no registry serves: the members this app calls; nobody is signed in to any platform here.
package com.umeng.socialize.bean;

/** The platforms a share can go to. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA, TENCENT, RENREN, DOUBAN
}
