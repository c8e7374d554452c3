/*
 * Holds a dense matrix of doubles as an array of rows with cached row and column counts, built
 * from sizes, arrays, text, another matrix or an identity size. Instance methods multiply,
 * transpose, invert by Gauss-Jordan elimination and apply row operations in place. Static methods
 * add, subtract, scale and divide, and return new matrices. Multiplication and inversion check
 * sizes and return an empty 0 by 0 matrix on a mismatch.
 */
package renreVex;

public class Mymat {
	private int row;
	private int col;
	/**
	 * Indexed from 0 here, while getValue and setValue2 take 1-based positions; row and col are
	 * not updated if this array is replaced.
	 */
	public double[][] matinfo;

	public String Text() {
		return spillout();
	}

	public int[] getSize() {
		int[] size = { row, col };
		return size;
	}

	public Mymat() {
		row = 0;
		col = 0;
		matinfo = new double[0][];
	}

	public Mymat(int r, int c) {
		row = r;
		col = c;
		matinfo = new double[r][c];
	}

	/**
	 * Shares the given array rather than copying it; col comes from the first row, so info needs
	 * at least one row.
	 */
	public Mymat(double[][] info) {
		matinfo = info;
		row = info.length;
		col = info[0].length;
	}

	/**
	 * Builds the n by n identity; new rows start at zero, so only the diagonal is set.
	 */
	public Mymat(int n) {
		double[][] m = new double[n][];
		for (int i = 0; i < n; i++) {
			m[i] = new double[n];
			m[i][i] = 1;
		}
		row = n;
		col = n;
		matinfo = m;
	}

	/**
	 * Parses text such as "[1,2;3,4]": splitting on brackets leaves the body in parts[1], then
	 * rows split on ';' and cells on ','. That example gives a 2 by 2 matrix, and col ends up as
	 * the last row's cell count.
	 */
	public Mymat(String str) {
		String[] parts = str.split("\\[|\\]");
		int i, l, j, q;
		for (i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		String re = parts[1];
		String[] rowStrs = re.split(";");
		l = rowStrs.length;
		row = l;
		matinfo = new double[row][];
		for (i = 0; i < row; i++) {
			String[] cells = rowStrs[i].split(",");
			q = cells.length;
			col = q;
			matinfo[i] = new double[col];
			for (j = 0; j < col; j++) {
				matinfo[i][j] = Double.parseDouble(cells[j]);
			}
		}
	}

	/**
	 * Deep copy, so later changes to either matrix do not affect the other.
	 */
	public Mymat(Mymat b) {
		this.col = b.col;
		this.row = b.row;
		this.matinfo = new double[row][];
		for (int i = 0; i < row; i++) {
			matinfo[i] = new double[col];
			for (int j = 0; j < col; j++) {
				matinfo[i][j] = b.matinfo[i][j];
			}
		}
	}

	/**
	 * Rows are separated by ';' plus a line break and cells by ','; a 2 by 2 matrix prints as
	 * [1.0,2.0;\r\n3.0,4.0\t], and one with no rows or columns prints "[ ]".
	 */
	public String spillout() {
		String out = "";
		if (row < 1 || col < 1) {
			out = "[ ]";
		} else {
			out = "[";
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					out += matinfo[i][j] + (j < col - 1 ? "," : "");
				}
				if (i < row - 1) {
					out += ";\r\n";
				}
			}
			out += "\t]";
		}
		return out;
	}

	/**
	 * Takes 1-based positions, so (1,1) is matinfo[0][0].
	 */
	public void setValue2(int r, int c, double info) {
		matinfo[r-1][c-1] = info;
	}

	public double getValue(int r, int c) {
		return matinfo[r-1][c-1]; 
	}

	/**
	 * Entry (i,j) sums row i of this times column j of rmat over col terms, so [1,2] times [3;4]
	 * gives [11]. res is reassigned locally and the caller's object is not filled; only the return
	 * value carries the product.
	 */
	public Mymat rightMul(Mymat rmat, Mymat res) {
		if (col == rmat.row) {
			double[][] matin = new double[row][];
			for (int i = 0; i < row; i++) {
				matin[i] = new double[rmat.col];
				for (int j = 0; j < rmat.col; j++) {
					matin[i][j] = 0;
					for (int k = 0; k < col; k++) {
						matin[i][j] += matinfo[i][k] * rmat.matinfo[k][j];
					}
				}
			}
			res = new Mymat(matin);
		} else {
			res = new Mymat(0, 0);
		}
		return res;
	}

	public Mymat rightMul(Mymat rmat) {
		Mymat res;
		if (col == rmat.row) {
			double[][] matin = new double[row][];
			for (int i = 0; i < row; i++) {
				matin[i] = new double[rmat.col];
				for (int j = 0; j < rmat.col; j++) {
					double sum=0;
					for (int k = 0; k < col; k++) {
						sum += matinfo[i][k] * rmat.matinfo[k][j];
					}
					matin[i][j]=sum;
				}
			}
			res = new Mymat(matin);
		} else {
			res = new Mymat(0, 0);
		}
		return res;
	}

	/**
	 * Computes lmat times this, the reverse order of rightMul.
	 */
	public Mymat leftMul(Mymat lmat) {
		Mymat res;
		if (lmat.rightMul(this) != null) {
			res = lmat.rightMul(this);
		} else {
			res = new Mymat(0, 0);
		}
		return res;
	}

	/**
	 * Sizes are the larger row and column counts of the two, and getValue reads every cell in that
	 * range from both operands, so both need that full size.
	 */
	public static Mymat mJia(Mymat a, Mymat b) {
		int r1 = a.getSize()[0];
		int c1 = a.getSize()[1];
		int r2 = b.getSize()[0];
		int c2 = b.getSize()[1];
		if (r1 < r2) {
			r1 = r2;
		}
		if (c1 < c2) {
			c1 = c2;
		}
		double[][] minfo = new double[r1][];
		for (int i = 0; i < r1; i++) {
			minfo[i] = new double[c1];
			for (int j = 0; j < c1; j++) {
				double v1=a.getValue(i+1, j+1);
				double v2=b.getValue(i+1, j+1);
				minfo[i][j] =v1+v2;
			}
		}
		return new Mymat(minfo);
	}

	/**
	 * Works on a copy, so a is unchanged.
	 */
	public static Mymat mJia(Mymat a, double plus) {
		Mymat res = new Mymat(a);
		int r = res.getSize()[0];
		int c = res.getSize()[1];
		for (int i = 0; i < r; i++) {
			for (int j = 0; j < c; j++) {
				res.matinfo[i][j] += plus;
			}
		}
		return res;
	}

	public static Mymat mJia(double plus,Mymat a) {
		return mJia(a,plus);
	}

	public static Mymat mCheng(Mymat a, double plus) {
		Mymat res = new Mymat(a);
		int r = res.getSize()[0];
		int c = res.getSize()[1];
		for (int i = 0; i < r; i++) {
			for (int j = 0; j < c; j++) {
				res.matinfo[i][j] *= plus;
			}
		}
		return res;
	}

	public static Mymat mCheng(double plus, Mymat a) {
		 return mCheng(a,plus);
	}

	public static Mymat mCheng(Mymat a, Mymat b) {
		return a.rightMul(b);
	}

	/**
	 * Subtraction is addition of b scaled by -1.
	 */
	public static Mymat mJian(Mymat a, Mymat b) {
		return mJia(a,mCheng(b,-1));
	}

	public static Mymat mJian(double p, Mymat b) {
		return mJia(p,mCheng(b,-1));
	}

	 public static Mymat mJian(Mymat b,double p) {
		return mJia(b,-p);
	 }

	/**
	 * A zero divisor returns an empty default matrix instead of scaling by infinity.
	 */
	public static Mymat mChu(Mymat a, double i) {
		if (i != 0) {
			return mCheng(a, 1 / i);
		} else {
			return new Mymat();
		}
	}

	/**
	 * Multiplies by the inverse of b; a non-square or singular b gives a 0 by 0 inverse.
	 */
	public static Mymat mChu(Mymat a, Mymat b) {
		 return a.rightMul(b.getInv1());
	 }

	/**
	 * Zeroes the 1-based row and writes 1 on its diagonal cell, which needs col greater than
	 * select - 1.
	 */
	public void clearRow1(int select) {
		int r = select - 1;
		int c = this.getSize()[1];
		for (int i = 0; i < c; i++) {
			matinfo[r][i] = 0;
		}
		matinfo[r][r] = 1;
	}

	public void clearRow2(int select) {
		int r = select - 1;
		matinfo[r][0] = 0;
	}

	private Mymat SetUnit(int size) {
		double[][] data = new double[size][size];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				data[i][j] = (i == j) ? 1 : 0;
			}
		}
		return new Mymat(data);
	}

	/**
	 * Returns the 0-based row at or below row with the largest signed value in column row; on ties
	 * the earlier row stays.
	 */
	public int Pivot(int row) {
		int index = row;
		for (int i = row + 1; i < this.row; i++) {
			if (matinfo[i][row] > matinfo[index][row]) {
				index = i;
			}

		}
		return index;
	}

	public void Exchange(int i, int j) {
		double temp;
		for (int k = 0; k < col; k++) {
			temp = matinfo[i][k];
			matinfo[i][k] = matinfo[j][k];
			matinfo[j][k] = temp;
		}
	}

	/**
	 * Adds mul times row src into row index, the elimination step; both indices are 0-based.
	 */
	public void MultipleAdd(int index, int src, double mul) {
		for (int j = 0; j < col; j++) {
			matinfo[index][j] += matinfo[src][j] * mul;
		}
	}

	public void Multiple(int index, double mul) {
		for (int j = 0; j < col; j++) {
			matinfo[index][j] *= mul;

		}

	}

	/**
	 * Gauss-Jordan elimination on [A | I]. After every column is cleared the left half is
	 * diagonal, so dividing by it gives the inverse. For example, [2 | 1] gives 1/2 = 0.5. A
	 * singular matrix gives an empty 0 by 0 matrix.
	 */
	public Mymat getInv1() {
		// Non-square input skips elimination and falls to the empty result below.
		if (row == col) {
			// augmented matrix [A | I]
			double[][] transmat = new double[row][];
			for (int i = 0; i < row; i++) {
				transmat[i] = new double[col * 2];
				// col + i places the identity block to the right of the copied entries.
				transmat[i][col + i] = 1;
				for (int j = 0; j < col; j++) {
					transmat[i][j] = matinfo[i][j];
				}
			}
			for (int i = 0; i < row; i++) {
				// Each pass returns a new array for column i, so transmat must be reassigned.
				transmat = invTran(transmat, i);
				if (transmat == null)
					return new Mymat(0, 0);
			}
			double[][] resmat = new double[row][];
			for (int i = 0; i < row; i++) {
				resmat[i] = new double[col];
				for (int j = 0; j < col; j++) {
					resmat[i][j] = transmat[i][col + j] / transmat[i][i];
				}
			}
			return new Mymat(resmat);
		} else {
			return new Mymat(0, 0);
		}
	}

	/**
	 * If the pivot is zero, rows below with a nonzero entry in column n are swapped in, then every
	 * other row subtracts the pivot row times mat[i][n]/mat[n][n]. For [[2,1,1,0],[4,3,0,1]] and n
	 * = 0, row 1 becomes [0,1,-2,1]. Returns null if n is out of range or no nonzero pivot is
	 * found.
	 */
	public double[][] invTran(double[][] mat, int n) {
		int r = mat.length;
		double[][] newmat = new double[r][];
		int c = mat[0].length;
		if (n < 0 || n >= r) {
			newmat = null;
		} else {
			if (mat[n][n] == 0) {
				for (int i = n + 1; i < r; i++) {
					if (mat[i][n] != 0) {
						// Swaps change the caller's array in place.
						double[] midtran = mat[i];
						mat[i] = mat[n];
						mat[n] = midtran;
					}
				}
			}
			if (mat[n][n] == 0) {
				newmat = null;
			} else {
				for (int i = 0; i < r; i++) {
					// 首先将除主元列外其它元素简化
					if (i == n) {
						// The pivot row is kept unscaled and shares its array with mat.
						newmat[i] = mat[n];
					} else {
						newmat[i] = new double[c];
						for (int j = 0; j < c; j++) {
							newmat[i][j] = mat[i][j] - mat[n][j] * mat[i][n] / mat[n][n];
						}
					}
				}
			}
		}
		return newmat;
	}

	/**
	 * Entry (i,j) moves to (j,i) in a new col by row matrix.
	 */
	public Mymat getTrans() {
		Mymat bmat = new Mymat(col, row);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				bmat.matinfo[j][i] = this.matinfo[i][j];
			}
		}
		return bmat;
	}
}
