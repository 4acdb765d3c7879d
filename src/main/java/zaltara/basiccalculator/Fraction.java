package zaltara.basiccalculator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * An exact number numerator/denominator, kept in lowest terms with the sign on the numerator.
 * A zero denominator means infinity (n/0) or undefined (0/0)
 */
public class Fraction extends Number
{
	static final BigInteger MAX = new BigInteger("999999999999999"); // Largest part kept exact, 15 digits

	/**
	 * Exact conversion of a decimal number
	 *
	 * @param number BigDecimal,as entered by user
	 */
	public Fraction(BigDecimal number)
	{
		this(number.unscaledValue().multiply(BigInteger.TEN.pow(Math.max(0, -number.scale()))),
				BigInteger.TEN.pow(Math.max(0, number.scale())));
	}

	/**
	 * String constructor, reads what toString gives
	 *
	 * @param number String,"numerator/denominator"
	 */
	public Fraction(String number)
	{
		this(new BigInteger(number.split("/")[0]), new BigInteger(number.split("/")[1]));
	}

	public Fraction(BigInteger numeratorIn, BigInteger denominatorIn)
	{
		numerator = numeratorIn;
		denominator = denominatorIn;
		type = FRACTION;
		resolve();
	}

	/**
	 * Reduces to lowest terms and moves the sign to the numerator
	 */
	public void resolve()
	{
		BigInteger gcd = numerator.gcd(denominator);

		if(gcd.signum() != 0) // 0/0 stays as it is
		{
			numerator = numerator.divide(gcd);
			denominator = denominator.divide(gcd);
		}
		if(denominator.signum() < 0)
		{
			numerator = numerator.negate();
			denominator = denominator.negate();
		}
	}

	/**
	 * @return numerator
	 */
	public BigInteger getNumerator()
	{
		return(numerator);
	}

	/**
	 * @return denominator
	 */
	public BigInteger getDenominator()
	{
		return(denominator);
	}

	/**
	 * @return BigInteger array of numerator and denominator
	 */
	public BigInteger[] fractionOut()
	{
		return(new BigInteger[]{numerator, denominator});
	}

	/**
	 * @return BigInteger array of the signed whole part, the remainder numerator and the denominator
	 */
	public BigInteger[] mixedFractionOut()
	{
		BigInteger[] parts = numerator.divideAndRemainder(denominator);
		return(new BigInteger[]{parts[0], parts[1], denominator});
	}

	/**
	 * Used to get a decimal display
	 *
	 * @return BigDecimal
	 */
	public BigDecimal decimalOut()
	{
		return(new BigDecimal(numerator).divide(new BigDecimal(denominator), MathContext.DECIMAL128));
	}

	/**
	 * @return String that the String constructor reads back
	 */
	public String toString()
	{
		return(numerator + "/" + denominator);
	}

	/**
	 * @return True if a part is too large to be kept exact
	 */
	public boolean toBig()
	{
		return(numerator.abs().compareTo(MAX) > 0 || denominator.abs().compareTo(MAX) > 0);
	}

	/**
	 * Add 2 numbers together, the result is a decimal unless both are fractions
	 *
	 * @param number Number - number to be added to this object
	 * @return Number - result
	 */
	public Number add(Number number)
	{
		if(number.isZero())
		{
			return(this);
		}
		else if(this.isZero())
		{
			return(number);
		}

		if(number.type == FRACTION && !(isInfinite() && number.isInfinite())) // Two infinities are added as doubles
		{
			return(new Fraction(numerator.multiply(number.denominator).add(number.numerator.multiply(denominator)),
					denominator.multiply(number.denominator)).checkSize());
		}
		return(new Decimal(this.toDouble() + number.toDouble()).checkSize());
	}

	/**
	 * Subtract the number passed from this one, the result is a decimal unless both are fractions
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

		if(number.type == FRACTION)
		{
			return(add(number.negate()));
		}
		return(new Decimal(this.toDouble() - number.toDouble()).checkSize());
	}

	/**
	 * Multiply this with the number passed, pi and surd multiples stay exact
	 *
	 * @param number Number - number to be multiplied with this object
	 * @return Number - result
	 */
	public Number multiply(Number number)
	{
		switch(number.type)
		{
			case FRACTION:
				return(new Fraction(numerator.multiply(number.numerator), denominator.multiply(number.denominator)).checkSize());
			case PIFRACTION:
				return(PIFraction.createFromFraction(this.multiply(number.piMultiplier)).checkSize());
			case SURD:
				return(Surd.create(this.multiply(number.surdMultiplier), number.surd));
		}

		return(new Decimal(this.toDouble() * number.toDouble()).checkSize());
	}

	/**
	 * Divide this with the number passed, a/(b*root(c)) is kept as the surd a/(b*c)*root(c)
	 *
	 * @param number Number - the divisor
	 * @return Number - result
	 */
	public Number divide(Number number)
	{
		switch(number.type)
		{
			case FRACTION:
				return(new Fraction(numerator.multiply(number.denominator), denominator.multiply(number.numerator)).checkSize());
			case SURD:
				return(Surd.create(this.divide(number.surdMultiplier.multiply(new Fraction(BigInteger.valueOf(number.surd), BigInteger.ONE))), number.surd));
		}

		return(new Decimal(this.toDouble() / number.toDouble()).checkSize());
	}

	/**
	 * @param number The power to use to change this Number, exact for whole powers below 64
	 * @return this raised to the power passed
	 */
	public Number power(Number number)
	{
		if(number.type == FRACTION && number.denominator.equals(BigInteger.ONE) && number.numerator.abs().compareTo(BigInteger.valueOf(64)) < 0)
		{
			int exponent = number.numerator.intValue();

			if(exponent < 0)
			{
				return(new Fraction(denominator.pow(-exponent), numerator.pow(-exponent)).checkSize());
			}
			return(new Fraction(numerator.pow(exponent), denominator.pow(exponent)).checkSize());
		}

		return(new Decimal(Math.pow(this.toDouble(), number.toDouble())).checkSize());
	}

	/**
	 * @return this raised to the power 0.5, as the surd 1/denominator*root(numerator*denominator)
	 */
	public Number root()
	{
		BigInteger radicand = numerator.multiply(denominator);

		if(isNegative() || denominator.signum() == 0 || radicand.bitLength() > 31)
		{
			return(new Decimal(Math.sqrt(this.toDouble())).checkSize());
		}
		return(Surd.create(new Fraction(BigInteger.ONE, denominator), radicand.intValue()));
	}

	/**
	 * @return This multiplied by minus 1
	 */
	public Number negate()
	{
		return(new Fraction(numerator.negate(), denominator));
	}

	/**
	 * @return true if the number is minus infinity
	 */
	public boolean isMinusInfinity()
	{
		return(isInfinite() && numerator.signum() < 0);
	}

	/**
	 * @return true if the number is plus infinity
	 */
	public boolean isPlusInfinity()
	{
		return(isInfinite() && numerator.signum() > 0);
	}

	/**
	 * Used to get an double result
	 *
	 * @return double
	 */
	public double toDouble()
	{
		if(denominator.signum() == 0)
		{
			return(numerator.signum() / 0.0);
		}
		return(decimalOut().doubleValue());
	}

	/**
	 * Used to check if this number should be a double, because it is now too large
	 *
	 * @return Number - this or a new double
	 */
	public Number checkSize()
	{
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
		return(numerator.signum() < 0);
	}

	/**
	 * @return True is this number is zero
	 */
	public boolean isZero()
	{
		return(numerator.signum() == 0 && denominator.signum() != 0);
	}

	/**
	 * @return True if divide by zero result
	 */
	public boolean isInfinite()
	{
		return(denominator.signum() == 0 && numerator.signum() != 0);
	}

	/**
	 * @return True if invalid, 0/0
	 */
	public boolean isUndefined()
	{
		return(denominator.signum() == 0 && numerator.signum() == 0);
	}
}
