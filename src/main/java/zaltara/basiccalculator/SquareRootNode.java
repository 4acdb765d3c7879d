/*
 * Unary calculation node taking the root of one subtree.
 */
package zaltara.basiccalculator;

public class SquareRootNode extends CalculationTreeNode {
	private CalculationTreeNode root;

	SquareRootNode(CalculationTreeNode r) {
		root = r;
	}

	@Override
	public Number result() {
		// Evaluates the subtree recursively, then applies root().
		return root.result().root();
	}

	@Override
	public boolean isNumberNode() {
		return false;
	}


}
