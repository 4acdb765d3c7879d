/*
 * Turns the typed calculation text into an ordered array of CalculationElement tokens and hands it
 * to CalculationTree for the result. setBrackets first balances function brackets and round
 * brackets in place; it repairs them when MainActivity.autoBracket is set and throws otherwise.
 * setElementArray then normalises characters and rejects misplaced operators. It scans the text
 * right to left onto a stack, so the leftmost token ends up on top, and replays that stack left to
 * right to rewrite signs and insert implicit multiplication and mixed-number joins. Errors are
 * thrown as Exceptions whose message is a character position in the edited text, and the
 * StringBuilder passed in is modified.
 */
package zaltara.basiccalculator;

public class CalculationAlgorithm
{
    public static Number calculate(StringBuilder calculation) throws Exception
    {
        CalculationElement[] elements = setElementArray(calculation);
        CalculationTree tree = new CalculationTree(elements);

        return tree.result();
    }

    public static CalculationElement[] setElementArray(StringBuilder calculation) throws Exception
    {
        // An empty input is rejected here, before the charAt(0) and charAt(length-1) calls further
        // down.
        if(calculation.length() == 0)
        {
            throw new Exception("empty");
        }

        setBrackets(calculation);

        for(int n = 0; n < calculation.length(); n++)
        {
            if(calculation.charAt(n) == '\ue86d')
            {
                calculation.setCharAt(n, 'E');
            }

            if(calculation.charAt(n) == 'E' && n < calculation.length()-1)
            {
                if (calculation.charAt(n+1) == '\u2212')
                {
                    calculation.setCharAt(n+1, '-');
                }
            }

            if(Validity.isSpacer(calculation.charAt(n)))
            {
                calculation.deleteCharAt(n--);
            }
        }

        // The reported position is the length, i.e. the last character, because the expression may
        // not end in an operator.
        if(Validity.isOperator(calculation.charAt(calculation.length()-1)))
        {
            throw new Exception(Integer.toString(calculation.length())); //error at final operator
        }
        if(Validity.isOperatorNotUnary(calculation.charAt(0)) || Validity.isOperatorFunction(calculation.charAt(0)))
        {
            throw new Exception(Integer.toString(1)); //function or generic operator error at start
        }
        // A leading comma becomes a decimal point; the loop below does the same for every later
        // comma, so the number text uses '.'.
        if(calculation.charAt(0) == ',')
        {
            calculation.setCharAt(0, '.');
        }

        // Checks each adjacent pair. The comma at n+1 is converted before nextChar is read, and
        // each thrown position n+1 is the 1-based index of the left character.
        for(int n = 0; n < calculation.length()-1; n++)
        {
            if(calculation.charAt(n+1) == ',')
            {
                calculation.setCharAt(n+1, '.');
            }

            char currentChar = calculation.charAt(n);
            char nextChar = calculation.charAt(n+1);

            if(Validity.isOperator(currentChar)       &&  (Validity.isOperatorNotUnary( nextChar) ||
                                                           Validity.isBracketClose(       nextChar) ||
                                                           Validity.isOperatorFunction(   nextChar)) )
            {
                throw new Exception(Integer.toString(n+1)); //generic operator misuse
            }

            if(Validity.isBracketOpen(currentChar)    &&  (Validity.isOperatorNotUnary( nextChar) ||
                                                           Validity.isBracketClose(       nextChar) ||
                                                           Validity.isOperatorFunction(   nextChar)) )
            {
                throw new Exception(Integer.toString(n+1)); //pre bracket error
            }

            // A '-' right after a closing bracket, digit, constant or function is rejected, so for
            // "3-2" the message is "1".
            if(  (Validity.isBracketClose(currentChar)  || Validity.isNumberDigit(currentChar) ||
                                                           Validity.isConstant(currentChar)   ||
                                              Validity.isOperatorFunction(currentChar)) && nextChar == '-')
            {
                throw new Exception(Integer.toString(n+1)); //invalid minus
            }
        }

        // A leading unary operator other than '-' gets a 0 in front so it has a left operand; e.g.
        // if isUnaryOperator accepts '+', "+5" becomes "0+5".
        if(Validity.isUnaryOperator(calculation.charAt(0)) && calculation.charAt(0) != '-' )
        {
            calculation.insert(0, '0');
        }

        for(int n = 0; n < calculation.length()-1; n++)
        {
                  if((Validity.isBracketOpen(calculation.charAt(n)) || calculation.charAt(n) == '\u231f') && calculation.charAt(n+1) == '\u2212' )
                        {
                calculation.insert(n+1, '0');
            }
        }

        // Right-to-left tokenizer: digitCounter counts how many characters to the right of n
        // belong to the pending number run. Trace for "12+3": '3' counts 1, '+' pushes "3" and
        // then '+', and '1' at n=0 pushes "12", leaving "12" on top.
        CalculationElementStack stackElements = new CalculationElementStack();
        int digitCounter = 0;

        for(int n = calculation.length()-1; n > -1 ; n--)
        {
            if(Validity.isOperator( calculation.charAt(n))      ||
               Validity.isConstant( calculation.charAt(n))      ||
               Validity.isBracket(  calculation.charAt(n))      ||
               Validity.isOperatorFunction(calculation.charAt(n)))
               {
                // A '+' or '-' preceded by E belongs to a number's exponent, so it is counted into
                // the run instead of splitting it.
                if( (calculation.charAt(n) == '+' ||
                     calculation.charAt(n) == '-')
                        && n > 0 && calculation.charAt(n-1) == 'E')
                {
                    digitCounter++;
                    continue;
                }
                if(digitCounter == 0)
                {
                    stackElements.push(calculation.charAt(n));
                }
                else
                {
                    stackElements.push(calculation.substring(n+1, n+digitCounter+1));
                    // Validation happens after the push; on failure the message is the 1-based
                    // position of the run's last character.
                    if(Validity.isNotQuickDouble(calculation.substring(n+1, n+digitCounter+1)))
                    {
                        throw new Exception(Integer.toString(n+digitCounter+1)); //syntax arrangement issue
                    }

                    stackElements.push(calculation.charAt(n));
                }
                digitCounter = 0;
                continue;
            }
            else if(n == 0)
                {
                    // At index 0 a non-token character ends the scan, so the run including it,
                    // substring(0, digitCounter+1), is the first token, and its error position is
                    // the run length.
                    stackElements.push(calculation.substring(n, n + digitCounter + 1));
                    if(Validity.isNotQuickDouble(calculation.substring(n, n + digitCounter + 1)))
                    {
                        throw new Exception(Integer.toString(++digitCounter));
                    }
                    continue;
                }
            digitCounter++;
        }

        CalculationElementStack reverseStack = new CalculationElementStack();


        // Second pass pops tokens left to right, holding one in currentElement while examining its
        // successor. A leading '-' becomes the number -1 followed by a pushed '?' that is popped
        // next, so "-5" yields -1, ?, 5.
        CalculationElement currentElement = stackElements.pop();

        if(currentElement.type == '-')
        {
            currentElement = new CalculationElement("-1");
            stackElements.push('?');
        }

        // pop returns null once the stack is exhausted, which ends the loop; a nextElement pushed
        // back is simply seen again on the following pop.
        while(true)
        {
            CalculationElement nextElement = stackElements.pop();

            if(nextElement == null)
            {
                break;
            }

            if(Validity.isOperator(currentElement.type) || Validity.isBracketOpen(currentElement.type) )
            {
                if( nextElement.type == '-' )
                {
                    nextElement = new CalculationElement("-1");
                    stackElements.push('?');
                }
            }

            if(Validity.isOperator(currentElement.type) || Validity.isBracketOpen(currentElement.type) )
            {
                if( nextElement.type == '\u2212' )
                {
                    nextElement = new CalculationElement("-1");
                    stackElements.push('?');
                }
            }

            if(Validity.isOperator(currentElement.type) || Validity.isBracketOpen(currentElement.type) )
            {
               if(nextElement.type == '+' )
                {
                    nextElement = new CalculationElement("1");
                    stackElements.push('?');
                }
            }

          //a whole number directly before a fraction is joined to it as a mixed number
          if(currentElement.type == '#' && nextElement.type == '{')
          {
              CalculationElement thirdElement = stackElements.pop();
              CalculationElement fourthElement = stackElements.pop();
              CalculationElement fifthElement = stackElements.pop();
              CalculationElement sixthElement = stackElements.pop();

              stackElements.push(sixthElement);
              stackElements.push(fifthElement);
              stackElements.push(fourthElement);
              stackElements.push(thirdElement);

              if(thirdElement.type == '#'         &&
                 fourthElement.type == '\u231f'        &&
                 fifthElement.type == '#'       &&
                 sixthElement.type == '}')
              {
                  // Both numbers inside the braces must be natural and the leading number an
                  // integer. Then '{' goes back on the stack and a '*' element is placed between;
                  // otherwise an Exception with no message is thrown.
                  if(thirdElement.isNatural() && fifthElement.isNatural() && currentElement.isInteger())
                  {
                      stackElements.push(nextElement);

                      nextElement = new CalculationElement('*');
                  }
                  else
                  {
                      throw new Exception();
                  }
              }
          }


            if(MainActivity.hiddenMultiplier)
            {
                if( (currentElement.type == '#' || Validity.isConstant(currentElement.type) || Validity.isBracketClose(currentElement.type) || Validity.isOperatorFunction(currentElement.type)) &&
                    (nextElement.type == '#' || (Validity.isBracketOpen(nextElement.type) && nextElement.type != '^') || Validity.isConstant(nextElement.type)) )
                {
                    // Pushing nextElement back makes it the successor of the inserted operator on
                    // the next pop.
                    stackElements.push(nextElement);
                    nextElement = new CalculationElement('$');
                }
            }
            else
            {
                if( (currentElement.type == '#' || Validity.isConstant(currentElement.type) || Validity.isBracketClose(currentElement.type) || Validity.isOperatorFunction(currentElement.type)) &&
                    (nextElement.type == '#' || (Validity.isBracketOpen(nextElement.type) && nextElement.type != '^') || Validity.isConstant(nextElement.type)) )
                {
                    stackElements.push(nextElement);
                    nextElement = new CalculationElement('\u00d7');
                }
            }

            reverseStack.push(currentElement);
            currentElement = nextElement;
        }
        // The last held token has no successor and is stored after the loop.
        reverseStack.push(currentElement);

        // reverseStack has the last token on top, so popping fills the array from its end and
        // leaves it in left-to-right order.
        int length = reverseStack.count;
        CalculationElement[] elements = new CalculationElement[length];

        for(int n = length-1; n >= 0; n--)
        {
            elements[n] = reverseStack.pop();
        }

        return elements;
    }


    /**
     * Each insertion before the current index is matched by an index increment, so the scan stays
     * on the same character after the text shifts.
     */
    public static void setBrackets(StringBuilder calculation) throws Exception
    {
        //function brackets
        for(int n = 0; n < calculation.length(); n++)
        {
            // For each opening function bracket, scans forward to its matching close.
            // separatorCount tracks nested function brackets so only depth-0 separators, closes
            // and round brackets count; functionCloseCount counts unclosed '(' in the current
            // argument, and functionStartIndex marks where that argument began.
            if(Validity.isExtraOpen(calculation.charAt(n)))
            {
                int separatorCount = 0;
                int functionCloseCount = 0;
                int functionStartIndex = n;

                for(int i = n+1; true; i++) //goes through chars starting at after opening bracket
                {
                    if(calculation.charAt(i) == '\u231f' && separatorCount == 0)
                    {
                        if(functionCloseCount > 0 )
                        {
                        if(!MainActivity.autoBracket)
                        {
                            throw new Exception(Integer.toString(i)); //unclosed brackets in function argument
                        }
                            else
                            {
                                for (int r = 0; r < functionCloseCount; r++)
                                {
                                    calculation.insert(i, ')');
                                    i++;
                                }
                            }
                        }
                        functionCloseCount = 0;
                        functionStartIndex = i;
                    }

                    // The matching close is tested before separatorCount is lowered for this
                    // character, so a nested close, seen at depth 1, does not stop the scan.
                    if (Validity.isExtraClose(calculation.charAt(i)) && separatorCount == 0)
                    {
                        if(functionCloseCount > 0)
                        {
                            if(!MainActivity.autoBracket)
                            {
                                throw new Exception(Integer.toString(i));//unclosed brackets in function argument
                            }
                            else
                            {
                                for (int r = 0; r < functionCloseCount; r++)
                                {
                                    calculation.insert(i, ')');
                                    i++;
                                }

                            }
                        }
                        break;
                    }

                    if(calculation.charAt(i) == '(' && separatorCount == 0)
                    {
                        functionCloseCount++;
                    }
                    // An unmatched ')' is repaired by inserting '(' right after
                    // functionStartIndex, the opening bracket or the last separator; i++ keeps i
                    // on the same ')' and the count restarts at 0.
                    if(calculation.charAt(i) == ')' && separatorCount == 0)
                    {
                        functionCloseCount--;
                        if(functionCloseCount < 0)
                        {
                            if(!MainActivity.autoBracket)
                            {
                                throw new Exception(Integer.toString(functionStartIndex+1));//unopened bracket in function argument
                            }
                            else
                            {
                                calculation.insert(functionStartIndex+1, '(');
                                i++;
                                functionCloseCount = 0;
                            }
                        }
                    }

                    if(Validity.isExtraOpen(calculation.charAt(i)))
                    {
                        separatorCount++;
                    }

                    if(Validity.isExtraClose(calculation.charAt(i)))
                    {
                        separatorCount--;
                    }
                }
            }
        }

        //bracket close and open number with different amount of numbers check
                int bracketCloseCount = 0;

                // Global balance of round brackets: a ')' with no open partner inserts '(' at the
                // very start, e.g. "2)" becomes "(2)", and n++ keeps the position; without
                // autoBracket the error position is 0.
                for(int n = 0; n < calculation.length(); n++)
                {
                    if(calculation.charAt(n) == '(')
                    {
                        bracketCloseCount++;
                    }

                    if(calculation.charAt(n) == ')')
                    {
                        bracketCloseCount--;
                        if (bracketCloseCount < 0)
                        {
                            if(!MainActivity.autoBracket)
                            {
                                throw new Exception(Integer.toString(0)); //unopened closing bracket
                            }
                            else
                            {
                                calculation.insert(0, '(');
                                n++;
                                bracketCloseCount = 0;
                            }
                        }
                    }
                }

                // Leftover open brackets are closed at the end, e.g. "(2+(3" becomes "(2+(3))", or
                // the text length is reported as the error position.
                if(bracketCloseCount > 0)
                {
                    if(!MainActivity.autoBracket)
                    {
                        throw new Exception(Integer.toString(calculation.length())); //unclosed bracket throw error
                    }
                    else
                    {
                        for(int n = 0; n < bracketCloseCount; n++)
                        {
                            calculation.append(')');
                        }
                    }
                }
    }
}
