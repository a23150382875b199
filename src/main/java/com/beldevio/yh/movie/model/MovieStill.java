/*
 * Describes one still image of a film, filled by Gson from each entry of MovieDetail's still list.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.Expose;

public class MovieStill {
	@Expose
	public String pictureUrl = "";//图片URL
	@Expose
	public int pictureID;//图片ID
	@Expose
	public String pictureMemo = "";//图片MEMO
	@Expose
	public String pictureTitle = "";//图片标题
}
