/*
 * Describes one picture as a base URL, a path, a size string and an int source. The field names
 * match the JSON keys, so Gson fills them without any @SerializedName, and the getters and setters
 * only pass the fields through.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

public class PictureResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private String image_base_url;
	private String image_path;
	private String size;
	private int	source;
	public String getImage_base_url() {
		return image_base_url;
	}
	public String getImage_path() {
		return image_path;
	}
	public String getSize() {
		return size;
	}
	public int getSource() {
		return source;
	}
	public void setImage_base_url(String image_base_url) {
		this.image_base_url = image_base_url;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public void setSource(int source) {
		this.source = source;
	}
	
}
