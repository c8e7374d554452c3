/*
 * Rounds to scale decimal places, ties away from zero, via BigDecimal.
 */
package renreVex;

import java.math.BigDecimal;

public class Round {
	public static double round(double value, int scale) {
		BigDecimal b = new BigDecimal(value);
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
