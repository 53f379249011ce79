/*
 * Models the wallet reply as a Parcelable bean. It extends JsonParcelable, so passing it between
 * screens writes the whole object, including the nested Rate, Alipay, Senlin and Detail objects,
 * as one JSON string. CREATOR reads that string back into the same class. Only Alipay's fields
 * have setters; the rest can only be read from the client side.
 */
package com.quavolor.forest.bean;

import java.util.List;

/**
 * Reply of /v1/user/wallet: balances, commission rates, the Alipay account, the recharge offers
 * and the history.
 */
public class Wallet extends JsonParcelable {
    /**
     * A float amount, unlike the whole-number forest-coin balance below.
     */
    private float useWalletAmount;
    private int useSenlinAmount;
    private Rate rate;
    private Alipay alipay;
    private Senlin senlin;
    private List<Detail> detailList;

    public float getUseWalletAmount() {
        return useWalletAmount;
    }

    public int getUseSenlinAmount() {
        return useSenlinAmount;
    }

    public Rate getRate() {
        return rate;
    }

    public Alipay getAlipay() {
        return alipay;
    }

    public Senlin getSenlin() {
        return senlin;
    }

    public List<Detail> getDetailList() {
        return detailList;
    }

    public static class Rate {
        /** Commission of women and of men (a fraction). */
        private float lady;
        private float men;
        /** Forest coins per yuan. */
        private float senlinbi;
        /** The least forest coins one withdrawal takes. */
        private int senlinbiWallet;

        public float getLady() {
            return lady;
        }

        public float getMen() {
            return men;
        }

        public float getSenlinbi() {
            return senlinbi;
        }

        public int getSenlinbiWallet() {
            return senlinbiWallet;
        }
    }

    public static class Alipay {
        private String account;
        private String fullName;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }

    public static class Senlin {
        private int type;
        private List<Charge> list;

        public int getType() {
            return type;
        }

        public List<Charge> getList() {
            return list;
        }

        public static class Charge {
            private String key;
            private String title;
            private int num;
            /**
             * Both prices are whole numbers, unlike the float amount at the top level.
             */
            private int huiyuanPrice;
            private int originalPrice;

            public String getKey() {
                return key;
            }

            public String getTitle() {
                return title;
            }

            public int getNum() {
                return num;
            }

            public int getHuiyuanPrice() {
                return huiyuanPrice;
            }

            public int getOriginalPrice() {
                return originalPrice;
            }
        }
    }

    public static class Detail {
        private String title;
        /**
         * amount and createTime are kept as strings, so this bean does no parsing or formatting.
         */
        private String amount;
        private String avatar;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * Parcelable requires this field for unparcelling. JsonParcelable.creator builds it: it parses
     * the parcelled JSON back into a Wallet with Gson and makes Wallet[] arrays by reflection.
     */
    public static final Creator<Wallet> CREATOR = creator(Wallet.class);
}
