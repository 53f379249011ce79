/*
 * Models invite-code data as a mutable bean. The top level holds two ids, a level, a type, the
 * code itself, two counters and an invite URL, and nests a ListBean that pairs two reward records.
 * The two reward classes have the same four int fields but are distinct types, so a value of one
 * cannot be assigned to the other. Every accessor reads or writes one field with no checks, so any
 * field that is never set stays 0 or null.
 */
package com.quavolor.forest.bean.respond;

public class InviteFriendCode {

    /**
     * parentId and uid are plain ints, so a value that was never set reads as 0 and cannot be told
     * apart from an id of 0.
     */
    private int parentId;
    private int uid;
    private int level;
    private int type;
    private String inviteCode;
    /**
     * The totals are kept as text rather than int, so code that computes with them must parse them
     * first and handle a non-numeric value.
     */
    private String inviteTotal;
    private String validTotal;
    private String urlInvite;
    /**
     * Despite its name, this holds one ListBean object, not a collection, and it is null until
     * set.
     */
    private ListBean list;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteTotal() {
        return inviteTotal;
    }

    public void setInviteTotal(String inviteTotal) {
        this.inviteTotal = inviteTotal;
    }

    public String getValidTotal() {
        return validTotal;
    }

    public void setValidTotal(String validTotal) {
        this.validTotal = validTotal;
    }

    public String getUrlInvite() {
        return urlInvite;
    }

    public void setUrlInvite(String urlInvite) {
        this.urlInvite = urlInvite;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    /**
     * Groups the two reward records; either one may be null when not set.
     */
    public static class ListBean {

        private MenRewardBean menReward;
        private LadyRewardBean ladyReward;

        public MenRewardBean getMenReward() {
            return menReward;
        }

        public void setMenReward(MenRewardBean menReward) {
            this.menReward = menReward;
        }

        public LadyRewardBean getLadyReward() {
            return ladyReward;
        }

        public void setLadyReward(LadyRewardBean ladyReward) {
            this.ladyReward = ladyReward;
        }

        /**
         * Reward settings are stored as raw ints. gender and rewardType hold codes whose meaning
         * this class does not define, and cash is a whole number with no unit given here.
         */
        public static class MenRewardBean {
            private int gender;
            private int rewardType;
            private int senlinbiNum;
            private int cash;

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getRewardType() {
                return rewardType;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public int getSenlinbiNum() {
                return senlinbiNum;
            }

            public void setSenlinbiNum(int senlinbiNum) {
                this.senlinbiNum = senlinbiNum;
            }

            public int getCash() {
                return cash;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }
        }

        /**
         * Has the same field layout as MenRewardBean, but a change to one class's fields is not
         * carried over to the other.
         */
        public static class LadyRewardBean {
            private int gender;
            private int rewardType;
            private int senlinbiNum;
            private int cash;

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getRewardType() {
                return rewardType;
            }

            public void setRewardType(int rewardType) {
                this.rewardType = rewardType;
            }

            public int getSenlinbiNum() {
                return senlinbiNum;
            }

            public void setSenlinbiNum(int senlinbiNum) {
                this.senlinbiNum = senlinbiNum;
            }

            public int getCash() {
                return cash;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }
        }
    }
}
