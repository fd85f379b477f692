/*
 * Samples a quarter ellipse: entry i is a * sqrt(1 - (i/size - 1)^2), truncated, rising from 0 at
 * i = 0 toward a.
 */
package unnamed;

public final class EllipseProfile {

	private static int ellipseHeight(double x, double a, double size) {
		x = x / size;
		x = x - 1.0;
		return (int) (Math.sqrt(1 - x * x) * a);
	}
	
	
	public final int[] computeProfile(int a, int size) {
		
		int[] profile = new int[size];
		
		for (int i = 0; i < size; ++i) {
			profile[i] = ellipseHeight(i, a, size);
		}
			
		return profile;
		
	}
	
	
}
