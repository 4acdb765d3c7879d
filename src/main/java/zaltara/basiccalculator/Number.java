package zaltara.basiccalculator;

import java.math.BigInteger;

// These are the same types of numbers, so they have the same methods so they can be treated the same
// They are divided into categories so that the type used for calculations can be inferred

public abstract class Number
{
	public BigInteger numerator;
	public BigInteger denominator;
	public Fraction piMultiplier;
	public Fraction surdMultiplier;
	public int surd;
	public double decimal;
	public int type;

	public static final int FRACTION = 0;
	public static final int DECIMAL = 1;
	public static final int PIFRACTION = 2;
	public static final int SURD = 3;

	public abstract Number add(Number number);

	public abstract Number subtract(Number number);

	public abstract Number multiply(Number number);

	public abstract Number divide(Number number);

	public abstract Number power(Number number);

	public abstract Number root();

	public abstract Number negate();

	public abstract boolean isMinusInfinity();

	public abstract boolean isPlusInfinity();

	public abstract double toDouble();

	public abstract Number checkSize();

	public abstract boolean isNegative();

	public abstract boolean isZero();

	public abstract boolean isInfinite();

	public abstract boolean isUndefined();
}
