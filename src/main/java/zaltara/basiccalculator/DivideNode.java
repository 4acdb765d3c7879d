package zaltara.basiccalculator;

/**
 * Divides the left result by the right one, for division, fractions and percentages
 */
public class DivideNode extends CalculationTreeNode
{
	private CalculationTreeNode left;
	private CalculationTreeNode right;

	public DivideNode(CalculationTreeNode leftIn, CalculationTreeNode rightIn)
	{
		left = leftIn;
		right = rightIn;
	}

	public Number result()
	{
		return(left.result().divide(right.result()));
	}

	public boolean isNumberNode()
	{
		return(false);
	}

}
