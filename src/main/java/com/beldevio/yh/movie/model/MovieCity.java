/*
 * Plain holder pairing a city's numeric id with its name.
 */
package com.beldevio.yh.movie.model;

public class MovieCity {
    public int id;
    public String name;
}
