/*
 * Scans a JPEG stream segment by segment inside the constructor and keeps the payload of the last
 * APP1 (0xE1) segment read in data. After checking the start-of-image bytes, each segment yields a
 * 0xFF prefix, a marker byte and a big-endian length that counts its own two bytes. APP1 payloads
 * are copied and other segments are skipped until start-of-scan or end-of-image. The stream is
 * closed when parsing ends, and I/O errors are wrapped in AppException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class JpegSegmentReader {
   private int segmentLength;
   public byte[] data = null;
   private int length;
   private final InputStream stream;

   public JpegSegmentReader(InputStream is) throws AppException {
      super();
      this.segmentLength = 0;
      this.stream = is;
      this.parse();
   }

   private void parse() throws AppException {
      InputStream in = this.stream;

      try {
         int offset = 0;
         byte[] buffer = new byte[2];
         buffer[0] = (byte)in.read(); buffer[1] = (byte)in.read();
         // 0xFF 0xD8 is the JPEG start-of-image marker.
         boolean isJpeg = (buffer[0] & 255) == 255 && (buffer[1] & 255) == 216;
         if(!isJpeg) {
            throw new AppException("not a jpeg file");
         }

         offset += 2;

         while(true) {
            int segHeader = (byte)in.read();
            if((segHeader & 255) != 255) {
               throw new AppException("expected jpeg segment start identifier 0xFF at offset " + offset + ", not 0x" + Integer.toHexString(segHeader & 255));
            }

            ++offset;
            int tag = (byte)in.read();
            ++offset;
            byte[] lengthBuffer = new byte[2];
            lengthBuffer[0] = (byte)in.read(); lengthBuffer[1] = (byte)in.read();
            offset += 2;
            // The masks undo the sign extension of the bytes. For example, 0x00 0x10 gives 16, and
            // subtracting the two length bytes leaves a payload of 14.
            this.segmentLength = lengthBuffer[0] << 8 & '\uff00' | lengthBuffer[1] & 255;
            this.segmentLength += -2;
            if(this.segmentLength < 0) {
               throw new AppException("segment size would be less than zero");
            }

            if((tag & 255) == 225) {
               offset += this.segmentLength;
               this.length = this.segmentLength;
               this.data = new byte[this.length];
               int total = 0;
               // read may return fewer bytes than requested, so the loop repeats; at end of
               // stream, any unread tail of data stays zero.
               while(total < this.length) {
                  int count = in.read(this.data, total, this.length - total);
                  if(count < 0) {
                     break;
                  }
                  total += count;
               }
            } else {
               // Scanning stops at start-of-scan (0xDA), after which compressed image data
               // follows, or at end-of-image (0xD9).
               if((tag & 255) == 218) {
                  return;
               }

               if((tag & 255) == 217) {
                  return;
               }

               long remaining = (long)this.segmentLength;
               // skip may skip fewer bytes than asked, or none. When it skips none, a single read
               // checks for end of stream and otherwise advances one byte.
               while(remaining > 0L) {
                  long skipped = in.skip(remaining);
                  if(skipped <= 0L) {
                     if(in.read() < 0) {
                        break;
                     }
                     skipped = 1L;
                  }
                  remaining -= skipped;
               }
               offset += this.segmentLength;
            }
         }
      } catch (IOException e) {
         throw new AppException("IOException processing Jpeg file: " + e.getMessage(), e);
      } finally {
         try {
            if(in != null) {
               in.close();
            }

         } catch (IOException closeError) {
            throw new AppException("IOException processing Jpeg file: " + closeError.getMessage(), closeError);
         }
      }
   }
}
