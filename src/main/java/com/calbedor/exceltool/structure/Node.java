/*
 * Holds one value in a doubly linked chain, whose prev and next links callers set directly.
 */
package com.calbedor.exceltool.structure;

/**
 * @ClassName: Node
 */
public class Node {

    public Node prev;
    public Node next;
    public Object element;

    /**
     * Both links start null, so the node is unattached.
     */
    public Node(Object element) {
        this.element = element;
    }

    public Node(Node prev, Node next, Object element) {
        this.prev = prev;
        this.next = next;
        this.element = element;
    }

}
