package com.belriria.yishuji.entity;

/**
 * A customer level the server offers; its name is URL-encoded.
 */
public class CustomerLevelEntity {

	/**
	 * This is set only by reflection. The name must be URL-decoded before it is shown.
	 */
	private String name;

	public String getName() {
		return name;
	}
}
