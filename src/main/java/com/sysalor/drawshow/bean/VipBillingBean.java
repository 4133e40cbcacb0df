/*
 * Holds the order details returned for a purchase: a success flag, a message and one BillBean.
 * Every bill field is a String, including the ids and the price that the sample shows as numbers,
 * so this class does no parsing or checking.
 */
package com.sysalor.drawshow.bean;

/**
 * 返回的订单详细信息
 */

public class VipBillingBean {


    /**
     * msg : Successfully obtained.
     * bill : {"orderId":"201708281707395431","billId":9565,"custId":527,"billState":"H","price":"3","receiverCustId":"527","createTime":"2017-08-28 17:07:39.0","updateTime":"2017-08-28 17:07:39.0","productId":"com.drawshow.net.gold","billDesc":"$3.00","saleMarket":"WEB"}
     * success : Y
     */

    private String msg;
    /**
     * Stays null until set; getBill never creates one.
     */
    private BillBean bill;
    private String success;

    public BillBean getBill() {
        return bill;
    }

    public String getMsg() {
        return msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setBill(BillBean bill) {
        this.bill = bill;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Flat copy of one bill record; its accessors read and write the fields with no conversion.
     */
    public static class BillBean {
        /**
         * orderId : 201708281707395431
         * billId : 9565
         * custId : 527
         * billState : H
         * price : 3
         * receiverCustId : 527
         * createTime : 2017-08-28 17:07:39.0
         * updateTime : 2017-08-28 17:07:39.0
         * productId : com.drawshow.net.gold
         * billDesc : $3.00
         * saleMarket : WEB
         */

        private String orderId;
        /**
         * billId and custId appear as numbers in the sample but are stored as text, so comparing
         * them with int ids needs a parse first.
         */
        private String billId;
        private String custId;
        /**
         * billState is a one-letter code in the sample; no letters are checked or mapped here.
         */
        private String billState;
        /**
         * price is a bare amount such as "3", while billDesc is display text such as "$3.00"; only
         * price comes without a currency sign.
         */
        private String price;
        private String receiverCustId;
        /**
         * Timestamps stay as the server's text with a trailing fraction, so any date handling
         * needs a parser for that form.
         */
        private String createTime;
        private String updateTime;
        /**
         * productId is a dotted identifier in the sample, kept as it is.
         */
        private String productId;
        private String billDesc;
        /**
         * saleMarket reads "WEB" in the sample.
         */
        private String saleMarket;

        public String getBillDesc() {
            return billDesc;
        }

        public String getBillId() {
            return billId;
        }

        public String getBillState() {
            return billState;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCustId() {
            return custId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getReceiverCustId() {
            return receiverCustId;
        }

        public String getSaleMarket() {
            return saleMarket;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setBillDesc(String billDesc) {
            this.billDesc = billDesc;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setBillState(String billState) {
            this.billState = billState;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setReceiverCustId(String receiverCustId) {
            this.receiverCustId = receiverCustId;
        }

        public void setSaleMarket(String saleMarket) {
            this.saleMarket = saleMarket;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
