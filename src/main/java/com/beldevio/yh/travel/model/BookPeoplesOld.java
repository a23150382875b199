/*
 * Wraps a list of BookPeopleOld records under the JSON key data.
 */
package com.beldevio.yh.travel.model;

import java.util.List;

public class BookPeoplesOld {

    public List<BookPeopleOld> data;
}
