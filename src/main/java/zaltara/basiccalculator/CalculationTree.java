/*
 * Builds an evaluation tree from a flat array of CalculationElement tokens by recursive descent
 * over precedence levels: add/subtract, multiply/divide, the '$' multiply, power and percent, the
 * '?' multiply, the '*' addition, and last brackets, square roots and fractions, whose inner
 * tokens restart at the top level. Each operator level scans right to left for its rightmost
 * operator outside brackets. It recurses on the left part at the same level and hands the right
 * part to the next level down. When both children are number nodes the operation is evaluated at
 * once, so constant subexpressions collapse to single numbers.
 */
package zaltara.basiccalculator;

import java.math.BigDecimal;
import java.util.Arrays;

public class CalculationTree
{
    CalculationTreeNode rootNode;

    /**
     * The whole parse happens here. The array must not be empty: an empty array passes through
     * every level and reaches setFunction, which reads copy[0].
     */
    CalculationTree(CalculationElement[] elements)
    {
        rootNode = setAddSubtractNode(elements);
    }

    public Number result()
    {
        return rootNode.result();
    }

    /**
     * Lowest-precedence level. Splitting at the rightmost top-level '+' or '−' (U+2212) makes
     * these operators left-associative: 8 − 3 − 2 splits at the second '−', giving (8 − 3) − 2 = 3
     * rather than 8 − (3 − 2) = 7.
     */
    public static CalculationTreeNode setAddSubtractNode(CalculationElement[] copy)
    {
        // A single element is always a leaf; every level repeats this check.
        if(copy.length == 1)
        {
            return new NumberNode(copy[0]);
        }

        boolean add = false;
        int index = -1;
        int level = 0;

        // Scanning backwards, a closing bracket raises level and an opening one lowers it, so
        // level is 0 only outside every bracket pair; in 2×(3+4) the '+' is seen at level 1 and
        // skipped.
        for (int n = copy.length-1; n >= 0; n--)
        {
            if (Validity.isBracketOpen(copy[n].type))
            {
                level--;
            }
            if (Validity.isBracketClose(copy[n].type))
            {
                level++;
            }

            if (copy[n].type == '+' && level == 0)
            {
                add = true;
                index = n;
                break;
            } else if (copy[n].type == '\u2212' && level == 0)
            {
                index = n;
                break;
            }
        }

        // With no top-level '+' or '−', the whole array is a product-level term.
        if(index == -1)
        {
            return setMultiplyDivideNode(copy);
        }

        if(add)
        {
            // The left part may still hold '+' or '−', so it recurses at this level; the right
            // part has none at top level and starts one level down.
            CalculationTreeNode node1 = setAddSubtractNode(Arrays.copyOfRange(copy, 0, index ));
            CalculationTreeNode node2 = setMultiplyDivideNode(Arrays.copyOfRange(copy, index+1, copy.length));

            // When both sides are number nodes, the sum is computed now and stored as one
            // NumberNode in place of an AddNode.
            if(!node1.isNumberNode() || !node2.isNumberNode())
            {
                return new AddNode(node1, node2);
            }
            else
            {
                return new NumberNode(new AddNode(node1, node2).result());
            }
        }
        else
        {
            CalculationTreeNode node1 = setAddSubtractNode(Arrays.copyOfRange(copy, 0, index ));
            CalculationTreeNode node2 = setMultiplyDivideNode(Arrays.copyOfRange(copy, index+1, copy.length));

            if(!node1.isNumberNode() || !node2.isNumberNode())
            {
                return new SubtractNode(node1, node2);
            }
            else
            {
                return new NumberNode(new SubtractNode(node1, node2).result());
            }
        }
    }

    /**
     * Same right-to-left split for '×' (U+00D7) and '÷' (U+00F7), so 12÷3×2 becomes (12÷3)×2 = 8.
     */
    public static CalculationTreeNode setMultiplyDivideNode(CalculationElement[] copy)
    {
        if(copy.length == 1)
        {
            return new NumberNode(copy[0]);
        }

        boolean multiply = false;
        int index = -1;
        int level = 0;

        for (int n = copy.length-1; n >= 0; n--)
        {
            if (Validity.isBracketOpen(copy[n].type))
            {
                level--;
            }
            if (Validity.isBracketClose(copy[n].type))
            {
                level++;
            }

            if (copy[n].type == '\u00d7' && level == 0)
            {
                multiply = true;
                index = n;
                break;
            } else if (copy[n].type == '\u00f7' && level == 0)
            {
                index = n;
                break;
            }
        }

        // With no top-level × or ÷, the term falls to the '$' level.
        if(index == -1)
        {
            return setHiddenMultiplyNode(copy);
        }

        if(multiply)
        {
            CalculationTreeNode node1 = setMultiplyDivideNode(Arrays.copyOfRange(copy, 0, index ));
            CalculationTreeNode node2 = setHiddenMultiplyNode(Arrays.copyOfRange(copy, index+1, copy.length));

            if(!node1.isNumberNode() || !node2.isNumberNode())
            {
                return new MulltiplyNode(node1, node2);
            }
            else
            {
                return new NumberNode(new MulltiplyNode(node1, node2).result());
            }
        }
        else
        {
            CalculationTreeNode node1 = setMultiplyDivideNode(Arrays.copyOfRange(copy, 0, index ));
            CalculationTreeNode node2 = setHiddenMultiplyNode(Arrays.copyOfRange(copy, index+1, copy.length));

            if(!node1.isNumberNode() || !node2.isNumberNode())
            {
                return new DivideNode(node1, node2);
            }
            else
            {
                return new NumberNode(new DivideNode(node1, node2).result());
            }
        }
    }

    /**
     * Splits on the rightmost top-level '$' and always returns a MulltiplyNode, without the
     * constant folding the other levels do.
     */
    public static CalculationTreeNode setHiddenMultiplyNode(CalculationElement[] copy)
    {
        if(copy.length == 1)
        {
            return new NumberNode(copy[0]);
        }

        int index = -1;
        int level = 0;

        for(int n = copy.length-1; n >= 0; n--)
        {
            if(Validity.isBracketOpen(copy[n].type))
            {
                level--;
            }
            if(Validity.isBracketClose(copy[n].type))
            {
                level++;
            }

            if(copy[n].type == '$' && level == 0)
            {
                index = n;
                break;
            }
        }

        if(index == -1)
        {
            return setPercentPower(copy);
        }
        else
        {
            CalculationTreeNode node1 = setHiddenMultiplyNode(Arrays.copyOfRange(copy, 0, index ));
            CalculationTreeNode node2 = setPercentPower(Arrays.copyOfRange(copy, index+1, copy.length));

            return new MulltiplyNode(node1, node2);
        }
    }

    /**
     * Binds tighter than '$': handles the rightmost '^' or '%' outside brackets.
     */
    public static CalculationTreeNode setPercentPower(CalculationElement[] copy)
    {
        if(copy.length == 1)
        {
            return new NumberNode(copy[0]);
        }

        boolean power = false;
        int index = -1;
        int level = 0;

        for (int n = copy.length-1; n >= 0; n--)
        {
            if (Validity.isBracketOpen(copy[n].type))
            {
                level--;
            }
            if (Validity.isBracketClose(copy[n].type))
            {
                level++;
            }

            if (copy[n].type == '^' && level == 0)
            {
                power = true;
                index = n;
                break;
            } else if (copy[n].type == '%' && level == 0)
            {
                index = n;
                break;
            }
        }

        if (index == -1)
        {
            return setUnaryMultiply(copy);
        }

        if(power)
        {
            CalculationTreeNode node1 = setPercentPower(Arrays.copyOfRange(copy, 0, index));
            CalculationTreeNode node2 = setUnaryMultiply(Arrays.copyOfRange(copy, index, copy.length));

            if (!node1.isNumberNode() || !node2.isNumberNode())
            {
                return new PowerNode(node1, node2);
            } else
            {
                return new NumberNode(new PowerNode(node1, node2).result());
            }
        }
        else
        {
            // For '%', only the tokens before the sign are used, and they are divided by 100; for
            // example, 25% gives 25 ÷ 100 = 0.25.
            CalculationTreeNode node1 = setPercentPower(Arrays.copyOfRange(copy, 0, index));

            // A non-constant operand keeps the division in the tree, while a number operand is
            // divided immediately.
            if (!node1.isNumberNode())
            {
                return new DivideNode(node1, new NumberNode(new Fraction(new BigDecimal("100"))));
            } else
            {
                return new NumberNode(node1.result().divide(new Fraction(new BigDecimal("100"))));
            }
        }
    }

    /**
     * Splits on the rightmost top-level '?' into a product of the left part (parsed at this level)
     * and the right part (parsed by setFracAdd), folding constants like the levels above.
     */
    public static CalculationTreeNode setUnaryMultiply(CalculationElement[] copy)
    {
        if(copy.length == 1)
        {
            return new NumberNode(copy[0]);
        }

        int index = -1;
        int level = 0;

        for(int n = copy.length-1; n >= 0; n--)
        {
            if(Validity.isBracketOpen(copy[n].type))
            {
                level--;
            }
            if(Validity.isBracketClose(copy[n].type))
            {
                level++;
            }

            if(copy[n].type == '?' && level == 0)
            {
                index = n;
                break;
            }
        }

        if(index == -1)
        {
            return setFracAdd(copy);
        }
        else
        {
            CalculationTreeNode node1 = setUnaryMultiply(Arrays.copyOfRange(copy, 0, index ));
            CalculationTreeNode node2 = setFracAdd(Arrays.copyOfRange(copy, index+1, copy.length));

            if(!node1.isNumberNode() || !node2.isNumberNode())
            {
                return new MulltiplyNode(node1, node2);
            }
            else
            {
                return new NumberNode(new MulltiplyNode(node1, node2).result());
            }
        }
    }

    /**
     * Splits on the rightmost top-level '*' and adds the two sides; with no '*', the tokens go to
     * setFunction.
     */
    public static CalculationTreeNode setFracAdd(CalculationElement[] copy)
    {
        if(copy.length == 1)
        {
            return new NumberNode(copy[0]);
        }

        int index = -1;
        int level = 0;

        for(int n = copy.length-1; n >= 0; n--)
        {
            if(Validity.isBracketOpen(copy[n].type))
            {
                level--;
            }
            if(Validity.isBracketClose(copy[n].type))
            {
                level++;
            }

            if(copy[n].type == '*' && level == 0)
            {
                index = n;
                break;
            }
        }

        if(index == -1)
        {
            return setFunction(copy);
        }
        else
        {
            CalculationTreeNode node1 = setFracAdd(Arrays.copyOfRange(copy, 0, index ));
            CalculationTreeNode node2 = setFunction(Arrays.copyOfRange(copy, index+1, copy.length));

            if(!node1.isNumberNode() || !node2.isNumberNode())
            {
                return new AddNode(node1, node2);
            }
            else
            {
                return new NumberNode(new AddNode(node1, node2).result());
            }
        }
    }

    /**
     * Reached when no operator lies outside brackets, so the array is expected to be an opening
     * token, the inner tokens and one closing token. The first and last tokens are stripped, and
     * the first one picks how the inside is parsed.
     */
    public static CalculationTreeNode setFunction(CalculationElement[] copy)
    {
        if (copy.length == 1)
        {
            return new NumberNode(copy[0]);
        }

        switch (copy[0].type)
        {
            case '^':
            {
                // '^' and the default case both parse the inside from the lowest level, so a
                // bracketed 2+3 becomes the tree for 2+3.
                return setAddSubtractNode(Arrays.copyOfRange(copy, 1, copy.length - 1));
            }

            case '\u221a':
            {
                // '√' (U+221A) wraps its parsed contents in a square root.
                return setSquareRootNode(Arrays.copyOfRange(copy, 1, copy.length - 1));
            }

            case '{':
            {
                // '{' marks a fraction whose inner tokens hold numerator and denominator.
                return setFractionNode(Arrays.copyOfRange(copy, 1, copy.length - 1));
            }

            default:
            {
                return setAddSubtractNode(Arrays.copyOfRange(copy, 1, copy.length - 1));
            }
        }
    }

  public static CalculationTreeNode setSquareRootNode(CalculationElement[] copy)
  {
      // The radicand is a full expression, so parsing restarts at add/subtract; a constant
      // radicand such as 16 folds to a NumberNode with its root.
      CalculationTreeNode node = setAddSubtractNode(copy);

      if(!node.isNumberNode())
      {
          return new SquareRootNode(node);
      }
      else
      {
          return new NumberNode(new SquareRootNode(node).result());
      }
  }

    /**
     * Splits the fraction contents at the first '⌟' (U+231F) not nested inside brackets counted by
     * Validity.isExtraOpen and isExtraClose, so a fraction inside the numerator keeps its own
     * separator out of the split. It then divides the numerator expression by the denominator
     * expression.
     */
    public static CalculationTreeNode setFractionNode(CalculationElement[] copy)
    {
        // Stays 0 if no separator is found at level 0.
        int separatorIndex = 0;
        int level = 0;

        for(int n = 0; n < copy.length; n++)
        {
            if(Validity.isExtraOpen(copy[n].type))
            {
                level++;
            }
            if(Validity.isExtraClose(copy[n].type))
            {
                level--;
            }

            if(copy[n].type == '\u231f' && level == 0)
            {
                separatorIndex = n;
                break;
            }
        }

        CalculationTreeNode node1 = setAddSubtractNode(Arrays.copyOfRange(copy, 0, separatorIndex ));
        CalculationTreeNode node2 = setAddSubtractNode(Arrays.copyOfRange(copy, separatorIndex+1, copy.length));

        // Two constant parts fold into one NumberNode holding their quotient; for example, 6 and 4
        // give 6÷4.
        if(!node1.isNumberNode() || !node2.isNumberNode())
        {
            return new DivideNode(node1, node2);
        }
        else
        {
            return new NumberNode(new DivideNode(node1, node2).result());
        }
    }
}
