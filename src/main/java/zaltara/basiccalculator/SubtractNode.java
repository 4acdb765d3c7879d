/*
 * Binary node computing left subtree minus right subtree.
 */
package zaltara.basiccalculator;

public class SubtractNode extends  CalculationTreeNode {
	private CalculationTreeNode left;
	private CalculationTreeNode right;

	SubtractNode(CalculationTreeNode l, CalculationTreeNode r) {
		left = l;
		right = r;
	}

	@Override
	public Number result() {
		// Operand order matters: left 5, right 3 yields 2, not -2.
		return left.result().subtract(right.result());
	}

	@Override
	public boolean isNumberNode() {
		return false;
	}

}
