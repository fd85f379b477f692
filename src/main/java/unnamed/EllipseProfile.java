package unnamed;

public final class EllipseProfile {

	private static int ellipseHeight(double x, double a, double size) {
		x = x / size;
		x = x - 1.0;
		
		
		double xSquared = x*x;
		
		double ellipseVal = 1 - xSquared;
		xSquared = ellipseVal;
		xSquared = Math.sqrt(xSquared);		
				
		double scaledXSquared = xSquared * a;
		int xSquaredI = (int)(scaledXSquared);
		
		return xSquaredI;
	}
	
	
	public final int[] computeProfile(int a, int size) {
		
		profile = new int[size];
		
		for (int i = 0; i < size; ++i) {
			profile[i] = ellipseHeight(i, a, size);
		}
			
		return profile;
		
	}
	
	private int[] profile;
	
	
}
