package zaltara.basiccalculator;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Holds the value piMultiplier × π with the multiplier kept as an exact Fraction.
 */
public class PIFraction extends Number
{
	/**
	 * new BigDecimal(double) takes the exact binary value of Math.PI, so decimalOut is only as
	 * precise as that double.
	 */
	BigDecimal PI = new BigDecimal(Math.PI); // PI Decimal used to turn fractions with PI to a decimal

	/**
	 * Default constructor - multiplier is 1
	 */
	public PIFraction()
	{
		piMultiplier = new Fraction(new BigDecimal("1"));
		type = PIFRACTION;
	}

	/**
	 * String constructor
	 *
	 * @param number String,typically as entered by user
	 */
	public PIFraction(String number)
	{
		piMultiplier = new Fraction(number);
		type = PIFRACTION;
	}

	/**
	 * Fraction constructor
	 *
	 * @param simple Fraction,normally used when value is already a fraction
	 */
	public PIFraction(Fraction simple)
	{
		piMultiplier = simple;
		type = PIFRACTION;
	}

	/**
	 * Used to convert fractions to PI Fractions
	 *
	 * @param simple - Simple fraction to be made into a PIFraction or a Decimal
	 * @return a PI fraction or a decimal PIFraction multiplier
	 */
	static public Number createFromFraction(Number simple)
	{
		// Only a FRACTION result stays exact; any other type becomes a Decimal of its value × π.
		if(simple.type == FRACTION)
		{
			return(new PIFraction((Fraction) simple));
		}
		else // Other types are converted to a decimal
		{
			return(new Decimal(simple.toDouble() * Math.PI));
		}
	}

	/**
	 * @return numerator
	 */
	public BigInteger getNumerator()
	{
		return(piMultiplier.getNumerator());
	}

	/**
	 * @return denominator
	 */
	public BigInteger getDenominator()
	{
		return(piMultiplier.getDenominator());
	}

	/**
	 * @return BigInteger array of the multiplier's fraction parts
	 */
	public BigInteger[] fractionOut()
	{
		return(piMultiplier.fractionOut());
	}

	/**
	 * @return String
	 */
	public String toString()
	{
		return(piMultiplier.toString());
	}

	/**
	 * @return True if invalid
	 */
	public boolean isUndefined()
	{
		return(piMultiplier.isUndefined());
	}

	/**
	 * @return True if divide by zero result
	 */
	public boolean isInfinite()
	{
		return(piMultiplier.isInfinite());
	}

	/**
	 * @return True if its to big for double
	 */
	public boolean toBig()
	{
		return(piMultiplier.toBig());
	}

	/**
	 * Add 2 numbers together, the result is a decimal unless both are PI fractions
	 *
	 * @param number Number - number to be added to this object
	 * @return Number - result
	 */
	public Number add(Number number)
	{
		// Zero operands return the other operand itself, not a copy.
		if(number.isZero())
		{
			return(this);
		}
		else if(this.isZero())
		{
			return(number);
		}

		switch(number.type)
		{
			case FRACTION:
			case DECIMAL:
				// A plain number added to a multiple of π cannot stay exact, so the sum goes
				// through double.
				return(new Decimal(this.toDouble() + number.toDouble()).checkSize());
			case PIFRACTION:
				// aπ + bπ = (a + b)π.
				return(createFromFraction(this.piMultiplier.add(number.piMultiplier)).checkSize());
			case SURD:
				return(new Decimal(this.toDouble() + number.toDouble()).checkSize());
		}

		// Unknown types give NaN.
		return(new Decimal(Double.NaN).checkSize());
	}

	/**
	 * Subtract the number passed from this one, the result is a decimal unless both are PI fractions
	 *
	 * @param number Number - number to be subtracted from this object
	 * @return Number - result
	 */
	public Number subtract(Number number)
	{
		if(number.isZero())
		{
			return(this);
		}
		else if(this.isZero())
		{
			return(number.negate());
		}

		switch(number.type)
		{
			case FRACTION:
			case DECIMAL:
				return(new Decimal(this.toDouble() - number.toDouble()).checkSize());
			case PIFRACTION:
				return(createFromFraction(this.piMultiplier.subtract(number.piMultiplier)).checkSize());
			case SURD:
				return(new Decimal(this.toDouble() - number.toDouble()).checkSize());
		}

		return(new Decimal(Double.NaN).checkSize());
	}

	/**
	 * Multiple this with the number passed, the result is a decimal unless the number is a fraction
	 *
	 * @param number Number - number to be multiplied with this object
	 * @return Number - result
	 */
	public Number multiply(Number number)
	{
		switch(number.type)
		{
			case FRACTION:
				// aπ × b = (ab)π.
				return(createFromFraction(this.piMultiplier.multiply(number)).checkSize());
			case DECIMAL:
				return(new Decimal(this.toDouble() * number.toDouble()).checkSize());
			case PIFRACTION:
				return(new Decimal(this.toDouble() * number.toDouble()).checkSize());
			case SURD:
				return(new Decimal(this.toDouble() * number.toDouble()).checkSize());
		}

		return(new Decimal(Double.NaN).checkSize());
	}

	/**
	 * Divide this with the number passed
	 *
	 * @param number Number - the divisor
	 * @return Number - result
	 */
	public Number divide(Number number)
	{
		switch(number.type)
		{
			case FRACTION:
				return(createFromFraction(this.piMultiplier.divide(number)).checkSize());
			case DECIMAL:
				return(new Decimal(this.toDouble() / number.toDouble()).checkSize());
			case PIFRACTION:
				// π cancels, so this returns the plain quotient. E.g. (3π/4) / (π/2) = 3/2.
				return(this.piMultiplier.divide(number.piMultiplier).checkSize());
			case SURD:
				return(new Decimal(this.toDouble() / number.toDouble()).checkSize());
		}

		return(new Decimal(Double.NaN).checkSize());
	}

	/**
	 * @param number The power to use to change this Number
	 * @return this raised to the power passed
	 */
	public Number power(Number number)
	{
		switch(number.type)
		{
			case FRACTION:
				// Equal numerator and denominator, such as 1/1 or 2/2, means a power of 1. Any
				// other fractional power goes through Decimal.
				if(number.numerator.compareTo(number.denominator) == 0) // Power is 1
				{
					return(this.checkSize());
				}
				else
				{
					return(new Decimal(toDouble()).power(number).checkSize());
				}
			case DECIMAL:
				return(new Decimal(Math.pow(this.toDouble(),number.toDouble())).checkSize());
			case PIFRACTION:
				return(new Decimal(Math.pow(this.toDouble(),number.toDouble())).checkSize());
			case SURD:
				return(new Decimal(Math.pow(this.toDouble(),number.toDouble())).checkSize());
		}

		return(new Decimal(Double.NaN).checkSize());
	}

	/**
	 * @return this raised to the power 0.5
	 */
	public Number root()
	{
		return(new Decimal(Math.sqrt(this.toDouble())).checkSize());
	}

	/**
	 * @return This multiplied by minus 1
	 */
	public Number negate()
	{
		// No checkSize here, unlike the arithmetic methods.
		return(createFromFraction(this.piMultiplier.negate()));
	}

	/**
	 * @return true if the number is minus infinity
	 */
	public boolean isMinusInfinity()
	{
		return(piMultiplier.isMinusInfinity());
	}

	/**
	 * @return true if the number is plus infinity
	 */
	public boolean isPlusInfinity()
	{
		return(piMultiplier.isPlusInfinity());
	}

	/**
	 * Used to get an double result
	 *
	 * @return double
	 */
	public double toDouble()
	{
		// E.g. a multiplier of 1/2 gives about 1.5708.
		return(piMultiplier.toDouble() * Math.PI);
	}

	/**
	 * Used to get a decimal display
	 *
	 * @return BigDecimal
	 */
	public BigDecimal decimalOut()
	{
		return(piMultiplier.decimalOut().multiply(PI));
	}

	/**
	 * Used to check if this number should be a double, because it is now too large
	 *
	 * @return Number - this or a new double
	 */
	public Number checkSize()
	{
		// Size is judged on the multiplier alone.
		if(toBig())
		{
			return(new Decimal(toDouble()));
		}
		return(this);
	}

	/**
	 * @return true if this number is negative
	 */
	public boolean isNegative()
	{

		// The sign is the XOR of the numerator and denominator signs. E.g. -1/-2 is positive, and
		// a zero numerator over a positive denominator is not negative.
		return(piMultiplier.numerator.compareTo(BigInteger.ZERO) < 0 ^
				piMultiplier.denominator.compareTo(BigInteger.ZERO) < 0);
	}

	/**
	 * @return True is this number is zero
	 */
	public boolean isZero()
	{
		return(piMultiplier.isZero());
	}

	/**
	 * Resolves the PI multiplier
	 */
	public void resolve()
	{
		piMultiplier.resolve();
	}
}
