/*
 * Public-field holder for three strings and two ints, with no methods, constructors or
 * serialization support.
 */
package com.beldevio.yh.travel.model;

public class AppRecommend {
     public  String uri,name,type;
     public  int star;
     public int imgId;
}
