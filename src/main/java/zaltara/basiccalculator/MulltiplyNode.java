/*
 * Multiplies the two child subtrees' results using the Number multiply method, so the node is
 * never a number node.
 */
package zaltara.basiccalculator;

public class MulltiplyNode extends CalculationTreeNode
{
	private CalculationTreeNode left;
	private CalculationTreeNode right;

	public MulltiplyNode(CalculationTreeNode leftIn, CalculationTreeNode rightIn)
	{
		left = leftIn;
		right = rightIn;
	}

	public Number result()
	{
		return(left.result().multiply(right.result()));
	}

	public boolean isNumberNode()
	{
		return(false);
	}

}
