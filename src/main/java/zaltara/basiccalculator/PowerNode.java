/*
 * Raises the left subtree's result to the power of the right's, using the Number power method.
 */
package zaltara.basiccalculator;

public class PowerNode extends CalculationTreeNode
{
	private CalculationTreeNode left;
	private CalculationTreeNode right;

	public PowerNode(CalculationTreeNode leftIn, CalculationTreeNode rightIn)
	{
		left = leftIn;
		right = rightIn;
	}

	public Number result()
	{
		return(left.result().power(right.result()));
	}

	public boolean isNumberNode()
	{
		return(false);
	}

}
