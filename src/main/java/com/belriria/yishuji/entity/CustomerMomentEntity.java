package com.belriria.yishuji.entity;

/**
 * A customer moment (stage) the server offers; its name is URL-encoded.
 */
public class CustomerMomentEntity {

	/**
	 * This is filled by reflection, and the name still needs URL-decoding before display.
	 */
	private String name;

	public String getName() {
		return name;
	}
}
