/*
 * Pairs a price amount with its coin name and coin type.
 */
package com.beldevio.yh.travel.model;

public class Price {

	double price;
	String coinName;
	int	CoinType;
}
