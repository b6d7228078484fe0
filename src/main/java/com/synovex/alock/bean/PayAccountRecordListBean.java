/*
 * Models a pay-account record list reply as nested beans: the outer bean holds one response with a
 * money total, a request id, a total_item count and a holder whose list has one bean per account
 * record. Values move only through setters and getters; nothing sums, checks or copies them.
 * money_total is therefore stored as given and is not derived from the listed records. Every
 * reference field, the list included, stays null until assigned and must be null-checked level by
 * level.
 */
package com.synovex.alock.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is implemented by this class and its nested types, so a filled instance can
 * go through Java serialization.
 */
public class PayAccountRecordListBean implements Serializable{
    /**
     * No serialVersionUID is declared here or in any nested class, so the JVM derives one from
     * each class's shape. Adding, removing or retyping a field changes it, and bytes written
     * before that change then fail to read back with InvalidClassException.
     */
    private GetPayAccountRecordListResponseBean get_pay_account_record_list_response;

    public GetPayAccountRecordListResponseBean getGet_pay_account_record_list_response() {
        return get_pay_account_record_list_response;
    }

    public void setGet_pay_account_record_list_response(GetPayAccountRecordListResponseBean get_pay_account_record_list_response) {
        this.get_pay_account_record_list_response = get_pay_account_record_list_response;
    }

    public static class GetPayAccountRecordListResponseBean implements Serializable {
        /**
         * Read as sent and never checked: with records of 19.99 and 5.01 listed, nothing confirms
         * a total of 25.0. A double sum of such amounts may also differ in the last bits, so round
         * before comparing.
         */
        private double money_total;
        private PayAccountBalanceListBean pay_account_balance_list;
        private String request_id;
        /**
         * Reported count, kept apart from the list size and never compared with it.
         */
        private int total_item;

        public double getMoney_total() {
            return money_total;
        }

        public void setMoney_total(double money_total) {
            this.money_total = money_total;
        }

        public PayAccountBalanceListBean getPay_account_balance_list() {
            return pay_account_balance_list;
        }

        public void setPay_account_balance_list(PayAccountBalanceListBean pay_account_balance_list) {
            this.pay_account_balance_list = pay_account_balance_list;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public int getTotal_item() {
            return total_item;
        }

        public void setTotal_item(int total_item) {
            this.total_item = total_item;
        }

        public static class PayAccountBalanceListBean implements Serializable {
            private List<PayAccountBalanceBean> pay_account_balance;

            public List<PayAccountBalanceBean> getPay_account_balance() {
                return pay_account_balance;
            }

            /**
             * Stores the given list reference; later edits to that list are visible through the
             * getter and are serialized along with the bean.
             */
            public void setPay_account_balance(List<PayAccountBalanceBean> pay_account_balance) {
                this.pay_account_balance = pay_account_balance;
            }

            /**
             * One account record. Amounts are doubles, while direction and has_used are raw ints
             * that nothing here interprets, so their meanings come only from whoever sets them.
             */
            public static class PayAccountBalanceBean implements Serializable {
                private double balance;
                private String create_time;
                private String detail;
                /**
                 * Defaults to 0 like every int here, so an unset direction reads the same as a
                 * record explicitly set to 0.
                 */
                private int direction;

                public double getBalance() {
                    return balance;
                }

                public void setBalance(double balance) {
                    this.balance = balance;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public int getDirection() {
                    return direction;
                }

                public void setDirection(int direction) {
                    this.direction = direction;
                }

                public double getExpenditure_transfer() {
                    return expenditure_transfer;
                }

                public void setExpenditure_transfer(double expenditure_transfer) {
                    this.expenditure_transfer = expenditure_transfer;
                }

                public int getHas_used() {
                    return has_used;
                }

                public void setHas_used(int has_used) {
                    this.has_used = has_used;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public double getIncome_transfer() {
                    return income_transfer;
                }

                public void setIncome_transfer(double income_transfer) {
                    this.income_transfer = income_transfer;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(double money) {
                    this.money = money;
                }

                public int getPay_account_id() {
                    return pay_account_id;
                }

                public void setPay_account_id(int pay_account_id) {
                    this.pay_account_id = pay_account_id;
                }

                public int getRelated_pay_account_id() {
                    return related_pay_account_id;
                }

                public void setRelated_pay_account_id(int related_pay_account_id) {
                    this.related_pay_account_id = related_pay_account_id;
                }

                public String getTrade_no() {
                    return trade_no;
                }

                public void setTrade_no(String trade_no) {
                    this.trade_no = trade_no;
                }

                private double expenditure_transfer;
                private int has_used;
                private int id;
                private double income_transfer;
                private double money;
                private int pay_account_id;
                /**
                 * Independent ints that nothing here links or validates; both read 0 when never
                 * set.
                 */
                private int related_pay_account_id;
                /**
                 * A string that is null when unset, unlike the int fields beside it, which read 0.
                 */
                private String trade_no;
            }
        }
    }
}
