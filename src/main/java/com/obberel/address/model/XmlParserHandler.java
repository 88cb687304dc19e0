package com.obberel.address.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for assets/province_data.xml:
 * {@code <province name=".."><city name=".."><district name=".." zipcode=".."/></city></province>}.
 * A city belongs to the province opened last, a district to the city opened last.
 */
public class XmlParserHandler extends DefaultHandler {

	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private ProvinceModel province;
	private CityModel city;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if ("province".equals(qName)) {
			province = new ProvinceModel(attributes.getValue("name"));
			provinceList.add(province);
		} else if ("city".equals(qName)) {
			city = new CityModel(attributes.getValue("name"));
			province.getCityList().add(city);
		} else if ("district".equals(qName)) {
			city.getDistrictList().add(new DistrictModel(attributes.getValue("name"),
					attributes.getValue("zipcode")));
		}
	}
}
