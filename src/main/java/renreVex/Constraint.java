/*
 * A support on one node, whose kind selects the row edits that CalcuClass applies and whose angle
 * is used by kinds 1 and 5. Constructors given a node register the support as that node's con. The
 * three-argument constructor also marks the node link for kinds above 4.
 */
package renreVex;

import java.util.List;

public class Constraint {
    public int kind;
    public float angle;
    public Node nd;
    public Constraint(){
        kind=0;
    }
    public Constraint(int num){
        kind=num;
        angle=0f;
    }
    public Constraint(int num,float ang,Node where){
        kind=num;
        angle=ang;
        nd=where;
        if(kind>4) where.link=true;
        where.con=this;
    }
    public String toScript(){
        String n="支座:(结点"+(nd.index+1)+",类型"+kind+",角度"+angle+")";
        return n;
    }
    public Constraint(String tt,List<Node> nlist){
        // Reads the toScript format: node 3, kind 6, angle 90.0 splits into 3, 6 and 90.0.
        String[] res=tt.replaceFirst("支座:\\(结点","").split(",类型|,角度|\\)");
        for(int i=0;i<res.length;i++){
            res[i] = res[i].trim();
        }
        this.kind=Integer.parseInt(res[1]);
        this.angle=Float.parseFloat(res[2]);
        int m=Integer.parseInt(res[0])-1;
        this.nd=nlist.get(m);
        this.nd.con=this;
    }
}
