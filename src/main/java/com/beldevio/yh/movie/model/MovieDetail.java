/*
 * Holds one film's details as Gson maps them from JSON, with @SerializedName turning the server's
 * snake_case keys into camelCase fields. Stills and videos arrive as nested lists of MovieStill
 * and MovieVideo objects. Fields with no matching key keep their Java defaults, so score stays 0
 * and both lists stay null.
 */
package com.beldevio.yh.movie.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MovieDetail {
	@Expose
    @SerializedName("film_id")
	public int filmId;//电影ID
	@Expose
    @SerializedName("film_name")
	public String filmName;//电影名字
	@Expose
	public float score = 0;//用户评分
	@Expose
	public int duration;//时长
	@Expose
	public String lang;//语言
	@Expose
    @SerializedName("by_company")
	public String byCompany;//出品公司
	@Expose
    @SerializedName("origin_area")
	public String originArea;//出品地区
	@Expose
    @SerializedName("film_type")
	public String filmType;//电影类型，多个类型中间用/隔开
	@Expose
    @SerializedName("show_type")
	public int showType;//影片类型，0-3d 1-2d
	@Expose
    @SerializedName("first_date")
	public String firstDate;//首映日期 “yyyy-mm-dd”
	@Expose
	public String actors;//演员，以/隔开
	@Expose
	public String director;//导演
	@Expose
	public String thumbnail;//电影海报缩略图
	@Expose
	public int source;//图片来源  4 - 联美，  5 - 影投通
	@Expose
	public String poster;//电影海报
	@Expose
	@SerializedName("imdb_score")
	public float iMDBScore;//IMDB评分
	@Expose
	@SerializedName("num_of_shows")
	public int numOfShows;//排片数目
	@Expose
	public String memo;//电影描述
	@Expose
	@SerializedName("sale_amount")
	public int saleAmount;//售出的票数目，不准确，如果是0，则表示没有数据
	@Expose
	@SerializedName("num_of_person")
	public int numOfPerson;//想看这个电影的人数
	/**
	 * Stays null rather than empty when the JSON has no still key, so callers iterating it need a
	 * null check; the video list behaves the same way.
	 */
	@Expose
	public ArrayList<MovieStill> still; //静态图
	@Expose
	public ArrayList<MovieVideo> video;//视频
}
