package com.valrarex.bean;

/**
 * The pickup address of the last confirmed order; kept in Hawk.
 */
public class PickUpAddress {

    private int addressId;
    private String address;

    public PickUpAddress(int addressId, String address) {
        this.addressId = addressId;
        this.address = address;
    }

    public int getAddressId() {
        return addressId;
    }

    public String getAddress() {
        return address;
    }
}
