/*
 * Models one two-dimensional frame element between two Node objects. It holds the section
 * rigidities, registers itself in each end node's myUnit list, builds its 6×6 stiffness matrix in
 * global axes, and scatters that matrix into an n×n structure matrix. Once node displacements are
 * on the nodes (dx, dy and the per-unit rotation list dm), getInterForce derives the end axial,
 * shear and moment values. getMoment, getMaxMoment, getDispCord and getDisp then use those values
 * to draw diagrams. Angle, length, direction cosines and stiffness are cached on first use, so
 * node coordinates must be final before any of them is read.
 */
package renreVex;

import java.util.ArrayList;
import java.util.List;

public class Unit {

    public float E; // 弹性模量
    public float A; // 单元面积
    public float W1; // 两端挠度系数
    public float W2;
    public float I; // 惯性矩
    public float EA; // 抗进刚度因子
    public float EI; // 抗弯刚度因子
    public float uniForcevalue = 0.0f;// 竖向均布荷载
    public float axialUniForce = 0.0f;//轴向均布荷载
    public Node start, end;// 两端节点
    public int index;// 该单元编号
    public List<Force> myForce=new ArrayList<>();//该单元的荷载
    /**
     * myK stays null until getK fills it. inerforce starts as a 6×1 matrix and is replaced on
     * every getInterForce call.
     */
    public Mymat myK, displace,inerforce=new Mymat(6,1);// 单元刚度方阵、位移向量、单元内力
    public float forceNs, forceNe, forceQs, forceQe, forceMs, forceMe;// 单元的内力
    private String text=null; // 用于写入文件
    private Object value=null;// 用于表格显示
    private double[] radary; // 存储该单元的角度和弧度，其中[0]是角度（度），[1]是弧度
    /**
     * Zero means the length has not been computed yet, so a zero-length unit is measured again on
     * each call.
     */
    private double length = 0;// 存储该单元的物理长度
    private double[] urad; //cos,sin,-sin,cos
    /**
     * Refilled on every getDispCord call with the rotations of the two end nodes for this unit.
     */
    private double[] tary;// u1,u2

    //只设置两端结点的构造函数
    public Unit(Node sta, Node ed){
        // This constructor neither adds the unit to the nodes' myUnit lists nor sets any property,
        // so E, EA and EI stay 0.
        start=sta;
        end=ed;
    }

    //当结构不需要对单元性质进行设置时使用
    public Unit(Node sta, Node ed, float iE){
        start=sta;
        end=ed;
        E=iE;
        A=100;
        W1=1;
        W2=1;
        I=1;
        EA=A*iE;
        EI=iE;
        start.myUnit.add(this);
        end.myUnit.add(this);
    }

    /**
     * 排架专用函数
     * @param iW1
     * @param iW2
     * @param iEI
     * @param iEA
     */
    public Unit(Node sta, Node ed, float iW1, float iW2,float iEI, float iEA){
        start=sta;
        end=ed;
        EA=iEA;
        EI=iEI;
        W1=iW1;
        W2=iW2;
        start.myUnit.add(this);
        end.myUnit.add(this);
    }

    /**
     * 构造单元的常规方法
     * @param sta
     * @param ed
     * @param iW1
     * @param iW2
     * @param iI
     * @param iA
     * @param iE
     */
    public Unit(Node sta, Node ed, float iW1, float iW2, float iI, float iA, float iE){
        start=sta;
        end=ed;
        E=iE;
        A=iA;
        I=iI;
        EA=iA*iE;
        EI=iI*iE;
        W1=iW1;
        W2=iW2;
        // Appending to each node's myUnit list fixes this unit's position there. getInterForce
        // uses indexOf on that list to pick this unit's rotation from dm.
        start.myUnit.add(this);
        end.myUnit.add(this);
    }

    /**
     * @param tt 传入的脚本，如：单元:(结点1,结点2,E=1)
     * @param nlist 导入的所有节点列表
     */
    public Unit(String tt,List<Node> nlist){// 单元:(结点1, 结点3, E=1)
        // For "单元:(结点1,结点3,E=2,I=5,A=4,W1=1,W2=1)" the split gives ["1","3","2","5","4","1","1"].
        // The fields must therefore appear in the order E, I, A, W1, W2, which is the order
        // toScript writes.
        String[] res=tt.replaceFirst("单元:\\(结点","").split(",结点|,E=|,I=|,A=|,W1=|,W2=|\\)");
        for (int i=0;i<res.length;i++){
            res[i]=res[i].trim();
        }
        // Script node numbers are 1-based, while list positions are 0-based.
        int ist=Integer.parseInt(res[0])-1;
        int ied=Integer.parseInt(res[1])-1;
        start=nlist.get(ist);
        end=nlist.get(ied);
        E=Float.parseFloat(res[2]);
        I=Float.parseFloat(res[3]);
        A=Float.parseFloat(res[4]);
        W1=Float.parseFloat(res[5]);
        W2=Float.parseFloat(res[6]);
        EA=A*E;
        EI=I*E;
        start.myUnit.add(this);
        end.myUnit.add(this);
    }

    //输入节点编号并创建文本
    public void setIndex(int id){
        index =id;
        // Numbers are shown 1-based and captured now, so the text does not follow later index
        // changes.
        text="单元"+(index+1)+":( 结点"+(start.index+1)+", 结点"+(end.index+1)+")";
    }

    //输入单元中的一个节点、返回另一端对应的节点的下标
    public int toAnotherId(Node node){
        if (node==start){
            return end.index;
        }
        else if(node==end)return start.index;
        // -1 signals that the node is neither end of this unit.
        return -1;
    }

    //判断是否存在由同一条直线连接的两个点
    public boolean exist(Node s1,Node s2){
        // The match ignores direction, so (s1,s2) and (s2,s1) give the same answer.
        return ( start.exist(s1) && end.exist(s2) ) || ( start.exist(s2) && end.exist(s1) );
    }

    //按顺序返回单元的角度和弧度
    public double getUnitAngel(){
        if (radary==null){
            float x2,x1,y2,y1;
            x2=end.x;
            x1 = start.x;
            y2 = end.y;
            y1 = start.y;
            double rad=Math.atan2(y2-y1,x2-x1);
            // Degrees are rounded to a whole number and radians kept exact. For a rise of 1 over a
            // run of 2, atan2 gives 0.4636 rad, about 26.57°, stored as 27.
            radary=new double[]{Math.round(rad/Math.PI*180), rad};
        }
        return radary[0];
    }
    public double getUnitRad(){
        if (radary==null){
            float x2,x1,y2,y1;
            x2=end.x;
            x1 = start.x;
            y2 = end.y;
            y1 = start.y;
            double rad=Math.atan2(y2-y1,x2-x1);
            radary=new double[]{Math.round(rad/Math.PI*180), rad};
        }
        return radary[1];
    }

    //返回单元的物理长度
    public double getLength(){
        if (length==0){
            float x2,x1,y2,y1;
            x2=end.x;
            x1 = start.x;
            y2 = end.y;
            y1 = start.y;
            length=Math.sqrt( (x2-x1)*(x2-x1) +
                    (y2-y1)*(y2-y1) );
        }
        return length;
    }

    public Mymat getK(){
        if (myK==null) {
            float width = end.x - start.x;
            float height = end.y - start.y;
            // The length is recomputed locally here rather than read from the cached field.
            double length = Math.sqrt(width * width + height * height);
            double ea = EA / length;// EA/L
            double ei3 = (EI * 12) / length / length / length;// (EI*12)/pow(L, 3)
            double ei2 = (EI * 6) / length / length;// (EI*6)/pow(L, 2);
            double ei1 = (EI * 2) / length;// (EI*2)/L
            getTriangle();
            double cos = urad[0], sin = urad[1];
            // T is the rotation matrix in row text with ';' between rows. Each node's (x, y) pair
            // is rotated by cos/sin, and the rotation row stays 1.
            String t = "[" + cos + "," + sin + ",0,0,0,0;" +
                    (-sin) + "," + cos + ",0,0,0,0;0,0,1,0,0,0;0,0,0," + cos + "," + sin + ",0;0,0,0," + (-sin) + "," + cos + ",0;0,0,0,0,0,1]";
            // In the local beam stiffness, the rotation diagonal terms are 2·ei1 = 4EI/L, the
            // rotation couplings are ei1 = 2EI/L, and shear/rotation couplings are ±6EI/L².
            String kin = "[" + ea + ",0,0," + (-ea) + ",0,0;" +
                    "0," + ei3 + "," + ei2 + ",0," + (-ei3) + "," + ei2 + ";0," + ei2 + "," + (2 * ei1) + ",0," + (-ei2) + "," + ei1 +
                    ";" + (-ea) + ",0,0," + ea + ",0,0;0," + (-ei3) + "," + (-ei2) + ",0," + ei3 + "," + (-ei2) + ";0," + ei2 + "," + ei1 +
                    ",0," + (-ei2) + "," + (2 * ei1) + "]";
            Mymat T = new Mymat(t);
            Mymat k = new Mymat(kin);
            // The local k is multiplied by T and by T's transpose, and the result is cached. Later
            // changes to EA, EI or node coordinates are not picked up.
            myK = k.rightMul(T).leftMul(T.getTrans());
        }
        return myK;
    }

    // 返回六维的单元刚度矩阵在n*n的刚度矩阵中位置
    public Mymat getMat(int n)
    {
        Mymat kout=getK();
        // Each node takes three consecutive 1-based slots. Nodes 0 and 2 map to {1,2,3,7,8,9}, so
        // n must be at least three times the highest node index plus three.
        int si = start.index*3,ei = end.index * 3;
        int[] index=new int[]{si+1,si+2,si+3,ei+1,ei+2,ei+3};
        int nlength=n;
        Mymat K=new Mymat(nlength,nlength);
        for (int i=0;i<index.length;i++)
            for (int j=0;j<index.length;j++)
            {
                int r=index[i];
                int c=index[j];
                K.setValue2(r,c,kout.getValue(i+1,j+1));
            }
        return K;
    }

    //计算单元内力
    public void getInterForce(){
        // Translations are shared by a node, but the rotation is read per unit from dm at this
        // unit's position in the node's myUnit list.
        String sind = "[" + start.dx + ";" +
                start.dy + ";" + start.dm.get(start.myUnit.indexOf(this)) + ";" +
                end.dx + ";" + end.dy + ";" + end.dm.get(end.myUnit.indexOf(this)) + "]";
        displace=new Mymat(sind);
        // Multiplying the global end displacements by getK gives the end forces in global axes.
        // The lines below project them onto the member axis.
        inerforce = displace.leftMul(getK());
        getTriangle();
        double cos = urad[0], sin = urad[1];
        double f1x=inerforce.getValue(1,1);
        double f1y=inerforce.getValue(2,1);
        double f1m=inerforce.getValue(3,1);
        double f2x=inerforce.getValue(4,1);
        double f2y=inerforce.getValue(5,1);
        double f2m=inerforce.getValue(6,1);
        // Axial force is each end force projected on the unit direction, with the end sign flipped
        // so tension reads the same at both ends.
        forceNs = (float) ( f1x *cos+  f1y *sin);
        forceNe = - (float) ( f2x *cos+  f2y *sin);
        // The axial uniform load adds half its total q·L to each end value.
        double extraN = axialUniForce * getLength() / 2;
        forceNe -= (float) extraN;
        forceNs += (float) extraN;
        // The transverse uniform load likewise shifts each end shear by q·L/2.
        double extraQ = uniForcevalue * getLength() / 2;
        forceQs = (float) ( - f1x * sin +  f1y * cos  -  extraQ);
        forceQe =(float) ( f2x * sin -  f2y * cos + extraQ);
        forceMs = (float) f1m;
        forceMe = (float) f2m;
        // 集中力单独计算
        for (int j=0;j<myForce.size();j++ ){
            Force temp=myForce.get(j);
            // kind 4 marks a point load. Its first and third components concentraForce(0) and
            // concentraForce(2) adjust the start and end shear.
            if (temp.kind==4) {
                forceQs += temp.concentraForce(0).Forcevalue;
                forceQe -= temp.concentraForce(2).Forcevalue;
            }
        }
    }

    // 返回某个点的均布力对弯矩的贡献
    public float getUniMoment(float proportion){
        // 单元的长度
        float leth = (float) getLength();
        float l = 0;
        // 如果存在力作用在该单元上面
        for (int j=0;j<myForce.size();j++ ) {
            Force temp = myForce.get(j);//单元上的某个集中力
            if(temp.kind == 4)//如果是集中力
            {
                // 位置在集中力作用点之前
                if(proportion < temp.bili)
                {
                    float chuwj = temp.concentraForce(1).Forcevalue;
                    float offset =  temp.concentraForce(0).Forcevalue ;
                    // Before the load point only the moment term and the linear shear term count.
                    // After it, the term below also subtracts the load times its distance from the
                    // load point.
                    l = l + chuwj + offset * leth * proportion;
                }
                // 前者是扭矩的叠加，后者是不均匀分布造成剪力对弯矩的贡献
                else
                {
                    float chuwj = temp.concentraForce(1).Forcevalue;
                    float offset = temp.concentraForce(0).Forcevalue ;
                    l = (float) (l + chuwj + offset * leth * proportion - temp.Forcevalue * leth * (proportion - temp.bili));
                }
            }
        }
        // With m = qL²/2, the result at p=0 is qL²/12. For q=2 and L=3, m=9, giving 1.5 at the
        // ends and 1.5−2.25 = −0.75 at midspan.
        float m = uniForcevalue * leth * leth / 2;
        return m / 6 - m * proportion * (1-proportion)+l;
    }

    //获取该单元的剪力为零的位置
    public float getExtremumProport(){
        // Same signs, or a zero at either end, means shear does not cross zero inside the unit,
        // and 0 is returned. For Qs=3 and Qe=−1 the crossing is at 3/4 = 0.75.
        if (forceQe*forceQs>=0)return 0;
        return forceQs/(forceQs-forceQe);
    }

    // 返回某个单元的最大弯矩
    public float[] getMaxMoment(){
        float[] b=new float[2];
        // Without a point load the candidates are both ends and the shear-zero point. With one, they
        // are the ends and the points under each load. b holds the largest magnitude and its place.
        if (!isConcentraForce()){
            float p=getExtremumProport();
            float m=Math.abs(getMoment(p)),m0=Math.abs(getMoment(0)),m2=Math.abs(getMoment(1));
            // Strict comparisons keep the shear-zero point when it ties with an end.
            if (m<m0){ m=m0; p=0; }
            if (m<m2){ m=m2; p=1; }
            b[0]=m;
            b[1]=p;
        }
        else{
            // 对于存在集中力的单元
            float[] values=new float[myForce.size()];
            int i;
            // 对变形点进行插值
            for (i=0;i<myForce.size();i++){
                // Candidate moments are read at each load's proportion bili along the unit.
                values[i]=Math.abs(getMoment((float) myForce.get(i).bili));
            }
            // 在边界点插值
            b[0]=Math.abs(getMoment(0));
            b[1]=0;
            for (i=0;i<myForce.size();i++)
                if (values[i]>b[0]){
                    b[0]=values[i];//最大弯矩
                    b[1]=(float)myForce.get(i).bili;//最大弯矩发生的位置
                }
            float temp=Math.abs(getMoment(1));
            if (temp>b[0]){
                b[0]=temp;
                b[1]=1;
            }
        }
        return b;
    }

    //返回弯矩,proport表示距离该单元起点的比例
    public float getMoment(float proport){
        if (proport<0)return getMoment(0);
        if (proport>1)return getMoment(1);
        // The end moments are interpolated linearly, then the load contribution is removed. For
        // Ms=4 and Me=2 at p=0.5, the linear part is 4+(−2−4)·0.5 = 1.
        return forceMs+(-forceMe-forceMs)*proport-getUniMoment(proport);
    }

    public float[] getDispCord(float p,float scl){
        float  x1 = start.x,x2 = end.x,
                y1 = start.y,y2 = end.y;
        double dx1 = start.dx*scl,dx2 = end.dx*scl ,
                dy1 = start.dy*scl,dy2 = end.dy*scl ;

        // urad is shared with getTriangle and getDisp. Whichever of them runs first fills it, and
        // urad[2..3] hold the direction rotated by 90°, the unit's normal.
        if (urad==null){
            double rad=Math.atan2(y2-y1,x2-x1);
            double cos=Math.cos(rad),sin=Math.sin(rad);
            cos=Round.round(cos,8);
            sin=Round.round(sin,8);
            urad=new double[4];
            urad[0]=cos;urad[1]=sin;
            urad[2]=0;urad[3]=0;

            rad+=Math.PI/2;
            cos=Math.cos(rad);
            sin=Math.sin(rad);
            cos=Round.round(cos,8);
            sin=Round.round(sin,8);
            urad[2]=cos;urad[3]=sin;
        }

        tary=new double[]{start.getdM(this), end.getdM(this)};
        double t1=tary[0]*scl,t2=tary[1]*scl;
        double cos1 = urad[0], sin1 = urad[1],
                cos2 = urad[2], sin2 = urad[3];
        dx1+=x1;
        dx2+=x2;
        dy1+=y1;
        dy2+=y2;
        // l is the chord of the displaced ends along the unit axis, and qy is their relative
        // offset across it.
        double l=(dy2 - dy1) * sin1 + (dx2 - dx1) * cos1;
        double qy = (dy2 - dy1) * cos1 - (dx2 - dx1) * sin1;

        double x=dx1+l*cos1*p;
        double y=dy1+l*sin1*p;
        // This is the rotation part of the cubic shape, zero at both ends. The next line scales
        // the relative offset by p²(3−2p), which runs from 0 at p=0 to 1 at p=1.
        double my=p*t1*(p-1)*(p-1)-(1-p)*t2*p*p;
        qy=p*qy*p*(3-2*p);

        double leth= getLength();
        double uniy=leth*leth*leth*leth*uniForcevalue;
        // The bracket vanishes at both ends and equals 0.125 at p=0.5, so the midspan sag is
        // qL⁴/(384·EI) times scl.
        uniy*=2*(0.5-p)*(0.5-p)*(0.5-p)*(0.5-p)-p*p+p-0.125;
        uniy=scl*uniy/48/EI;

        double ally=my+qy+uniy;
        // The total transverse deflection is laid off along the normal, starting from the
        // displaced point on the chord.
        x+= ally *cos2;
        y+= ally *sin2;

        return new float[]{(float)x,(float)y};
    }

    //返回该位置的y坐标的扰动
    public float getDisp(float p){
        // p表示相对长度
        float  x1 = start.x, x2 = end.x,y1 = start.y, y2 = end.y;
        //位移系数
        double dx1 = start.dx, dx2 = end.dx,dy1 = start.dy,dy2 = end.dy;

        if (urad==null){
            double rad=Math.atan2(y2-y1,x2-x1);
            double cos=Math.cos(rad),sin=Math.sin(rad);
            cos=Round.round(cos,8);
            sin=Round.round(sin,8);
            urad=new double[4];
            urad[0]=cos;urad[1]=sin;
            urad[2]=0;urad[3]=0;

            rad+=Math.PI/2;
            cos=Math.cos(rad);
            sin=Math.sin(rad);
            cos=Round.round(cos,8);
            sin=Round.round(sin,8);
            urad[2]=cos;urad[3]=sin;
        }

        // 两端转角
        double t1=start.getdM(this),t2=end.getdM(this);
        double cos1 = urad[0], sin1 = urad[1],
                cos2 = urad[2], sin2 = urad[3];

        // 起点位移在单元垂直方向上的分量
        double y0=dx1*cos2+dy1*sin2;
        dx1+=x1;
        dx2+=x2;
        dy1+=y1;

        double qy = (dy2+y2 - dy1) * cos1 - (dx2 - dx1) * sin1;
        // 这部分绘画的是弯矩引起的变形
        double my=p*t1*(p-1)*(p-1)-(1-p)*t2*p*p;
        // 这部分绘画的是相对位置差值引起的变形
        qy=p*qy*p*(3-2*p);

        double leth= getLength();
        double uniy=leth*leth*leth*leth*uniForcevalue;
        uniy=uniy*(2*(0.5-p)*(0.5-p)*(0.5-p)*(0.5-p)-p*p+p-0.125)/48/EI;

        double ally=my+qy+uniy+y0;

        return (float) ally;
    }

    // 计算该单元的方向余弦
    private void getTriangle(){
        if (urad==null){
            float  x1 = start.x,x2 = end.x,
                    y1 = start.y,y2 = end.y;
            // The angle is computed once and kept, and getK and getInterForce rely on this shared
            // cache.
            double rad=Math.atan2(y2-y1,x2-x1);
            double cos=Math.cos(rad),sin=Math.sin(rad);
            cos= Round.round(cos,8);
            sin= Round.round(sin,8);
            urad=new double[4];
            urad[0]=cos;urad[1]=sin;
            urad[2]=0;urad[3]=0;

            rad+= Math.PI /2;
            cos=Math.cos(rad);
            sin=Math.sin(rad);
            cos= Round.round(cos,8);
            sin= Round.round(sin,8);
            urad[2]=cos;urad[3]=sin;
        }
    }

    // 输出该单元的文本
    public String toScript(){
        /*单元:(结点,结点,E=, I=, A=,W1=,W2=)	*/
        String n="单元:(结点"+(start.index+1)+",结点"+(end.index+1)+",E="+E+
                ",I="+I+",A="+A+",W1="+W1+",W2="+W2+")";
        // This text parses back through the String constructor, provided node indices still match
        // list positions.
        return n;
    }

    //判断单元上是否有集中力
    public boolean isConcentraForce() {
        // True as soon as any force has kind 4.
        if (!myForce.isEmpty()){
            for (int j=0;j<myForce.size();j++ ) {
                if(myForce.get(j).kind==4)return true;
            }
            return false;
        }
        return false;
    }

    //返回单元上的所有集中力并按顺序排序
    public Force[] ReturnConcentraForce(){
        // An empty force list gives null, but a list with no kind-4 forces gives an empty array.
        if (!myForce.isEmpty()){
            Force[] res  =new Force[myForce.size()];
            int jishu=0;
            for (int j=0;j<myForce.size();j++){
                Force temp=myForce.get(j);
                if(temp.kind==4) res[jishu++]=temp;
            }
            Force[] tempres=new Force[jishu];
            for (int i=0;i<jishu;i++) tempres[i]=res[i];
            // A bubble sort orders the point loads by ascending bili, their proportion along the
            // unit.
            for (int i=0;i<tempres.length;i++)
                for (int j=0;j<tempres.length-1;j++){
                    if (tempres[j].bili>tempres[j+1].bili){
                        Force temp=tempres[j+1];
                        tempres[j+1]=tempres[j];
                        tempres[j]=temp;
                    }
                }
            return tempres;
        }
        return null;
    }
}
