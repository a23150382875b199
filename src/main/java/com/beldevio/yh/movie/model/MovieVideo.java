/*
 * Describes one video clip of a film, filled by Gson from each entry of MovieDetail's video list;
 * its string fields default to empty.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.Expose;

public class MovieVideo {	
	@Expose
	public String videoUrl = "";//视频URL
	@Expose
	public int videoID;//视频ID
	@Expose
	public String videoTitle = "";//视频自定标题
	@Expose
	public String videoMemo = "";//视频自定备注
	@Expose
	public String videoPicUrl = "";//视频图片URL
}
