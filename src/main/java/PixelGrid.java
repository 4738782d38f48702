/*
 * Callers write cells into pixels with setPixel or drawLine, and paint draws them. A cell is
 * filled only when its color differs from drawnPixels, or every cell is filled after
 * requestFullRedraw, which also blacks out a 240 by 276 area first. paint then empties every cell
 * in pixels, so the whole picture must be written again before each paint, while drawnPixels keeps
 * what is on screen. The default grid is 12 columns by 24 rows of 9-pixel cells with 1-pixel gaps,
 * starting at (60,18).
 */
import javax.microedition.lcdui.Graphics;

// セル単位で描画する格子。前回描画した色から変わったセルだけを塗り直す。
public final class PixelGrid{
	private int pixels[];
	private int drawnPixels[];

	private int originX;
	private int originY;
	private int cols;
	private int rows;

	private int cellSize;
	private int gap;

	private boolean fullRedraw = false;

	//空色
	private static int emptyColor = 10;

	private PixelGrid(
		int originX
	  , int originY
	  , int cols
	  , int rows
	  , int cellSize
	  , int gap
	){
		this.originX = originX;
		this.originY = originY;
		this.cols = cols;
		this.rows = rows;

		this.cellSize = cellSize;
		this.gap = gap;

		// Both arrays are indexed row by row as y * cols + x.
		pixels     = new int[this.rows * this.cols];
		drawnPixels = new int[this.rows * this.cols];
		clearAll();
	}
	
	public PixelGrid(){
		this(60, 18, 12, 24, 9, 1);
	}

	private void clearAll(){
		for(int i = 0;i < rows * cols;i++){
			pixels[i] = emptyColor;
			drawnPixels[i] = emptyColor;
		}
		// The next paint fills every cell, not just the changed ones.
		fullRedraw = true;
	}

	public final void setPixel(int x,int y,int color){
		// Writes outside the grid are dropped without notice.
		if(x < 0)return;
		if(x >= cols)return;
		if(y < 0)return;
		if(y >= rows)return;
		pixels[y * cols + x] = color;
	}

	public final void paint(Graphics graphics){
		if(fullRedraw){
			graphics.setColor(0,0,0);
			graphics.fillRect(0,0,240,276);
		}
		for(int i = 0;i < rows * cols;i++){
			if(pixels[i] != drawnPixels[i] || fullRedraw){
				graphics.setColor(pixels[i]);
				int px = i % cols;
				int py = i / cols;
				// With the default layout, cell (2,3) is filled at x 60 + 18 + 2 = 80 and y 18 +
				// 27 + 3 = 48.
				graphics.fillRect(
					originX + (cellSize * px) + (gap * px)
				  , originY + (cellSize * py) + (gap * py)
				  , cellSize
				  , cellSize
				);
				drawnPixels[i] = pixels[i];
			}
			// Because pixels is reset after painting, a cell not rewritten before the next paint
			// is drawn as empty.
			pixels[i] = emptyColor;
		}
		fullRedraw = false;
	}

	public final void requestFullRedraw(){
		fullRedraw = true;
	}

	public final void drawLine(int x1,int y1,int x2,int y2,int color){
		int w = x1 - x2;
		int h = y1 - y2;

		// A line whose two ends are the same cell draws nothing.
		if(w == 0 && h == 0)return;
	
		//－－１　垂直線 指定色で塗る
		if(w == 0){
			//縦線の場合、とにかく 上を始点にしないといけない=>入れ替え
			if(y1 > y2){
				// XOR swap exchanges both endpoints without a temporary variable.
				x1 = x1 ^ x2;
				x2 = x1 ^ x2;
				x1 = x1 ^ x2;
	
				y1 = y1 ^ y2;
				y2 = y1 ^ y2;
				y1 = y1 ^ y2;
			}
	
			// Both ends are included, so a line from y 2 to y 5 sets four cells.
			for(int i=0; i < y2-y1+1; i++ ){
				setPixel(x1, y1 + i, color);
			}

			return;
		}
	
		//－－２　横線 指定色で塗る
		if(h == 0){
			//横線の場合、とにかく 左を始点にしないといけない=>入れ替え
			if(x1 > x2){
				x1 = x1 ^ x2;
				x2 = x1 ^ x2;
				x1 = x1 ^ x2;

				y1 = y1 ^ y2;
				y2 = y1 ^ y2;
				y1 = y1 ^ y2;
			}
	
			for(int i=0; i < x2-x1+1; i++){
				setPixel(x1 + i, y1, color);
			}
			return;
		}


		//－－３　斜めの直線
	
		//－－３－１ |xの幅|≧|yの長さ|か |xの幅|<|yの長さ|か 調べる


		//－－３－１－１　|xの幅|≧|yの長さ|なら
		if( abs(w) >= abs(h) ){
		
			//左,右の始点、終点を要す。左を始点にしないといけない=>入れ替え
			if(x1 > x2){
				x1 = x1 ^ x2;
				x2 = x1 ^ x2;
				x1 = x1 ^ x2;
				y1 = y1 ^ y2;
				y2 = y1 ^ y2;
				y1 = y1 ^ y2;
			}
		
			// w and h still hold the unswapped difference, but the quotient h/w is the same either
			// way. Each column gets y = y1 + h*i/w truncated toward zero; a line from (0,0) to
			// (4,2) sets (0,0), (1,0), (2,1), (3,1) and (4,2).
			for(int i=0; i <= abs(w); i++){
				if(w != 0){
					//左端からのx座標
					int x = x1 + i;
					//左端点からのx刻みを勘案したY割り出し
					int y = y1 + ( h*i / w );

					if(x>=0 && x<cols){
						if(y>=0 && y<rows){
							setPixel(x, y, color);
						}
					}
				}
			}
		//－－３－１－２　|xの幅|<|yの長さ|なら
		} else{
		
			//上,下の始点、終点を要す。上を始点にしないといけない=>入れ替え
			if(y1 > y2){
				x1 = x1 ^ x2;
				x2 = x1 ^ x2;
				x1 = x1 ^ x2;
	
				y1 = y1 ^ y2;
				y2 = y1 ^ y2;
				y1 = y1 ^ y2;
			}
			// Steep lines step one row at a time and derive x = x1 + w*i/h the same way.
			for(int i=0; i <= abs(h); i++ ){
				if(h != 0){
					//上端からのy座標
					int y = y1 + i;

					//上端点からのy刻みを勘案したx割り出し
					int x = x1 + (w*i / h );

					if(x>=0 && x<cols){
						if(y>=0 && y<rows){
							setPixel(x,y,color);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the magnitude; 0 yields 0.
	 */
	private static int abs(int x){
		if(x > 0){
			return x;
		} else{
			return 0-x;
		}
	}
}
