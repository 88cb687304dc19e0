package com.obberel.address.model;

/**
 * A district (or county) and its postal code.
 */
public class DistrictModel {

	private String name;
	private String zipcode;

	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public String getZipcode() {
		return zipcode;
	}
}
