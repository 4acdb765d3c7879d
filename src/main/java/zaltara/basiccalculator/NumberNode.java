/*
 * A leaf of the calculation tree that holds one ready-made Number. The number is taken from a
 * named constant or parsed from the entered text.
 */
package zaltara.basiccalculator;

import java.math.BigDecimal;

public class NumberNode extends CalculationTreeNode
{
	Number number; // The actual number to be used

	public NumberNode(CalculationElement calculationElement)
	{
		if(Validity.isConstant(calculationElement.type)) // Number is a constant
		{
			number = Constants.getConstant(calculationElement.type);
		}
		else
		{
			double value = Double.parseDouble(calculationElement.number);

			// Only magnitudes strictly between 1e-15 and 1e15 become fractions. For example, 0.5
			// becomes a Fraction, while 0 and 1e20 both fall through to Decimal.
			if(value > -999999999999999.0 && value < -0.000000000000001 ||
					value > 0.000000000000001 && value < 999999999999999.0) // Within the range held as a fraction
			{
				number = new Fraction(BigDecimal.valueOf(value)).checkSize();
			}
			else
			{
				number = new Decimal(Double.parseDouble(calculationElement.number));
			}
		}
	}

	public NumberNode(Number numberIn)
	{
		number = numberIn;
	}

	public Number result()
	{
		return(number);
	}

	public boolean isNumberNode()
	{
		return(true);
	}
}
