package com.zalravel.Model;

/**
 * Body for redeem/request. The key ammount keeps the setter's spelling.
 */
public class ReqRedeem {
    int ammount;
    String bank;
    String number;

    public void setAmmount(int ammount) {
        this.ammount = ammount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
