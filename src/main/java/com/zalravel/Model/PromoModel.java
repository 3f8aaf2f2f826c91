package com.zalravel.Model;

/**
 * Response of promo/show/{code}. A non-null referral means the code is a referral code; otherwise
 * promo holds the promo terms. A discount of 0 means amount is used instead.
 */
public class PromoModel {
    boolean status;
    Referral referral;
    Promo promo;

    public boolean isStatus() {
        return status;
    }

    public Referral getReferral() {
        return referral;
    }

    public Promo getPromo() {
        return promo;
    }

    /**
     * Only tested for presence.
     */
    public static class Referral {
    }

    public static class Promo {
        String minimum;
        int amount;
        float discount;

        public String getMinimum() {
            return minimum;
        }

        public int getAmount() {
            return amount;
        }

        public float getDiscount() {
            return discount;
        }
    }
}
