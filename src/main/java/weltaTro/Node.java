/*
 * Holds one point's x and y and the link to the next node.
 */
package weltaTro;

//单链表的节点
public class Node{
	public float x;
	public float y;
	public Node next;


  public Node(float x, float y) {
    this.x = x;
    this.y = y;
    this.next = null;
  }
  
  public Node() {}
}
