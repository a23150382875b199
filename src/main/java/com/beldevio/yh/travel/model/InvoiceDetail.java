/*
 * Holds an invoice's title, detail, price and delivery contact in public fields, and is
 * Serializable.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

public class InvoiceDetail implements Serializable {
    public String invoiceTitle, invoiceDetail, deliveryName, deliveryAddress, deliveryPhone;
    public int invoicePrice;

    public InvoiceDetail() {

    }

    /**
     * Parameters run address before name, unlike the field order, and price comes last.
     */
    public InvoiceDetail(String title, String detail, String address, String name, String phone, int price) {
        invoiceTitle = title;
        invoiceDetail = detail;
        invoicePrice = price;
        deliveryAddress = address;
        deliveryName = name;
        deliveryPhone = phone;
    }
}
