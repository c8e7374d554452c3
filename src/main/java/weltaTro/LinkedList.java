/*
 * Singly linked list of Node with one shared cursor, current, used for all traversal. getLength,
 * Search and Pop all move that cursor, so callers must call gotoHead again before reading values
 * after any of them.
 */
package weltaTro;

public class LinkedList{
	private Node head = null;
	private Node tail = null;
	// 遍历时的当前节点
	private Node current;

	public boolean isEmpty() {
		return head == null;
	}

	public boolean isEnd() {
		return current == null;
	}

	public void gotoHead() {
		current = head;
	}
	
	public int getLength() {
		gotoHead();
		int length =0;
		while(!isEnd()) {
			length++;
			next();
		}
		return length;
	}

	public void next() {
		// Throws NullPointerException if the cursor is already past the end.
		current = current.next;
	}

	public Node GetValue() {
		return current;
	}

	public LinkedList Pop() {
		LinkedList temp = new LinkedList();
		if(isEmpty()) {
			temp = null  ;
		}else {
			// Copies all but the last two nodes; a one-node list gives -1 and an empty copy, while
			// an empty list returns null.
			int ms = getLength()-2;
			gotoHead();
			for(int i=0;i<ms;i++){
				if(temp.Append(current.x, current.y)) {
					next();
				}
			}
		}
		return temp;
	}
	/**
	 * 创造节点，就算是初始化吧
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean Append(float x, float y) {
		Node node = new Node(x, y);
		if (isEmpty()) {
			head = node;
			tail = node;
		} else {
			tail.next = node;
			tail = node;
		}
		return true;
	}
	/**
	 * 寻找是否在范围以内 返回的是List的节点
	 * @param x
	 * @param y
	 * @return
	 */
	public float[]  Search(float x, float y) {
		//先假设没有点在附近
		float[] answer = {-1,-1};
		this.gotoHead();
		int r = 40;	
		while (!(this.isEnd())) {
			// Later nodes overwrite earlier matches, so the last node within 40 pixels wins.
			if(Math.sqrt((x-current.x)*(x-current.x)+(y-current.y)*(y-current.y))<r) {
				answer[0] = current.x;
				answer[1] = current.y;
			}
			this.next();
		}
		return answer;
	}
}
