/*
 * Keeps CalculationElement values in a last-in, first-out singly linked stack. Each push wraps a
 * char, a String or an existing element in a Node that goes in front of head, and pop unlinks head
 * and returns its data.
 */
package zaltara.basiccalculator;

public class CalculationElementStack
{
    Node head = null;
    /**
     * Number of elements held; each push adds one, and each pop on a non-empty stack subtracts
     * one.
     */
    int count = 0;

    public class Node
    {
        Node next = null;

        CalculationElement data;

        public Node(CalculationElement data)
        {
            this.data = data;
        }
    }

    public void push(char type)
    {
        if(head == null) {
            ++count;
            head = new Node(new CalculationElement(type));
        }
        else
        {
            ++count;
            Node node = new Node(new CalculationElement(type));
            node.next = head;
            head = node;
        }
    }

    public void push(String num)
    {
        if(head == null) {
            ++count;
            head = new Node(new CalculationElement(num));
        }
        else
        {
            ++count;
            Node node = new Node(new CalculationElement(num));
            node.next = head;
            head = node;
        }
    }

    public void push(CalculationElement element)
    {
        // A null element is dropped without changing head or count.
        if(element == null)
        {
            return;
        }

        if(head == null) {
            ++count;
            head = new Node(element);
        }
        else
        {
            ++count;
            Node node = new Node(element);
            node.next = head;
            head = node;
        }
    }

    public CalculationElement pop()
    {
        // An empty stack returns null instead of throwing, so callers must check the result.
        if(head == null)
        {
            return null;
        }
        else
        {
            --count;
            CalculationElement pop = head.data;
            head = head.next;
            return pop;
        }
    }
}
