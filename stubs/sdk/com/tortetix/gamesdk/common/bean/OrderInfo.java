// Stand-in for the maker's game SDK (com.tortetix.gamesdk): one order of an in-app product.
package com.tortetix.gamesdk.common.bean;

public class OrderInfo {

    private final String productId;
    private final String customerOrderId;

    public OrderInfo(String productId, String customerOrderId) {
        this.productId = productId;
        this.customerOrderId = customerOrderId;
    }

    public String getCustomerOrderId() {
        return customerOrderId;
    }

    @Override
    public String toString() {
        return customerOrderId + " " + productId;
    }
}
