import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts directories and files with the expected extension.
 */
public class Mp3Filter extends FileFilter {
   public boolean accept(File f) {
      if(NativeAudio.C==0)
      {
           if (f.isDirectory()) {
              return true;
           }
      }
      String extension = Utils.getExtension(f);
      if(NativeAudio.C==0)
      {
           if (extension == null) {
              return false;
           }
      }
      return extension.equals(decodeString("u|\\"));
   }

   public String getDescription() {
      return decodeString("U\\\\\u001b\u0000q`\nHF0&AV\u0016+%");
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
		return 24;
	
	case 1:
		return 12;
	
	case 2:
		return 111;
	
	case 3:
		return 59;
	
	default:
		return 102;
	}
}
}
