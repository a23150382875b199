/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.beldevio.yh.personal.activity;

class LoginAndRegistActivity$1 {
}
