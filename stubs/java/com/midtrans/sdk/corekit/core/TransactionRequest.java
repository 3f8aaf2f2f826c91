// Stand-in for Midtrans SDK (not served by the registry): a transaction's order id, amount, customer and items.
package com.midtrans.sdk.corekit.core;

import com.midtrans.sdk.corekit.models.CustomerDetails;
import com.midtrans.sdk.corekit.models.ItemDetails;

import java.util.ArrayList;

public class TransactionRequest {
    private String orderId;
    private int amount;
    private CustomerDetails customerDetails;
    private ArrayList<ItemDetails> itemDetails;

    public TransactionRequest(String orderId, int amount) {
        this.orderId = orderId;
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

    public void setItemDetails(ArrayList<ItemDetails> itemDetails) {
        this.itemDetails = itemDetails;
    }
}
