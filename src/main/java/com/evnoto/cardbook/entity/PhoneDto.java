/*
 * Holds one contact read from the phone: its name, its number and the label the address book files
 * it under, plus a selection mark that the client toggles.
 */
package com.evnoto.cardbook.entity;

/**
 * A contact of the phone's address book; select is the client's own mark.
 */
public class PhoneDto {
    private String name;
    private String number;
    /**
     * The constructor sets it; select is the only field with a setter.
     */
    private String phonebook_label;
    private boolean select;

    public PhoneDto(String name, String number, String phonebook_label) {
        this.name = name;
        this.number = number;
        this.phonebook_label = phonebook_label;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhonebook_label() {
        return phonebook_label;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
