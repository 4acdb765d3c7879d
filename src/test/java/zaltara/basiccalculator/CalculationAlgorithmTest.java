package zaltara.basiccalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Typed calculations, in the characters of the calculation string, give the right value
 */
public class CalculationAlgorithmTest
{
	private static Number calculate(String calculation) throws Exception
	{
		return(CalculationAlgorithm.calculate(new StringBuilder(calculation)));
	}

	@Test
	public void typedCalculationsGiveExactValues() throws Exception
	{
		MainActivity.hiddenMultiplier = true;
		assertEquals("7/1", calculate("1+2\u00d73").toString());
		assertEquals("9/1", calculate("(1+2)3").toString());
		assertEquals("5/2", calculate("2{1\u231f2}").toString());
		assertEquals("1/2", calculate("50%").toString());
		assertEquals("1/3", calculate("1\u00f73").toString());
		assertEquals("2/1@2", calculate("\u221a8@").toString());
		Number pi = calculate("2\u03c0");
		assertEquals(Number.PIFRACTION, pi.type);
		assertEquals("2/1", pi.toString());
		assertEquals("1001/1000", calculate("1\ue86d\u22123+1").toString());
		Constants.answer = new Fraction("1/3");
		assertEquals("1/1", calculate("\ue882\u00d73").toString());
	}

	@Test
	public void divisionByZeroIsUndefinedOrInfinite() throws Exception
	{
		assertTrue(calculate("0\u00f70").isUndefined());
		assertTrue(calculate("1\u00f70").isPlusInfinity());
	}

	@Test
	public void syntaxErrorsGiveTheirPosition() throws Exception
	{
		MainActivity.autoBracket = false;
		assertEquals("2", errorPosition("2+"));
		assertEquals("4", errorPosition("(1+2"));
		MainActivity.autoBracket = true;
		assertEquals("3/1", calculate("(1+2").toString());
	}

	private static String errorPosition(String calculation)
	{
		try
		{
			calculate(calculation);
		}
		catch(Exception error)
		{
			return(error.getMessage());
		}
		fail(calculation);
		return(null);
	}
}
