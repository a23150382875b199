/*
 * Holds a user type together with the banner and carousel link strings.
 */
package com.beldevio.yh.travel.model;

public class UMengBannerParm {
	public String userType;
	public String bannerUrl; // 幻灯片链接
	public String htmlUrl; //轮播链接
}
