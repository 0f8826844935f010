/*
 * Callback for code that consumes an InputStream and may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamParser {
   void read(InputStream in) throws IOException;
}
