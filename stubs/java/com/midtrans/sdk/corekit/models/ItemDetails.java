// Stand-in for Midtrans SDK (not served by the registry): one purchased item; Gson keys id, price, quantity, name.
package com.midtrans.sdk.corekit.models;

import java.io.Serializable;

public class ItemDetails implements Serializable {
    private String id;
    // double takes both the int and the float price; ThousandDivider.rupiah drops the ".0" it prints with.
    private double price;
    private int quantity;
    private String name;

    public ItemDetails(String id, double price, int quantity, String name) {
        this.id = id;
        this.price = price;
        this.quantity = quantity;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
