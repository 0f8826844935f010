/*
 * Uploads one file, labelled as a JPEG image, together with string form fields as a
 * multipart/form-data POST to the REST server endpoint. There are three transports with a similar
 * body layout. One is a raw socket with a hand-written HTTP request, one an HttpConnection to a
 * relay URL that gets the real target in a proxyTo header, and one a direct HttpConnection.
 * Callers must set filePath, fileName and params before calling a send method. I/O errors are
 * thrown to the caller, and so are server error codes for the two HttpConnection senders.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;

public final class MultipartUploader
{
	/**
	 * Opened with Connector.open as a FileConnection; sendViaSocket reads the file twice, the
	 * other senders once.
	 */
	public String filePath;
	public String fileName;
	/**
	 * Each key and value is cast to String, so any other type throws ClassCastException, and a
	 * null table throws before any form part is written.
	 */
	public Hashtable params;
	
	/**
	 * Builds the body in three pieces so that an exact Content-Length can be sent: the form head
	 * in memory, the file contents, and the closing boundary. Each part opens with CRLF and then
	 * --boundary, so the body begins with a line break and field values carry no trailing CRLF of
	 * their own.
	 */
	public final void sendViaSocket() throws Exception
	{
        byte[] boundaryBytes = "2937163401249283".getBytes();
		byte[] crlfBytes = "\r\n".getBytes();
		byte[] twoHyphenBytes = "--".getBytes();

		final int bufferSize = 32768;
		
		byte[] fileBytes = null;
		
		Connection mSocket = null;
		OutputStream mOut = null;
		
		try
		{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        Enumeration enumer = params.keys();
        while (enumer.hasMoreElements()) 
        {
                String key = (String) enumer.nextElement();
                String value = (String) params.get(key);

                out.write(crlfBytes);
                out.write(twoHyphenBytes);
                out.write(boundaryBytes);
                out.write(crlfBytes);
                out.write(("Content-Disposition: form-data; name=\"" + key + "\"").getBytes());
                out.write(crlfBytes);
                out.write(crlfBytes);
                out.write(value.getBytes());
        }
        out.write(crlfBytes);
        out.write(twoHyphenBytes);
        out.write(boundaryBytes);
        out.write(crlfBytes);
        out.write(("Content-Disposition: form-data; filename=\"" + fileName + "\"").getBytes());
        out.write(crlfBytes);
        out.write("Content-Type: image/jpg".getBytes());
        out.write(crlfBytes);
        out.write(crlfBytes);
        
		// Taken before the stream is closed; it holds the field parts plus the file part's
		// headers, which end in a blank line.
		fileBytes = baos.toByteArray();
		
        out.close();
        baos.close();
		
		FileConnection fc = null;
		InputStream fin = null;
		
	    fc = (FileConnection) Connector.open(filePath);
	    
	    int len;
	    // total body length: form part, file contents and closing boundary
	    int fileLen = fileBytes.length;

	    fin = fc.openInputStream();
	    byte[] buf = new byte[bufferSize];
	    // This first pass only counts bytes. For example, a 40000-byte file with a 300-byte head
	    // and a 22-byte trailer gives Content-Length 40322. The file must not change before the
	    // second pass, or the header will not match the body.
	    while ((len = fin.read(buf)) > 0) 
	    {
	         fileLen += len;
	    }
	    fin.close();
	    fc.close();
	    
	    ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
    	DataOutputStream out2 = new DataOutputStream(baos2);
    	
    	out2.write(crlfBytes);
    	out2.write(twoHyphenBytes);
    	out2.write(boundaryBytes);
    	out2.write(twoHyphenBytes);
    	
        byte[] fileBytes2 = baos2.toByteArray();
		
		fileLen += fileBytes2.length;
		
		out2.close();
		baos2.close();
	    
		// Plain TCP on port 80, so the request line and headers are written by hand and must end
		// with the empty line written last.
		mSocket = Connector.open("socket://api.facebook.com:80", Connector.READ_WRITE);

		mOut = ((SocketConnection)mSocket).openOutputStream();
		
		mOut.write(("POST /restserver.php HTTP/1.1" + "\r\n").getBytes());
		mOut.write(("Host: api.facebook.com" + "\r\n").getBytes());
		String userAgent = null;
        try
        {
            // The Upload-User-Agent application property replaces the fallback agent string;
            // errors during the lookup are ignored.
            userAgent = ((MIDlet)AppContext.getMidlet()).getAppProperty("Upload-User-Agent");
        }
        catch(Exception e)
        {
        }
        if(userAgent == null)
            userAgent = "ExampleCo/mobile client";
		mOut.write(("User-Agent: " + userAgent + "\r\n").getBytes());
		mOut.write(("Accept-Encoding:" + "\r\n").getBytes());
		mOut.write(("Accept-Charset: UTF-8"+ "\r\n").getBytes());
		mOut.write(("Content-Length: "+ fileLen +"\r\n").getBytes());
		// This boundary text repeats the one in boundaryBytes, and the two must stay identical for
		// the server to split the body.
		mOut.write(("Content-Type: multipart/form-data; boundary=" + "2937163401249283" + "\r\n").getBytes());
		mOut.write(("MIME-version: 1.0" + "\r\n").getBytes());
		mOut.write(("\r\n").getBytes());
		
		//add the form params
		mOut.write(fileBytes);
	
	    fc = (FileConnection) Connector.open(filePath);

	    fin = fc.openInputStream();
	    buf = new byte[bufferSize];
	    // The second pass streams the file. A short read, such as the 7232-byte tail of a
	    // 40000-byte file after one full 32768-byte chunk, is copied into an exact-length array
	    // because write(byte[]) sends the whole array.
	    while ((len = fin.read(buf)) > 0) 
	    {
	         byte[] tosend;
	         if(bufferSize == len)
	             tosend = buf;
	         else
	         {
	             tosend = new byte[len];
	             for(int i = 0;i<tosend.length;i++)
	             {
	                 tosend[i] = buf[i];
	             }
	         }
	         mOut.write(tosend);
	    }
	    
	    mOut.write(fileBytes2);
	    
	    fin.close();
	    fc.close();
			
		} catch(Exception e) 
		{
			throw e;
		}
		finally
		{
			// Close errors are swallowed so that a throw from finally cannot replace an exception
			// already in flight.
			if(mOut!=null)
			{
			    try
			    {
			        mOut.close();
                }
                catch (Exception e)
                {}
            }
			if(mSocket!=null)
			{
                try
                {
                    mSocket.close();
                }
                catch (Exception f)
                {}
            }
        }
	}
	
	/**
	 * Sends the body through the relay URL, with the real endpoint in the proxyTo header. Each
	 * field part here starts with --boundary and ends with CRLF, and the file is copied in 4 KB
	 * chunks with write(buf, 0, len), so no copy is needed.
	 */
	public final void sendViaProxy() throws Exception
	{
		final String boundary = "Aa2B03xf";
		byte[] boundaryBytes = "Aa2B03xf".getBytes();
		byte[] crlfBytes = "\r\n".getBytes();
		byte[] twoHyphenBytes = "--".getBytes();

		InputStream      die  = null;
		OutputStream     dos      = null;
		HttpConnection dc = null;
	    InputStream fin = null;
	    FileConnection fc = null;

	    String proxyURL = "http://proxy.example/Proxy/dechunkerProxy.htm";
	    
	    String url = "http://api.facebook.com/restserver.php";
        dc = 
    		AppState.getInstance().settings.openConnection(proxyURL);
		try
		{
			dc.setRequestMethod("POST");
			
		    dc.setRequestProperty("proxyTo", url);
			dc.setRequestProperty("Content-Type","multipart/form-data; boundary=\"" + boundary + "\"");
		    dc.setRequestProperty("MIME-version", "1.0");
		    dc.setRequestProperty("Accept-Encoding", "");
		    dc.setRequestProperty("Accept-Charset", "UTF-8");
		    
			dos = dc.openOutputStream();
			
			//add the form params
			Enumeration enumer = params.keys();
			while(enumer.hasMoreElements())
			{
				String key = (String)enumer.nextElement();
				String value = (String)params.get(key); 
				dos.write(twoHyphenBytes);
				dos.write(boundaryBytes);
				dos.write(crlfBytes);
				dos.write(("Content-Disposition: form-data; name=\"" + key + "\"").getBytes());
				dos.write(crlfBytes);
				dos.write(crlfBytes);
				dos.write(value.getBytes());
				dos.write(crlfBytes);
			}
			
			dos.write(twoHyphenBytes);
			dos.write(boundaryBytes);
			dos.write(crlfBytes);
			dos.write(("Content-Disposition: form-data; filename=\"" + fileName + "\"").getBytes());
		    dos.write(crlfBytes);
			dos.write("Content-Type: image/jpg".getBytes());
			dos.write(crlfBytes);
		    dos.write(crlfBytes);
	        
            int len;
            
		    fc = (FileConnection) Connector.open(filePath);
		    fin = fc.openInputStream();
		    final int BUFF_SIZE = 4*1024;
		    byte[] buf = new byte[BUFF_SIZE];
		    while ((len = fin.read(buf))>0)
		    {
		        dos.write(buf,0,len);
		    } 
		    
		    fin.close();
		    fc.close();
		    
		    dos.write(crlfBytes);
		    dos.write(twoHyphenBytes);
			dos.write(boundaryBytes);
			dos.write(twoHyphenBytes);
			dos.write(crlfBytes);
			
			try
			{
				dos.flush();
				dos.close();
			}
			catch (Exception e)
			{
			}
			
			die  = dc.openInputStream();
			
			// The response is read as JSON, and an errorCode of zero or more becomes an
			// IOException carrying the code and message.
			String jsonString = Message.readJsonString(die);
            ErrorResponse e = new ErrorResponse(jsonString);
            if(e.errorCode >= 0)
                throw new IOException(e.errorCode+" "+e.errorMessage);
				
		}
		catch (IOException e)
		{
			throw e;
		}
		finally
		{
			// dos is closed a second time here; each close has its own try, so one failure does
			// not skip the rest.
			try {if (dos != null) dos.close();} catch (Exception e) {}
			try {if (die != null) die.close();} catch (Exception e) {}
			try {if (dc  != null) dc.close();} catch (Exception e) {}
		}
	}

	/**
	 * Same body and error check as sendViaProxy, but sent straight to the endpoint; the proxyTo
	 * header is still set and names that same endpoint.
	 */
	public final void sendViaHttpConnection() throws Exception
	{
		final String boundary = "Aa2B03xf";
		byte[] boundaryBytes = "Aa2B03xf".getBytes();
		byte[] crlfBytes = "\r\n".getBytes();
		byte[] twoHyphenBytes = "--".getBytes();

		InputStream      die  = null;
		OutputStream     dos      = null;
		HttpConnection dc = null;
	    InputStream fin = null;
	    FileConnection fc = null;
	    
	    String url = "http://api.facebook.com/restserver.php";
        dc = 
    		AppState.getInstance().settings.openConnection(url);
		try
		{
			dc.setRequestMethod("POST");
			
		    dc.setRequestProperty("proxyTo", url);
			dc.setRequestProperty("Content-Type","multipart/form-data; boundary=\"" + boundary + "\"");
		    dc.setRequestProperty("MIME-version", "1.0");
		    dc.setRequestProperty("Accept-Encoding", "");
		    dc.setRequestProperty("Accept-Charset", "UTF-8");
		    
			dos = dc.openOutputStream();
			
			//add the form params
			Enumeration enumer = params.keys();
			while(enumer.hasMoreElements())
			{
				String key = (String)enumer.nextElement();
				String value = (String)params.get(key); 
                
				dos.write(twoHyphenBytes);
				dos.write(boundaryBytes);
				dos.write(crlfBytes);
				dos.write(("Content-Disposition: form-data; name=\"" + key + "\"").getBytes());
				dos.write(crlfBytes);
				dos.write(crlfBytes);
				dos.write(value.getBytes());
				dos.write(crlfBytes);
			}
			
			dos.write(twoHyphenBytes);
			dos.write(boundaryBytes);
			dos.write(crlfBytes);
			dos.write(("Content-Disposition: form-data; filename=\"" + fileName + "\"").getBytes());
		    dos.write(crlfBytes);
			dos.write("Content-Type: image/jpg".getBytes());
			dos.write(crlfBytes);
		    dos.write(crlfBytes);
	        
            int len;
            
		    fc = (FileConnection) Connector.open(filePath);
		    fin = fc.openInputStream();
		    final int BUFF_SIZE = 4*1024;
		    byte[] buf = new byte[BUFF_SIZE];
		    while ((len = fin.read(buf))>0)
		    {
		        dos.write(buf,0,len);
		    } 
		    
		    fin.close();
		    fc.close();
		    
		    dos.write(crlfBytes);
		    dos.write(twoHyphenBytes);
			dos.write(boundaryBytes);
			dos.write(twoHyphenBytes);
			dos.write(crlfBytes);
			
			// Opening the input stream moves the HttpConnection into the connected state, which
			// sends the request.
			die  = dc.openInputStream();
			String jsonString = Message.readJsonString(die);
            ErrorResponse e = new ErrorResponse(jsonString);
            if(e.errorCode >= 0)
                throw new IOException(e.errorCode+" "+e.errorMessage);
	        
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			try {if (dc  != null) dc.close();} catch (Exception e) {}
			try {if (dos != null) dos.close();} catch (Exception e) {}
			try {if (die != null) die.close();} catch (Exception e) {}
		}
	}
}
