package com.ds.lcajlifecyclegraphviewer.lcajgraphappletservices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Posts the applet's messages to the servlets and hands back their replies.
 */
public class LCAJGraphAppServletComm
{
	/**
	* Posts an empty message
	*
	* @param url   the servlet URL
	*
	* @return the reply's stream, or null when the servlet can't be reached
	*/
	public static InputStream sendPostMessage(URL url)
	{
		// An empty string still sends a POST, with an empty body.
		return sendPostMessage(url, "");
	}

	/**
	* Posts the arguments, form-urlencoded as the caller built them
	*
	* @param url         the servlet URL
	* @param arguments   the arguments, each as "&name=value"
	*
	* @return the reply's stream, or null when the servlet can't be reached
	*/
	public static InputStream sendPostMessage(URL url, String arguments)
	{
		try
		{
			URLConnection connection = url.openConnection();
			// Output must be enabled before getOutputStream(); for an HTTP URL this also turns the
			// request into a POST.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The body has to be written and closed before getInputStream(), which sends the
			// request and waits for the reply.
			try (OutputStream out = connection.getOutputStream())
			{
				// Written as it is: an '&' or '=' inside a value has to be encoded by the caller,
				// or the servlet sees extra fields.
				out.write(arguments.getBytes(StandardCharsets.UTF_8));
			}
			// The caller owns this stream and has to close it.
			return connection.getInputStream();
		}
		catch (IOException e)
		{
			// A failure is only printed, so callers must check for null.
			e.printStackTrace();
		}
		return null;
	}
}
