/*
 * Loads on nodes or units. Constructors append each load to the myForce list of its node or unit.
 * uniForce and concentraForce split unit loads into end forces and moments that CalcuClass adds to
 * its load vector. toScript and the String constructor write and read a text form whose angle is
 * offset by 180.
 */
package renreVex;

import java.util.List;

/**
 * Kind 0 is a nodal moment, 1 a nodal point force, 2 a uniform unit load, 3 a displacement load
 * and 4 a point load on a unit. toScript treats any other kind as a displacement load.
 */
public class Force {
    public int index;
    private String text=null;
    private Object value = null;
    public float angle;
    public float Forcevalue;
    public int kind;
    public Unit unitwhere;
    public double bili;
    public Node ns,ne;
    public float a;
    public Node where;

    public Force(){}
    /**
     * a = bili × length from the start node, e.g. 0.25 on an 8 m unit gives 2; k is unused and
     * kind is always 4.
     */
    public Force(float v,float angle,int k,float bili,Unit whe){
        this.angle=angle;
        Forcevalue=v;
        kind=4;
        unitwhere=whe;
        this.bili=bili;
        ns=unitwhere.start;
        ne=unitwhere.end;
        a=(float)(bili*(unitwhere.getLength()));
        unitwhere.myForce.add(this);
    }
    /**
     * A moment (kind 0) keeps angle 0; other kinds take a.
     */
    public Force(float v,float a,int k,Node whe){
        angle=0f;
        Forcevalue=v;
        kind=k;
        where=whe;
        where.myForce.add(this);
        if(kind!=0){
            angle=a;
        }
    }
    public Force(float v,float a,int k,Node whe,Unit wheu){
        angle=0f;
        Forcevalue=v;
        kind=k;
        where=whe;
        where.myForce.add(this);
        unitwhere=wheu;
        if(kind!=0){
            angle=a;
        }
    }
    /**
     * At 0° the whole value lands in uniForcevalue, at 90° in axialUniForce.
     */
    public Force(float v,float a,Unit whe){
        angle=a;
        Forcevalue=v;
        kind=2;
        unitwhere=whe;
        float cos=(float)Math.cos(angle*Math.PI/180);
        float sin=(float)Math.sin(angle*Math.PI/180);
        unitwhere.uniForcevalue=v*cos;
        unitwhere.axialUniForce=v*sin;
        unitwhere.myForce.add(this);
    }
    public Force(String tt, List<Node> nlist, List<Unit> ulist){
        // The plain comma alternative matches before the longer angle separator, so the angle
        // field keeps its label until the replace that follows.
        String[] res=tt.split(":\\(|,|,角度:|\\)");
        for(int i=0;i<res.length;i++){
            res[i] = res[i].trim();
        }
        res[3] = res[3].replace("角度:","");
        float fv,agl,cos,sin;
        int nid,uid,k;
        String ut;
        if(res[0].equals("均布荷载")){
            uid=Integer.parseInt(res[1].replace("单元","")) -1;
            ut="kN/m";
            fv =Float.parseFloat(res[2].replace(ut,""));
            // Text angles are stored plus 180, and toScript subtracts 180.
            agl=Float.parseFloat(res[3])+180;
            angle=agl;
            Forcevalue=fv;
            cos=(float)Math.cos(angle*Math.PI/180);
            sin=(float)Math.sin(angle*Math.PI/180);
            kind=2;
            unitwhere=ulist.get(uid);
            unitwhere.uniForcevalue=fv*cos;
            unitwhere.axialUniForce=fv*sin;
            unitwhere.myForce.add(this);
        }
        else{
            // The point-force label gives kind 1, the moment label kind 0 and any other label kind
            // 3, each naming a 1-based node.
            if(res[0].equals("集中力")){
                ut="kN";
                nid=Integer.parseInt(res[1].replace("结点","")) -1;
                fv =Float.parseFloat(res[2].replace(ut,""));
                agl=Float.parseFloat(res[3])+180;
                k=1;
            }
            else if(res[0].equals("集中力偶")){
                ut="kN·m";
                nid=Integer.parseInt(res[1].replace("结点","")) -1;
                fv =Float.parseFloat(res[2].replace(ut,""));
                agl=Float.parseFloat(res[3])+180;
                k=0;
            }
            else {
                ut="m";
                nid=Integer.parseInt(res[1].replace("结点","")) -1;
                fv =Float.parseFloat(res[2].replace(ut,""));
                agl=Float.parseFloat(res[3])+180;
                k=3;
            }
            angle=0f;
            Forcevalue=fv;
            kind=k;
            where=nlist.get(nid);
            where.myForce.add(this);
            if(kind!=0) angle=agl;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setIndex(int id){
        index=id;
        if(kind==3){ text="荷载"+(index+1)+" : "+Forcevalue+" m"; return; }
        String inunit;
        if(kind==0) inunit="·m";
        else if(kind==1) inunit="";
        else inunit="/m";
        text="荷载"+(index+1)+" : "+Forcevalue+" kN"+inunit;
    }
    /**
     * A load w over length L gives wL/2 at each end, at the angle relative to the unit, plus
     * moments ±wL²/12·cos. For w = 10, L = 6 that is 30 and ±30·cos. New parts are appended to the
     * end nodes' myForce lists, and other kinds return null.
     */
    public Force uniForce(int k){
        if(kind!=2) return null;
        float leth=(float)(unitwhere.getLength());
        float newValue=Forcevalue*leth/2;
        float newAngle=(float)(angle-(unitwhere.getUnitAngel()));
        float calcos=(float)Math.cos(angle*Math.PI/180);
        return k==0?new Force(newValue, newAngle,1,unitwhere.start,unitwhere)
                :(k==1? new Force(newValue*leth/6*calcos, 0, 0,unitwhere.start,unitwhere)
                :(k==2?new Force(newValue, newAngle,1,unitwhere.end,unitwhere)
                :new Force(-newValue*leth/6*calcos, 0, 0,unitwhere.end,unitwhere)));

    }
    /**
     * Gives end forces P·b²(2a+L)/L³ and P·a²(2b+L)/L³ plus moments P·a·b²/L²·cos and
     * -P·a²·b/L²·cos. For P = 12, L = 4, a = 1 these are 10.125, 1.875, 6.75·cos and -2.25·cos.
     * The moments are kind 0, so their angle stays 0.
     */
    public Force concentraForce(int k){
        if(kind!=4) return null;
        float leth=(float)(unitwhere.getLength());
        float newAngle=(float)(angle-(unitwhere.getUnitAngel()));
        float calcos=(float)Math.cos(angle*Math.PI/180);
        float a=this.a,b=leth-a;
        float newValue1=Forcevalue*b*b*(2*a+leth)/(leth*leth*leth);
        float newValue2=Forcevalue*a*a*(2*b+leth)/(leth*leth*leth);
        return k==0?new Force(newValue1, newAngle,1,ns)
                :(k==1? new Force(Forcevalue*a*b*b/(leth*leth)*calcos, newAngle, 0,ns)
                :(k==2?new Force(newValue2, newAngle,1,ne)
                :new Force(-Forcevalue*a*a*b/(leth*leth)*calcos, newAngle, 0,ne)));
    }

    public String toScript(){
        String f="集中力偶";
        String ut="kN·m";
        String site;
        if(kind==0) site="结点"+(where.index+1);
        else if(kind==1) {
            site="结点"+(where.index+1);
            f="集中力";
            ut="kN";
        }
        else if(kind==2){
            f="均布荷载";
            ut="kN/m";
            site="单元"+(unitwhere.index+1);
        }
        else if(kind==4){
            f="集中力";
            ut="kN";
            site="单元"+(unitwhere.index+1);
        }
        else {
            f="位移荷载";
            ut="m";
            site="结点"+(where.index+1);
        }
        String n=f+":("+site+","+Forcevalue+ut+",角度:"+(angle-180)+")";
        return n;
    }
}
