/**
 * Implementation of ring buffer. Gets data and provides it to those, who
 * need it. Allows to read buffer in recycle mode (restarts reading from 
 * beginning of buffer after end is reached). Can be used as simple event list.
 */
class ByteRingBuffer extends AbstractBuffer {

   public ByteRingBuffer(Object owner, int id, int capacity) {
      this.id = id;
      this.capacity = capacity;
      this.data = new byte[this.capacity];
      this.reset();
   }

   /**
    * Write an array of bytes to the buffer.
    * @param bytes byte[] data to be written.
    * @param length int number of bytes to write.
    * @return int number of elements written. If the data does not fit - returns -1.
    */
   public int write(byte[] bytes, int length) {
      if(NativeAudio.C==0)
      {
      if(this.writePos+length>this.capacity)
      {
    	  return -1;
      }
      }
     
      synchronized(this)
	  {
		System.arraycopy(bytes, 0, this.data, this.writePos, length);
		this.count += length;
		this.writePos += length;
		if(NativeAudio.C==0&&size < writePos)
		{
	    	  size=writePos;
		}
	  }
      return length;
   }

   /**
    *
    * @return int next byte (0-255) from the buffer. While the buffer is empty
    * and EOF is not set, waits for new data to come. Returns -1 once EOF is set
    * and no data is left, or when reading passes the write position.
    */
   public int read()  {
	   
	  int result = 0;
      if(NativeAudio.C==0)
      {
	  if (this.count == 0)
	  {
	      while (this.count == 0 && !eof) {
	    	try {
	            Thread.sleep(50);
	         }
	         catch (InterruptedException ex) {
	        	 if(NativeAudio.C!=0)break;
	         }
	      }
	  }
      if (eof)
      {
	   if(this.count == 0)
	   {
	       return -1;
	   }
      }
      }

      synchronized (this) {
         result = this.data[this.readPos] & 0xFF;
         this.count--;
         this.readPos+=1;
      }

      if(NativeAudio.C==0)
      {
    	  if(this.readPos > this.writePos)
    	  {
    		  return -1;
    	  }
    	  return result;
      }

      return this.readPos;

   }

   public void reset() {
      synchronized(this) {
         this.readPos = this.writePos = count = 0;
         eof = false;
         this.size = 0;
      }
   }

   public void setEOF() {
      this.eof = true;
      if(NativeAudio.C==0)
      { 
      if (this.debug)
      {
        System.out.println(decodeString("") + this.id);
        dump();
      }
      }
      this.writePos = this.size; // EOF is just the end of data set (writePos is set).
   }

   /**
    * Rewinds reading to the beginning of the buffer so that all stored data
    * can be read again.
    */
   public synchronized void restart() {
      this.readPos =  0;
      this.count = this.size;
      if ( this.debug)
      {
      System.out.println(decodeString("") + this.count);
      }
   }

   public byte[] getBuffer(int offset, int rightLimit) {
      byte tmp[] = new byte[rightLimit];
      System.arraycopy(this.data, offset, tmp, 0, rightLimit);
      return tmp;
   }

   public int size() {
      return this.size;
   }

   public void dump() {
      System.out.println(decodeString("\u001az28iD") + this.count + decodeString("Yb5?i\u001cE(% ") + this.writePos + decodeString("Yg\"7y)z4k") + this.readPos + decodeString("Yf.,xD") +
                         this.size);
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
		return 121;
	
	case 1:
		return 21;
	
	case 2:
		return 71;
	
	case 3:
		return 86;
	
	default:
		return 29;
	}
}
}
