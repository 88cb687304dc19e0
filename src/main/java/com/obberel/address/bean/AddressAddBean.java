package com.obberel.address.bean;

/**
 * Reply to saving a delivery address. EditAddressAty only needs the reply to parse; it reads no
 * member of it.
 */
public class AddressAddBean {

}
