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
	  int __f = NativeAudio.C;
      if(__f==0)
      {
      if (!this.properties.containsKey(propName)) {
         return defaultValue;
      }
      }
	  return (String) this.properties.get(propName);

   }



   public void init(int parameters[]) {

      try {
         this.lowThreshold = Integer.parseInt(this.getProperty(decodeString("f\u001d:u\u0017N\u00071n8@\u0004\u0012y\u0002J\u001f"), decodeString("\u001eEn,D"))) / 32768.0;
         this.highThreshold = Integer.parseInt(this.getProperty(decodeString("f\u001d:u\u0017N\u00071n<F\u00146P\u0011Y\u00162"), decodeString("\u001dEn,D"))) / 32768.0;
         this.backgroundRgb = parameters[0];
         this.shadowColor = new Color(this.backgroundRgb).darker();
         this.lowColor = parameters[1];
         this.midColor = parameters[2];
         this.highColor = parameters[3];
         this.bordered = Boolean.valueOf(
               this.getProperty(decodeString("f\u001d:u\u0017N\u00071n6@\u0001:y\u0006"), decodeString("[\u0001+y"))).booleanValue();
      }
      catch (Exception e3) {
         e3.printStackTrace();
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
    * @param __level int, level to represent
    */
   public void setIndicatorValue(int __level) {
	   int _f = NativeAudio.C;
	   if(_f==0)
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
      this.level = __level;
      this.repaint();
   }

   /**
    * Draws bars. Is invoked in paint. 
    * Bars (cells) absent for the given graphics and resolution will not be drawn
	 * (will be over painted by background.)
    * @param graphics Graphics
    */
   private void drawBars(Graphics graphics) {

	int __j=NativeAudio.C;
	double __d;
	int __rc = this.bordered ? 1 : 0;
	if(__j==0)
	{
    if(this.bordered) {
    	int x0=0;
    	int y0=0;
		graphics.setColor(this.shadowColor);
		graphics.fillRect(x0, y0, this.width, this.height);
		this.draw3DBorders(graphics, shadowColor, x0, y0, width,
				y0 + barHeight + 1, false);

		Color __lc = new Color(lowColor);
		Color __mc = new Color(midColor);
		Color __hc = new Color(highColor);
		
		
	  int __cc = 1;
	  while (__cc < columnCount) {
		  __d = __cc * BAR_STEP;
		  int __lev = width * level / FULL_SCALE;
		  if (__d >= __lev)
		  {
			  break;
		  }
		  int __lt=__d < width * lowThreshold ? -1:
		       __d == width * lowThreshold? 0 : 1;
		  if (__lt < 0 && __d > ZERO + 1) {
		   	  graphics.setColor(__lc);
		   	  int _x = x0 + (__cc - 1) * BAR_STEP+1;
		   	  graphics.fillRect(_x, ZERO, BAR_WIDTH, barHeight);
		  	  this.draw3DBorders(graphics, __lc, _x, ZERO,
		  			                  _x + BAR_WIDTH,
		  			                  ZERO + barHeight, true);
		  } else {
			  __lt=__d < width * highThreshold ? -1:
			       __d == width * highThreshold? 0 : 1;
			  if (__lt < 0 && __d > width * lowThreshold) {
		    graphics.setColor(__mc);
		    int __cm = x0 + (__cc - 1) * BAR_STEP+1;
		    graphics.fillRect(__cm, ZERO, BAR_WIDTH, barHeight);
		    this.draw3DBorders(graphics, __mc, __cm, ZERO,
		                          __cm + BAR_WIDTH,
		                          ZERO + barHeight, true);
			  } else if (__d < width && __d > width * highThreshold) {
			  graphics.setColor(__hc);
			  int __cm = x0 + (__cc - 1) * BAR_STEP +1;
		    graphics.fillRect(__cm, ZERO, BAR_WIDTH, barHeight);
		    this.draw3DBorders(graphics, __hc, __cm, ZERO,
		                          __cm + BAR_WIDTH,
		                          ZERO + barHeight, true);
			  }
		  }
		__cc++;
	  }
	  return;
	 }

		graphics.fillRect(-1, BAR_WIDTH, barHeight + 2,
          height - BAR_WIDTH - 2);

	    graphics.setColor(Color.gray);
	    graphics.drawLine(-1, BAR_WIDTH, -1 + barHeight, BAR_WIDTH);
	    graphics.drawLine(-1, BAR_WIDTH, -1,
			                    height - 5 + 1);
	    __rc = 1;
	}
	while (__rc < rowCount) {
     int ___l = __rc * BAR_STEP;
     int ___m = height * level / FULL_SCALE;

     if(__j==0)
     {
     if (___l >= ___m)
     {
    	 break;
     }
      graphics.setColor(new Color(lowColor));
      ___l = __rc;
      ___m = BAR_STEP;
     }

      ___l *= ___m;
      double ___sw = height * lowThreshold;

      int return_value = ___l<___sw? -1:
    		             ___l==___sw? 0 : 1;
      if(__j==0)
      {
       if (return_value < 0) {

         ___l = __rc * BAR_STEP;
         ___m = 5;
           if (___l > ___m)
           { 
        	 graphics.fillRect(0, height - __rc * BAR_STEP,
        			 barHeight,
                              BAR_WIDTH);
           }
        }

      graphics.setColor(new Color(midColor));
      ___l = __rc;
      ___m = BAR_STEP;

      ___l *= ___m;

      ___sw = height * highThreshold;
      return_value = ___l<___sw? -1:
		       ___l==___sw? 0 : 1;
      if (return_value < 0)
      {
    	  ___l = __rc * BAR_STEP;
          ___sw = height * lowThreshold;
          ___m = ___l > ___sw ? 1:
        			  ___l == ___sw? 0 : -1;
           if (___m > 0) {
          graphics.fillRect(0,
                                (height -
                                 __rc * BAR_STEP),
                                barHeight, BAR_WIDTH);
           }
      }
       graphics.setColor(new Color(highColor));

      return_value = __rc * BAR_STEP;
      }

      int ___bs = height - 5;
     
        if ( return_value  < ___bs && __rc * BAR_STEP>
            height * highThreshold ) {

          graphics.fillRect(0,
                                (height -
                                 __rc * BAR_STEP),
                                barHeight, BAR_WIDTH);

        }

        __rc++;
        if(__j!=0) break;
    }

}

/**
 * Draws background with bars.
 * @param g Graphics for this component.
 */
public void paint(Graphics g) {
      new Date().getTime();
	  buffer = createImage(width, height);
	  bufferGraphics = buffer.getGraphics();
      bufferGraphics.setColor(new Color(backgroundRgb));
      bufferGraphics.fillRect(0, 0, this.getSize().width, this.getSize().height);
      this.drawBars(bufferGraphics);
      g.drawImage(this.buffer, 0, 0, this);
};

   public String getAppletInfo() {
      return decodeString("}\u0016=s\u0006K\u001a0{TC\u0016(y\u0018\u000f\u001a0x\u001dL\u0012*s\u0006");
   }

   public void updateVisibility(InterfaceComponentEvent oEvent) {
      int __f = NativeAudio.C;
      if(__f==0)
      {
          if (!oEvent.isCommand()) {
             return;
          }
      }
      String __cmd = oEvent.getCommand();
      String __param = oEvent.getParam();
      boolean __a = __cmd.equals(decodeString("\\\u0016*N\u0011L\u001c,x8J\u0005;p"));

      int __level = __a ? 1 : 0;
      if(__f==0)
      {
	      if (__a == false
	   		   )
	      {
		   return;
	      }
	      __level = 0;
      }
      try {
              __level = Integer.parseInt(__param.trim());
      } catch (NumberFormatException e) {
        System.out.println(decodeString("x\u00011r\u0013\u000f\u001f;j\u0011CS(}\u0018Z\u0016d<")+e);
        e.printStackTrace();
     }
      
     this.setIndicatorValue(__level);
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
