package com.zendevo.cloudipc.entity;

/**
 * The shipping address of an order.
 */
public class Address {
    private String firstName;
    private String lastName;
    private String phone;
    private String city;
    private String state;
    private String postalCode;
    private String addressLine;
    private String countryCode;

    public Address(String firstName, String lastName, String phone, String city, String state, String postalCode,
                   String addressLine, String countryCode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.addressLine = addressLine;
        this.countryCode = countryCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
