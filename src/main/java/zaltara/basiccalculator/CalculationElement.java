/*
 * Holds one token of a parsed calculation as a type character, with '#' marking a number whose
 * text is kept in number; the parser uses the two whole-number checks to accept a mixed number.
 */
package zaltara.basiccalculator;

import java.math.BigDecimal;

public class CalculationElement
{
    /**
     * type is the token character itself for operators, brackets and constants, and '#' for
     * numbers; number stays null unless the String constructor was used.
     */
    char type;
    String number;

    CalculationElement(char type)
    {
        this.type = type;
    }

    CalculationElement(String number)
    {
        this.type = '#';
        this.number = number;
    }

    /**
     * True only for '#' text without '.' or 'E' whose value is whole and whose Number form is not
     * negative, so "3.0" and "1E3" are rejected. The value goes through Fraction.checkSize when
     * its magnitude lies strictly between 1E-15 and 9.99999999999999E14, and through Decimal
     * otherwise, including 0.
     */
    public boolean isNatural()
    {
        boolean result = false;

        if (type == '#')
        {
            if (!(number.contains(".") || number.contains("E")))
            {
                double digit = Double.parseDouble(this.number);
                Number element;

                if((digit > -9.99999999999999E14 && digit < -1E-15) || (digit > 1E-15 && digit < 9.99999999999999E14))
                {
                    element = new Fraction(BigDecimal.valueOf(digit)).checkSize();
                }
                else
                {
                    element = new Decimal(digit);
                }

                if (digit % 1 == 0 && !element.isNegative())
                {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Uses the same text and whole-value test as isNatural but has no sign check, so "-1" passes.
     */
    public boolean isInteger()
    {
        boolean result = false;

        if (type == '#')
        {
            if (!(number.contains(".") || number.contains("E")))
            {
                double digit = Double.parseDouble(this.number);

                if (digit % 1 == 0)
                {
                    result = true;
                }
            }
        }

        return result;
    }
}
