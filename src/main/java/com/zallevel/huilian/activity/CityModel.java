package com.zallevel.huilian.activity;

/**
 * One city of the city list, with the letter it is sorted under.
 */
public class CityModel {
	private String id;
	private String cityName;
	/**
	 * The sort key; cities that share it fall under the same letter of the list.
	 */
	private String nameSort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
