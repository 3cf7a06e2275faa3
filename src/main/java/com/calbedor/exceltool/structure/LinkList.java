/*
 * Append-only list: add links a new Node after last, and callers walk forward from getFirst in
 * insertion order.
 */
package com.calbedor.exceltool.structure;

/**
 * @ClassName: LinkList
 * 由Node组成的双向链表，按添加顺序保存输出的每一行
 */
public class LinkList {

    private Node first;
    private Node last;

    /**
     * 在链表末尾追加一个元素
     */
    public void add(Object element) {
        Node node = new Node(last, null, element);
        // An empty list has no last node, so the new node also becomes first.
        if (null == last) {
            first = node;
        } else {
            last.next = node;
        }
        last = node;
    }

    /**
     * 返回第一个节点，链表为空时返回null
     */
    public Node getFirst() {
        return first;
    }

}
