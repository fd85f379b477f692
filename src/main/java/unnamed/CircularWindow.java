/*
 * Computes windowSize + 1 ring indices around a position in a ring of length items, wrapping past
 * either end back into 0 to length - 1.
 */
package unnamed;

public final class CircularWindow {
	
	public CircularWindow(int length, int windowSize) {
		this.length = length;
		this.windowSize = windowSize;
		this.halfWindow = windowSize >> 1;
		this.indexBuffer = new int[windowSize + 1];
		
	}
	
	/**
	 * Returns the same shared buffer, overwritten on every call; e.g. length 10, windowSize 4,
	 * index 0, offset 0 gives 8, 9, 0, 1, 2.
	 */
	public final int[] windowIndices(int index, int offset) {
		
		
		for (int i = 0; i < windowSize + 1; ++i) {
			if (offset < 0) {
				offset = 0;
			}
			int itemIndex = index - halfWindow + i - offset;
			if (itemIndex < 0) {
				itemIndex = length + itemIndex;
			}
			
			if (itemIndex >= length) { 
				itemIndex = itemIndex - length;
			}
			
			indexBuffer[i] = itemIndex;
		}
		
		return indexBuffer;
		
				
	}
	
	private int windowSize;
	private int halfWindow;
	public int length;
	private int[] indexBuffer;
	
}
