/*
 * Declares an empty class in the travel package, with no fields or methods.
 */
package com.beldevio.yh.travel;

public class HotelMapItemizedOverlay {
}
