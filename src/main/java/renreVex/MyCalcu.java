/*
 * sign returns 1 for even i, -1 for odd i, negatives included.
 */
package renreVex;

public class MyCalcu {
    public static float sign(int i){return i%2==0?1:-1;}
}
