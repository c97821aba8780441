package hk.com.dratero.android.grid;

/**
 * The grid with occupied and free cells
 */
public class OccupancyGrid {
	
	private int width=0;
	private int height=0;
	
	private boolean[][] cells=null;
	
	public OccupancyGrid(int xCells, int yCells) {
		
		this.width=xCells;
		this.height=yCells;
		
		cells=new boolean[xCells][yCells];
		
		for (int i=0; i<xCells; i++) {
			
			for (int j=0; j<yCells; j++) {
				
				cells[i][j]=false;
			}
		}	
	}
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param xLength in cells
	 * @param yLength in cells
	 * @return True if success
	 */
	public boolean tryFill(int x, int y, int xLength, int yLength) {
		
		boolean result=false;
		
		if (!isOccupied(x, y, xLength, yLength)) {
			
			fillRect(x, y, xLength, yLength);
			
			result=true;
		}
		
		return result;
	}
	
	public void clearRect(int x, int y, int width, int height){
		setRect(x, y, width, height, false);
	}
	
	public void fillRect(int x, int y, int width, int height){
		setRect(x, y, width, height, true);
	}
	
	private void setRect(int x, int y, int width, int height, boolean occupied){
		// the end is taken from the unclamped start
		int xTo=(x+width>this.width) ? this.width : x+width;
		int yTo=(y+height>this.height) ? this.height : y+height;
		
		if (x<0) {
			x=0;
		}
		if (y<0) {
			y=0;
		}
		
		for (int i=x; i<xTo; i++) {	
			for (int j=y; j<yTo; j++) {		
				cells[i][j]=occupied;
			}
		}
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @param xLength in cells
	 * @param yLength in cells
	 * @return true - if occupied, false - if not
	 */
	public boolean isOccupied(int x, int y, int xLength, int yLength) {
		
		if (xLength<=0 || yLength<=0) {
			
			return false;
		}
		
		if (x<0 || y<0 || x + xLength > this.width || y +yLength > this.height) {
			
			return true;
		}
		
		for (int i=0; i<xLength; i++) {
			
			for (int j=0; j<yLength; j++) {
				
				if (cells[x+i][y+j]) {
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Find vacant slot in the grid with given size, searching around x, y
	 * @param x
	 * @param y
	 * @param xLength in cells
	 * @param yLength in cells
	 * @return array with two numbers - [x, y], or null if no slot of that size is free
	 */
	public int[] findFreeSlot(int x, int y, int xLength, int yLength) {
		int[] managenment = new int[2];
		return searchSlot(x, y, xLength, yLength, managenment) ? managenment : null;
	}

    private boolean searchSlot(int x, int y, int xLength, int yLength, final int[]managenment){

        if (xLength > width || yLength > height) {
            return false;
        }

        if (fitAt(x, y, xLength, yLength, managenment)) {

            return true;
        }

        int layersCount=Math.max(x, width-x-1);
        layersCount=Math.max(layersCount, y);
        layersCount=Math.max(layersCount, height-y-1);

        for (int i=1; i<=layersCount; i++) {

            if (searchRing(x, y, i, xLength, yLength, managenment)) {

                return true;
            }
        }

        return false;
    }
	
	final boolean inBounds(int x, int y){
		return x >= 0 && x < width && y >= 0 && y < height;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		for(int y=0; y<height; y++){
			for(int x=0; x<width; x++){
				sb.append(cells[x][y]?"":".").append(" ");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Stores x, y in management if the rect at x, y is free
	 * @param x
	 * @param y
	 * @param xLength in cells
	 * @param yLength in cells
	 * @return true if the rect is free
	 */
	private boolean fitAt(int x, int y, int xLength, int yLength, final int[] management) {
		
		if (!isOccupied(x, y, xLength, yLength)) {
			
			management[0]=x;
            management[1]=y;
			
			return true;
		}
		return false;
	}
	
	/**
	 * Search free slot on the concentric ring around x, y
	 * @param x 
	 * @param y
	 * @param ringRadius
	 * @param xLength
	 * @param yLength
	 * @param management
	 * @return boolean
	 */
	public boolean searchRing(int x, int y, int ringRadius, int xLength, int yLength, int management[]) {
		
		if (!inBounds(x, y)) {
			
			return false;
		}
		
		if (fitAt(x - ringRadius, y, xLength, yLength, management)) {
			
			return true;
		}
		if (fitAt(x + ringRadius, y, xLength, yLength, management)) {
			
			return true;
		}
		if (fitAt(x, y - ringRadius, xLength, yLength, management)) {
			
			return true;
		}
		if (fitAt(x, y + ringRadius, xLength, yLength, management)) {
			
			return true;
		}
		
		for (int i=1; i<ringRadius; i++) {
			
			if (fitAt(x - ringRadius, y - i, xLength, yLength, management)) {
				
				return true;
			}
			if (fitAt(x - ringRadius, y + i, xLength, yLength, management)) {
				
				return true;
			}
			if (fitAt(x + ringRadius, y - i, xLength, yLength, management)) {
				
				return true;
			}
			if (fitAt(x + ringRadius, y + i, xLength, yLength, management)) {
				
				return true;
			}
			//----
			if (fitAt(x - i, y - ringRadius, xLength, yLength, management)) {
				
				return true;
			}
			if (fitAt(x + i, y - ringRadius, xLength, yLength, management)) {
				
				return true;
			}
			if (fitAt(x - i, y + ringRadius, xLength, yLength, management)) {
				
				return true;
			}
			if (fitAt(x + i, y + ringRadius, xLength, yLength, management)) {
				
				return true;
			}
		}
		//Corners
		if (fitAt(x - ringRadius, y - ringRadius, xLength, yLength, management)) {
			
			return true;
		}
		if (fitAt(x + ringRadius, y - ringRadius, xLength, yLength, management)) {
			
			return true;
		}
		if (fitAt(x + ringRadius, y + ringRadius, xLength, yLength, management)) {
			
			return true;
		}
		return fitAt(x - ringRadius, y + ringRadius, xLength, yLength, management);
	}
}
