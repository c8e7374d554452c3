/*
 * Keeps an undo history of which SLinkedList received each addition. recordAdding appends that
 * list to a growing array, and cancelPrevious calls removeLast on the newest entry and drops it.
 * The same list may be recorded many times.
 */
package selviLin;

public class EditManager{

	private SLinkedList[] recorder = new SLinkedList[1];
	private boolean state = true;
	
	EditManager(){
		
	}
	
	public boolean recordAdding(SLinkedList arg){
		if(!isEmpty()){
			state = false;
			SLinkedList [] temp = new SLinkedList [recorder.length +1];
			for(int i=0;i<recorder.length ; i++)
				temp[i] = recorder[i];
			temp [temp.length-1] = arg;
			recorder = temp;
		}
		else{
			recorder[0] = arg;
			state=false;
		}
		return true;
	}	
	
	public boolean isEmpty(){
		return state;
	}
	
	public boolean cancelPrevious(){
		if(!isEmpty()){
			SLinkedList a_list = (recorder[recorder.length-1]);
			boolean result = a_list.removeLast();
			if(recorder.length!=1){
				SLinkedList [] temp = new SLinkedList [recorder.length -1];
				for(int i =0; i<temp.length;i++)
					temp[i] = recorder[i];
				recorder = temp;
			}
			else{
				// Emptying the history resets to one null slot and reports true whatever
				// removeLast returned.
				recorder = new SLinkedList [1];
				state = true;
				result = true;
			}	
			return result;
		}
		else{
			return false;
		}
	}
	
}
