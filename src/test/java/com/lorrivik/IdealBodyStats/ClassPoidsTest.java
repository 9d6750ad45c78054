/*
 * Checks that each ClassPoids constructor (pounds, stone plus pounds, kilograms) fills the other
 * unit fields; the one-float form is expected to treat -150 as 150 lb, which 150 / 14 splits into
 * 10 st and 10 lb.
 */
package com.lorrivik.IdealBodyStats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClassPoidsTest {

	@Test
	public void eachConstructorFillsEveryUnit() {
		ClassPoids pounds = new ClassPoids(-150f);
		assertEquals(10, pounds.Stone);
		assertEquals(10f, pounds.LbsRemaining, 0.001);
		assertEquals(68.04f, pounds.Kgs, 0.01);

		ClassPoids stone = new ClassPoids(10, 10f);
		assertEquals(150f, stone.Livres, 0.001);
		assertEquals(68.04f, stone.Kgs, 0.01);

		// 70 kg is 154.32 lb, which is 11 st (154 lb) with 0.32 lb left.
		ClassPoids kilograms = new ClassPoids(70f, true);
		assertEquals(154.32f, kilograms.Livres, 0.01);
		assertEquals(11, kilograms.Stone);
		assertEquals(0.32f, kilograms.LbsRemaining, 0.01);
	}
}
