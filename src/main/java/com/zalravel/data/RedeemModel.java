package com.zalravel.data;

import com.zalravel.Model.UserDetailModel;

import java.util.List;

/**
 * Response of GET redeem: the balance (total) and the history entries.
 */
public class RedeemModel {
    int total;
    List<Data> data;

    public int getTotal() {
        return total;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * status is "in", "out", "request" or "rejected". child_ref is the referred user, or null for
     * an admin entry.
     */
    public static class Data {
        Description description;
        String created_at;
        UserDetailModel.Data child_ref;
        String status;
        int amount;

        public Description getDescription() {
            return description;
        }

        public String getCreated_at() {
            return created_at;
        }

        public UserDetailModel.Data getChild_ref() {
            return child_ref;
        }

        public String getStatus() {
            return status;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static class Description {
        String bank;
        String acc_number;

        public String getBank() {
            return bank;
        }

        public String getAcc_number() {
            return acc_number;
        }
    }
}
