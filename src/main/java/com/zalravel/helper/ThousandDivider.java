package com.zalravel.helper;

public class ThousandDivider {

    String price;

    public ThousandDivider(String price) {
        this.price = price;
    }

    public ThousandDivider(){}

    /**
     * Drops everything from the first dot onward and groups the integer part in the default
     * locale. Example: "1500000.00" gives "Rp1,500,000" under an English locale. parseLong throws
     * on a non-numeric or empty integer part.
     */
    public static String rupiah(String price) {
        String[] parts = price.split("\\.");

        long amount = Long.parseLong(parts[0]);

        return "Rp" + String.format("%,d", amount);
    }

    /**
     * Strips "Rp", commas and dots, so "Rp1,500,000" becomes "1500000". A decimal part is merged
     * into the digits: "12.50" becomes "1250".
     */
    public static String revert(String price) {
        price = price.replace("Rp", "");
        price = price.replace(",", "");
        price = price.replace(".", "");

        return price;
    }
}
