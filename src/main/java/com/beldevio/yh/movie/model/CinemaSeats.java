/*
 * Declares an empty movie model type with no fields or methods.
 */
package com.beldevio.yh.movie.model;

public class CinemaSeats {
}
