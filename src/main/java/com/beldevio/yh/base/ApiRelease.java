/*
 * Empty class that API extends; it declares no members of its own.
 */
package com.beldevio.yh.base;

@SuppressWarnings({"unused"})
public class ApiRelease {
}
