/*
 * One global row: owning node index, component 1–3, and a rotation's keyed node.
 */
package renreVex;

public class DisplaceInfo {
    public int linkNodeId;
    public int number;
    public int ToNodeId;
    public DisplaceInfo(int center,int which,int linked){
        linkNodeId=center;
        number=which;
        ToNodeId=linked;
    }
}
