package zaltara.basiccalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.Test;

/**
 * The rules of the number classes: reduction, signs, infinities, surds, decimals and saving
 */
public class NumberTest
{
	private static Fraction fraction(long numerator, long denominator)
	{
		return(new Fraction(BigInteger.valueOf(numerator), BigInteger.valueOf(denominator)));
	}

	@Test
	public void fractionsAreReducedWithTheSignOnTheNumerator()
	{
		assertEquals("-3/2", fraction(6, -4).toString());
		assertEquals("3/2", new Fraction(new BigDecimal("1.50")).toString());
		assertEquals("100000000000000/1", new Fraction(BigDecimal.valueOf(1e14)).toString());
		assertArrayEquals(new BigInteger[]{BigInteger.valueOf(-3), BigInteger.valueOf(-1), BigInteger.valueOf(2)},
				fraction(-7, 2).mixedFractionOut());
	}

	@Test
	public void zeroDenominatorsAreInfiniteOrUndefined()
	{
		assertTrue(fraction(-3, 0).isMinusInfinity());
		assertTrue(fraction(0, 0).isUndefined());
		assertTrue(Double.isNaN(fraction(0, 0).toDouble()));
		assertTrue(fraction(1, 0).add(fraction(1, 0)).isPlusInfinity());
		assertTrue(fraction(1, 0).subtract(fraction(1, 0)).isUndefined());
	}

	@Test
	public void rootsAreSimplifiedSurdsOrFractions()
	{
		assertEquals("1/2@2", fraction(1, 2).root().toString());
		assertEquals("2/3", fraction(4, 9).root().toString());
		assertTrue(fraction(-4, 1).root().isUndefined());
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
		assertEquals(Number.DECIMAL, fraction(46349, 1).root().multiply(fraction(46351, 1).root()).type);
		assertEquals("-1/3", new Decimal(0).subtract(fraction(1, 3)).toString());
	}

	@Test
	public void toStringIsReadBackByTheStringConstructors()
	{
		assertEquals("-5/2", new Fraction(fraction(-5, 2).toString()).toString());
		assertEquals("2/3@2", new Surd(fraction(8, 9).root().toString()).toString());
		assertEquals(1.5e-20, new Decimal(new Decimal(1.5e-20).toString()).decimal, 0);
		assertTrue(new Fraction("0").isZero() && new Surd("0").isZero() && new Decimal("0").isZero());
	}
}
