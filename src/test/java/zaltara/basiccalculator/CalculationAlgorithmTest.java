/*
 * Feeds calculation strings in the calculator's own symbols straight to CalculationAlgorithm, then
 * checks the exact result's toString or, for a syntax error, the exception message.
 */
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
		assertEquals("5/2", calculate("2{1\u231f2}").toString());
		// 1, the exponent-of-ten symbol, −3, then plus 1: 0.001 + 1, kept exact as 1001/1000.
		assertEquals("1001/1000", calculate("1\ue86d\u22123+1").toString());
		assertTrue(new CalculationElement("-3").isInteger());
	}

	@Test
	public void syntaxErrorsGiveTheirPosition() throws Exception
	{
		// Nothing follows the plus, so the message gives index 2, the end of the text.
		assertEquals("2", errorPosition("2+"));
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
