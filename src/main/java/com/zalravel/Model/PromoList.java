package com.zalravel.Model;

/**
 * One entry of promo, shown in the Home slider.
 */
public class PromoList {
    String name;
    String description;
    String image;
    KodePromo kodePromo;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public KodePromo getKodePromo() {
        return kodePromo;
    }

    public static class KodePromo {
        String kode;

        public String getKode() {
            return kode;
        }
    }
}
