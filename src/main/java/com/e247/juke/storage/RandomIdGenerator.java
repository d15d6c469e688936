/*
 * Generates ids as decimal strings of a random number from 100000 to 349999.
 */
package com.e247.juke.storage;

import java.util.Random;

 class RandomIdGenerator implements IdGenerator {

	@Override
	public String generateId() {
		Random random = new Random();
		return new String("" + (random.nextInt(250000) + 100000));
	}

}
