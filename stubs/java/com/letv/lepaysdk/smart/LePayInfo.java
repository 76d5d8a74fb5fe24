// Stand-in for the outside library "lepay sdk" (com.letv.lepaysdk): what a payment is for and who pays.
package com.letv.lepaysdk.smart;

public class LePayInfo {
    private String letv_user_id;
    private String letv_user_access_token;
    private String price;
    private String cooperator_order_no;
    private String product_name;
    private String product_desc;
    private String order_sdk_version;

    public String getLetv_user_id() {
        return letv_user_id;
    }

    public void setLetv_user_id(String letv_user_id) {
        this.letv_user_id = letv_user_id;
    }

    public void setLetv_user_access_token(String letv_user_access_token) {
        this.letv_user_access_token = letv_user_access_token;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCooperator_order_no() {
        return cooperator_order_no;
    }

    public void setCooperator_order_no(String cooperator_order_no) {
        this.cooperator_order_no = cooperator_order_no;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setOrder_sdk_version(String order_sdk_version) {
        this.order_sdk_version = order_sdk_version;
    }
}
