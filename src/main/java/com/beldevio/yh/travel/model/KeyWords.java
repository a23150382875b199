/*
 * Holds a keywords string set at construction plus a hot_key list reached through getHot_keys and
 * setHot_keys; there is no no-argument constructor.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;
import java.util.ArrayList;

//热门关键字数据
public class KeyWords  implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<String> hot_key;
	public String keywords;
    /**
     * Only keywords is set here; hot_key stays null until setHot_keys is called.
     */
    public KeyWords(String keywords){
        this.keywords = keywords;
    }
    public ArrayList<String> getHot_keys() {
        return hot_key;
    }

    public void setHot_keys(ArrayList<String> hot_keys) {
        this.hot_key = hot_keys;
    }

}
