package zaltara.basiccalculator;

/**
 * A number held as a double, used once a result can no longer be kept exact
 */
public class Decimal extends Number
{
	public Decimal(double number)
	{
		decimal = number;
		type = DECIMAL;
	}

	/**
	 * String constructor
	 *
	 * @param number String,as toString gives
	 */
	public Decimal(String number)
	{
		this(Double.parseDouble(number));
	}

	/**
	 * @return String that the String constructor reads back
	 */
	public String toString()
	{
		return(Double.toString(decimal));
	}

	/**
	 * Add 2 numbers together, adding zero keeps the other number exact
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
		return(new Decimal(decimal + number.toDouble()));
	}

	/**
	 * Subtract the number passed from this one, subtracting from zero keeps the other number exact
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
		return(new Decimal(decimal - number.toDouble()));
	}

	public Number multiply(Number number)
	{
		return(new Decimal(decimal * number.toDouble()));
	}

	public Number divide(Number number)
	{
		return(new Decimal(decimal / number.toDouble()));
	}

	public Number power(Number number)
	{
		return(new Decimal(Math.pow(decimal, number.toDouble())));
	}

	public Number root()
	{
		return(new Decimal(Math.sqrt(decimal)));
	}

	public Number negate()
	{
		return(new Decimal(-decimal));
	}

	public boolean isMinusInfinity()
	{
		return(decimal == Double.NEGATIVE_INFINITY);
	}

	public boolean isPlusInfinity()
	{
		return(decimal == Double.POSITIVE_INFINITY);
	}

	public double toDouble()
	{
		return(decimal);
	}

	/**
	 * @return this, a double is never too large
	 */
	public Number checkSize()
	{
		return(this);
	}

	public boolean isNegative()
	{
		return(decimal < 0);
	}

	public boolean isZero()
	{
		return(decimal == 0);
	}

	public boolean isInfinite()
	{
		return(Double.isInfinite(decimal));
	}

	public boolean isUndefined()
	{
		return(Double.isNaN(decimal));
	}
}
