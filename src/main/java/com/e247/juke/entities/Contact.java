package com.e247.juke.entities;

/**
 * A search suggestion: name holds its label, phone the content id and country the content type.
 */
public class Contact {
    private String name;
    private String phone;
    private String country;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
