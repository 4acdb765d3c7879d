/*
 * Abstract tree node: result() evaluates the subtree, and isNumberNode() drives constant folding.
 */
package zaltara.basiccalculator;

public abstract class CalculationTreeNode
{
    public abstract Number result();

    public abstract boolean isNumberNode();
}
