/*
 * Wraps a list of BookPeople read from the JSON key data.
 */
package com.beldevio.yh.travel.model;

import java.util.List;

public class BookPeoples {

    public List<BookPeople> data;
}
