/*
 * Represents an addition in a calculation tree: result evaluates the left subtree, then the right,
 * and adds them with add.
 */
package zaltara.basiccalculator;

public class AddNode extends CalculationTreeNode
{
    private CalculationTreeNode left;
    private CalculationTreeNode right;
    public AddNode(CalculationTreeNode l, CalculationTreeNode r) { left = l; right = r; }

    @Override
    public Number result() { return left.result().add(right.result()); }

    @Override
    public boolean isNumberNode() { return false; }
}
