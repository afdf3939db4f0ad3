import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Draws a peak level indicator bar. Cells below the low threshold, between
 * the thresholds and above the high threshold are drawn in different colors.
 */
public class RecordingLevelIndicatorVimas extends JComponent implements
      InterfaceComponentListener {
   private static final int BAR_STEP = 8;
   private static final int ZERO = 0;
   private static final int BAR_WIDTH = 7;
   private static int barHeight = BAR_STEP;
   private static final int FULL_SCALE = 32768;
   private Image buffer;
   private Graphics bufferGraphics;
   private double lowThreshold, highThreshold; 
   private Color shadowColor;
   private int backgroundRgb, lowColor, midColor, highColor;
   private boolean bordered;
   private int level = ZERO;
   private int columnCount = ZERO, rowCount = ZERO, width = 100, height = 18;
   private Hashtable properties = null;

   static long lastUpdate = 0;
   static long now = 0;

   public RecordingLevelIndicatorVimas(Hashtable props, int parameters[]) {
	  this.properties = props;
      init(parameters);
      this.setDoubleBuffered(true);
   }

   public void configure() {
	   this.height = this.getBounds().height;
	   this.width = this.getBounds().width;
	   this.barHeight = this.height;
	   this.columnCount = this.width / BAR_STEP;
	   this.rowCount = this.height / BAR_STEP;
   }


   private String getProperty(String propName, String defaultValue) {
      if(NativeAudio.C==0)
      {
      if (!this.properties.containsKey(propName)) {
         return defaultValue;
      }
      }
	  return (String) this.properties.get(propName);

   }



   public void init(int parameters[]) {

      try {
         this.lowThreshold = Integer.parseInt(this.getProperty(decodeString("f\u001d:u\u0017N\u00071n8@\u0004\u0012y\u0002J\u001f"), decodeString("\u001eEn,D"))) / (double) FULL_SCALE;
         this.highThreshold = Integer.parseInt(this.getProperty(decodeString("f\u001d:u\u0017N\u00071n<F\u00146P\u0011Y\u00162"), decodeString("\u001dEn,D"))) / (double) FULL_SCALE;
         this.backgroundRgb = parameters[0];
         this.shadowColor = new Color(this.backgroundRgb).darker();
         this.lowColor = parameters[1];
         this.midColor = parameters[2];
         this.highColor = parameters[3];
         this.bordered = Boolean.valueOf(
               this.getProperty(decodeString("f\u001d:u\u0017N\u00071n6@\u0001:y\u0006"), decodeString("[\u0001+y"))).booleanValue();
      }
      catch (Exception e) {
         e.printStackTrace();
      }

   }


   public void start() {
   }

   public void stop() {
   }

   public void destroy() {
   }

   /**
    * Stores the level and repaints, at most once every 100 ms.
    * @param newLevel int, level to represent
    */
   public void setIndicatorValue(int newLevel) {
	   if(NativeAudio.C==0)
	   {
	      if (lastUpdate==0)
	      {
	    	  lastUpdate = new Date().getTime();
	      }
	      now  = new Date().getTime();
	      if (now - lastUpdate < 100 )
	      {
	         return;
	      }
	   }
	   else if (lastUpdate < 0)
	   {
	      return;
	   }
      lastUpdate = new Date().getTime();
      this.level = newLevel;
      this.repaint();
   }

   /**
    * Draws bars. Is invoked in paint. 
    * Bars (cells) absent for the given graphics and resolution will not be drawn
	 * (will be over painted by background.)
    * @param graphics Graphics
    */
   private void drawBars(Graphics graphics) {

	double cellEnd;
	int row = this.bordered ? 1 : 0;
	if(NativeAudio.C==0)
	{
    if(this.bordered) {
    	int x0=0;
    	int y0=0;
		graphics.setColor(this.shadowColor);
		graphics.fillRect(x0, y0, this.width, this.height);
		this.draw3DBorders(graphics, shadowColor, x0, y0, width,
				y0 + barHeight + 1, false);

		Color lowBarColor = new Color(lowColor);
		Color midBarColor = new Color(midColor);
		Color highBarColor = new Color(highColor);
		
		
	  int column = 1;
	  while (column < columnCount) {
		  cellEnd = column * BAR_STEP;
		  int levelEnd = width * level / FULL_SCALE;
		  if (cellEnd >= levelEnd)
		  {
			  break;
		  }
		  int sign=cellEnd < width * lowThreshold ? -1:
		       cellEnd == width * lowThreshold? 0 : 1;
		  if (sign < 0 && cellEnd > ZERO + 1) {
		   	  graphics.setColor(lowBarColor);
		   	  int cellX = x0 + (column - 1) * BAR_STEP+1;
		   	  graphics.fillRect(cellX, ZERO, BAR_WIDTH, barHeight);
		  	  this.draw3DBorders(graphics, lowBarColor, cellX, ZERO,
		  			                  cellX + BAR_WIDTH,
		  			                  ZERO + barHeight, true);
		  } else {
			  sign=cellEnd < width * highThreshold ? -1:
			       cellEnd == width * highThreshold? 0 : 1;
			  if (sign < 0 && cellEnd > width * lowThreshold) {
		    graphics.setColor(midBarColor);
		    int cellX = x0 + (column - 1) * BAR_STEP+1;
		    graphics.fillRect(cellX, ZERO, BAR_WIDTH, barHeight);
		    this.draw3DBorders(graphics, midBarColor, cellX, ZERO,
		                          cellX + BAR_WIDTH,
		                          ZERO + barHeight, true);
			  } else if (cellEnd < width && cellEnd > width * highThreshold) {
			  graphics.setColor(highBarColor);
			  int cellX = x0 + (column - 1) * BAR_STEP +1;
		    graphics.fillRect(cellX, ZERO, BAR_WIDTH, barHeight);
		    this.draw3DBorders(graphics, highBarColor, cellX, ZERO,
		                          cellX + BAR_WIDTH,
		                          ZERO + barHeight, true);
			  }
		  }
		column++;
	  }
	  return;
	 }

		graphics.fillRect(-1, BAR_WIDTH, barHeight + 2,
          height - BAR_WIDTH - 2);

	    graphics.setColor(Color.gray);
	    graphics.drawLine(-1, BAR_WIDTH, -1 + barHeight, BAR_WIDTH);
	    graphics.drawLine(-1, BAR_WIDTH, -1,
			                    height - 5 + 1);
	    row = 1;
	}
	while (row < rowCount) {
     int rowEnd = row * BAR_STEP;
     int ___m = height * level / FULL_SCALE;

     if(NativeAudio.C==0)
     {
     if (rowEnd >= ___m)
     {
    	 break;
     }
      graphics.setColor(new Color(lowColor));
      rowEnd = row;
      ___m = BAR_STEP;
     }

      rowEnd *= ___m;
      double threshold = height * lowThreshold;

      int return_value = rowEnd<threshold? -1:
    		             rowEnd==threshold? 0 : 1;
      if(NativeAudio.C==0)
      {
       if (return_value < 0) {

         rowEnd = row * BAR_STEP;
         ___m = 5;
           if (rowEnd > ___m)
           { 
        	 graphics.fillRect(0, height - row * BAR_STEP,
        			 barHeight,
                              BAR_WIDTH);
           }
        }

      graphics.setColor(new Color(midColor));
      rowEnd = row;
      ___m = BAR_STEP;

      rowEnd *= ___m;

      threshold = height * highThreshold;
      return_value = rowEnd<threshold? -1:
		       rowEnd==threshold? 0 : 1;
      if (return_value < 0)
      {
    	  rowEnd = row * BAR_STEP;
          threshold = height * lowThreshold;
          ___m = rowEnd > threshold ? 1:
        			  rowEnd == threshold? 0 : -1;
           if (___m > 0) {
          graphics.fillRect(0,
                                (height -
                                 row * BAR_STEP),
                                barHeight, BAR_WIDTH);
           }
      }
       graphics.setColor(new Color(highColor));

      return_value = row * BAR_STEP;
      }

      int bottomLimit = height - 5;
     
        if ( return_value  < bottomLimit && row * BAR_STEP>
            height * highThreshold ) {

          graphics.fillRect(0,
                                (height -
                                 row * BAR_STEP),
                                barHeight, BAR_WIDTH);

        }

        row++;
        if(NativeAudio.C!=0) break;
    }

}

/**
 * Draws background with bars.
 * @param g Graphics for this component.
 */
public void paint(Graphics g) {
	  buffer = createImage(width, height);
	  bufferGraphics = buffer.getGraphics();
      bufferGraphics.setColor(new Color(backgroundRgb));
      bufferGraphics.fillRect(0, 0, this.getSize().width, this.getSize().height);
      this.drawBars(bufferGraphics);
      g.drawImage(this.buffer, 0, 0, this);
}

   public String getAppletInfo() {
      return decodeString("}\u0016=s\u0006K\u001a0{TC\u0016(y\u0018\u000f\u001a0x\u001dL\u0012*s\u0006");
   }

   public void updateVisibility(InterfaceComponentEvent event) {
      if(NativeAudio.C==0)
      {
          if (!event.isCommand()) {
             return;
          }
      }
      String command = event.getCommand();
      String param = event.getParam();
      boolean isLevelCommand = command.equals(decodeString("\\\u0016*N\u0011L\u001c,x8J\u0005;p"));

      int newLevel = isLevelCommand ? 1 : 0;
      if(NativeAudio.C==0)
      {
	      if (!isLevelCommand)
	      {
		   return;
	      }
	      newLevel = 0;
      }
      try {
              newLevel = Integer.parseInt(param.trim());
      } catch (NumberFormatException e) {
        System.out.println(decodeString("x\u00011r\u0013\u000f\u001f;j\u0011CS(}\u0018Z\u0016d<")+e);
        e.printStackTrace();
     }
      
     this.setIndicatorValue(newLevel);
   }

   /**
    * @return Dimension
    * @see java.awt.Component#getSize()
    */
   public Dimension getSize() {
      return new Dimension(width, height);
   }

   /**
    * @return int
    * @see javax.swing.JComponent#getWidth()
    */
   public int getWidth() {
      return width;
   }

   /**
    * @return int
    * @see javax.swing.JComponent#getHeight()
    */
   public int getHeight() {
      return height;
   }

   public Dimension getPreferredSize() {
      return new Dimension(width, height);
   }


   /**
    * Draws rectangle with 3D boundary. If raised == true, then boundary is
    * sticking out, else sunk.
    * @param graphics Graphics
    * @param board Color
    * @param x1 int
    * @param y1 int
    * @param x2 int
    * @param y2 int
    * @param raised boolean
    */
   public void draw3DBorders(Graphics graphics, Color board, int x1,
                             int y1, int x2, int y2, boolean raised) {
      Color topleft = null;
      Color bottomright = null;
      if (raised) {
         topleft = board.brighter();
         bottomright = board.darker();
      }
      else {
          topleft = board.darker();
          bottomright = board.brighter();
      }
      graphics.setColor(topleft);
      graphics.drawLine(x1, y1, x2, y1);
      graphics.drawLine(x1, y1, x1, y2);
      graphics.setColor(bottomright);
      graphics.drawLine(x2, y1, x2, y2);
      graphics.drawLine(x1, y2, x2, y2);
   }
 

   private static String decodeString(String s) {
	   	final char c[] = s.toCharArray();	
	   	final int length = c.length;
	   	boolean __ws = length > 1;
	 	int i = 0;
		while(true) {
			if(__ws) {
				if(i >= length) return new String(c);
				__ws=false;
			}else
			 {
				c[i] = (char) (c[i] ^ keyGen(i));
				i++;
				if(length!=0)__ws=true;
			}
		}
		}

		private static int keyGen(int c) {
			final int mod = c % 5;
		
			switch (mod) {
		
		case 0:
			return 47;
		
		case 1:
			return 115;
		
		case 2:
			return 94;
		
		case 3:
			return 28;
		
		default:
			return 116;
		}
	}
   
}
