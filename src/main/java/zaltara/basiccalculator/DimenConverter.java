package zaltara.basiccalculator;

/**
 * Converts between dp and px with the display's density
 */
public class DimenConverter
{
	public static float density = 1;
	public static float scaledDensity = 1;

	public static float dpToPx(float dp)
	{
		return(dp * density);
	}

	public static float pxToDp(float px)
	{
		return(px / density);
	}
}
