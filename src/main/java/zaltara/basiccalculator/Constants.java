package zaltara.basiccalculator;

/**
 * The saved answer (Ans) and the values of the constants in a calculation
 */
public class Constants
{
	public static Number answer = new Decimal(0);
	public static int answerType = Number.DECIMAL;

	/**
	 * @param constant char,pi or Ans
	 * @return the value of the constant
	 */
	public static Number getConstant(char constant)
	{
		if(constant == '\u03c0')
		{
			return(new PIFraction());
		}
		return(answer);
	}
}
