/*
 * Checks the exact number types through Fraction and Decimal. A zero denominator gives an infinity
 * or an undefined value. Roots print as a coefficient, then "@", then the radicand. A result is
 * expected to turn DECIMAL when the exact form gives out.
 */
package zaltara.basiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

/**
 * The rules of the number classes: infinities, surds and decimals
 */
public class NumberTest
{
	/**
	 * Wraps both longs in BigInteger so that test values can be written as plain literals.
	 */
	private static Fraction fraction(long numerator, long denominator)
	{
		return(new Fraction(BigInteger.valueOf(numerator), BigInteger.valueOf(denominator)));
	}

	@Test
	public void zeroDenominatorsAreInfiniteOrUndefined()
	{
		assertTrue(fraction(1, 0).add(fraction(1, 0)).isPlusInfinity());
		// Infinity minus the same infinity has no value, while their sum stays plus infinity.
		assertTrue(fraction(1, 0).subtract(fraction(1, 0)).isUndefined());
	}

	@Test
	public void rootsAreSimplifiedSurdsOrFractions()
	{
		assertEquals("1/2@2", fraction(1, 2).root().toString());
		assertEquals("2/3", fraction(4, 9).root().toString());
		assertTrue(fraction(-4, 1).root().isUndefined());
		// √12 + √3 = 2√3 + √3 = 3√3, printed as "3/1@3"; likewise √2 / √6 = √3/3 gives "1/3@3".
		assertEquals("3/1@3", fraction(12, 1).root().add(fraction(3, 1).root()).toString());
		assertEquals("1/3@3", fraction(2, 1).root().divide(fraction(6, 1).root()).toString());
		assertEquals("1/4@2", fraction(2, 1).root().power(fraction(-3, 1)).toString());
	}

	@Test
	public void exactResultsBecomeDecimalOnlyWhenTheyMust()
	{
		Number big = fraction(999999999999999L, 1).add(fraction(1, 1));
		assertEquals(Number.DECIMAL, big.type);
		assertEquals(1e15, big.toDouble(), 0);
		assertEquals(Number.DECIMAL, fraction(4, 1).power(fraction(1, 2)).type);
		// 46349 × 46351 = 46350² − 1 = 2148322499, which is above the int maximum 2147483647, and
		// the product is expected to become DECIMAL.
		assertEquals(Number.DECIMAL, fraction(46349, 1).root().multiply(fraction(46351, 1).root()).type);
		// A Decimal zero minus an exact third is expected to keep the exact form.
		assertEquals("-1/3", new Decimal(0).subtract(fraction(1, 3)).toString());
	}
}
