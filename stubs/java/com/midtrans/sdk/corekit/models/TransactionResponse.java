// Stand-in for Midtrans SDK (not served by the registry): a payment response; carries no data here.
package com.midtrans.sdk.corekit.models;

import java.util.ArrayList;
import java.util.List;

public class TransactionResponse {
    private List<String> validationMessages = new ArrayList<>();

    public List<String> getValidationMessages() {
        return validationMessages;
    }
}
