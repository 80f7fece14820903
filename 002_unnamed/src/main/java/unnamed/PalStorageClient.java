package unnamed;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.xmlpull.v1.XmlPullParser;

final class PalStorageClient
{

   private final int CONNECT_TIMEOUT = 60000;
   private final int LONG_TIMEOUT = 180000;
   private final int SOCKET_TIMEOUT = 30000;
   private final int BUFFER_SIZE = 10240;
   private final String VIRTUAL_HOST = "storage.example";
   private final String authorization = "PPS YOUR_API_KEY";
   private final String ACCOUNT_PATH = "/Storage9/ExampleStorage/account/";

   /**
    * status code
    */
   private int statusCode = -1;

   /**
    * server response
    */
   private String response = "";

   /**
    * Create HttpClient
    *
    * @param connectionTimeout
    * @return
    */
   private static HttpClient createHttpClient(int connectionTimeout)
   {
      // load settings
      StorageServiceConfig config = StorageServiceConfig.getInstance();
      // schema for SSL
      Protocol.registerProtocol("https", new Protocol("https", new SSLProtocolSocketFactory(), config.getPort()));

      HttpClient httpClient = new HttpClient();
      // HTTP Timeout
      httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(connectionTimeout);
      httpClient.getHttpConnectionManager().getParams().setSoTimeout(30000);
      // set charset
      httpClient.getParams().setContentCharset("UTF-8");

      // if use_proxy
      if (config.isUseProxy())
      {
         httpClient.getHostConfiguration().setProxy(config.getProxyHost(), config.getProxyPort());
         httpClient.getParams().setAuthenticationPreemptive(true);
         // set proxy parameters
         httpClient.getState().setProxyCredentials(new AuthScope(config.getProxyHost(), config.getProxyPort()), new UsernamePasswordCredentials(config.getProxyUser(), config.getProxyPass()));
      }

      return httpClient;
   }

   /**
    * Read stream and return String that describe HTTP stream
    *
    * @param responseStream
    * @param contentLength
    * @return
    * @throws IOException
    */
   private static String readStream(InputStream responseStream, long contentLength) throws IOException
   {
      BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"), (int) contentLength);
      StringBuffer buffer = new StringBuffer();

      while (true)
      {
         String line = reader.readLine();
         if (line == null)
         {
            break;
         }
         buffer.append(line);
         buffer.append("\n");
      }

      return buffer.toString();
   }

   /**
    * Read offset header
    *
    * @return
    */
   private static String readOffsetHeader(Header[] headers)
   {
      String offset = "0";

      for (int index = 0; index < headers.length; index++)
      {
         if (headers[index].getName().equals("x-pps-offset-in-database"))
         {
            offset = headers[index].getValue();
            // Debug
            Log2.i("CloudSevice", offset);
         }
         if (headers[index].getName().equals("x-pps-offset-in-client-argument"))
         {
            // Debug
            Log2.i("CloudSevice", headers[index].getValue());
         }
      }
      return offset;
   }

   /**
    * get Version
    *
    * @param serverUrl
    * @return If succeeded, return version number otherwise return null
    * @throws Exception
    */
   public final String getServerVersion(String serverUrl) throws Exception
   {
      HttpClient httpClient = createHttpClient(CONNECT_TIMEOUT);
      GetMethod httpGet = new GetMethod(serverUrl + "/Version");

      // set headers
      httpGet.addRequestHeader("Date", new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date()));
      httpGet.addRequestHeader("Authorization", authorization);
      // "Host" header should be specified as Virtual Host
      httpGet.getParams().setVirtualHost(VIRTUAL_HOST);

      try
      {
         httpClient.executeMethod(httpGet);

         // debug
         Log2.d("CloudSevice", httpGet.getStatusLine().toString());

         // get status code
         statusCode = httpGet.getStatusLine().getStatusCode();
         response = httpGet.getResponseBodyAsString();
      } catch (Exception e)
      {
         httpGet.releaseConnection();
         throw e;
      }

      if (statusCode == HttpURLConnection.HTTP_OK)
      {
         // Debug
         Log2.e("CloudSevice", String.valueOf(statusCode));
         httpGet.releaseConnection();

         // parse xml
         XmlPullParser parser = Xml.newPullParser();
         try
         {
            parser.setInput(new StringReader(response));
            int eventType = parser.getEventType();
            String version = "";

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
               switch (eventType)
               {
               case XmlPullParser.START_DOCUMENT:
                  break;
               case XmlPullParser.START_TAG:
                  if ("version".equals(parser.getName()))
                  {
                     version = parser.nextText();
                  }
                  break;
               default:
                  break;
               }
               eventType = parser.next();
            }
            return version;
         } catch (Exception e)
         {
            e.printStackTrace();
         }
      } else
      {
         // Debug
         Log2.e("CloudSevice", response);
         httpGet.releaseConnection();
      }

      return null;
   }

   /**
    * Execute HTTP POST
    *
    * @param serverUrl
    * @param kigyoCode
    * @param requestBodyString  HTTP Body String ("" if there is no body)
    * @param requestBodyData    HTTP Body byte[] (null if there is no body)
    * @param requestHeaders
    * @param option             2: long timeout
    * @return Response Body String
    * @throws CloudException
    * @throws Exception
    */
   public final String post(String serverUrl, String kigyoCode, String requestBodyString,
           byte[] requestBodyData, HashMap<String, String> requestHeaders, int option) throws CloudException, Exception
   {
      // determine HttpClient connection timeout (default 60s, long 180s)
      int connectionTimeout = (option == 2) ? LONG_TIMEOUT : CONNECT_TIMEOUT;
      return send(new PostMethod(serverUrl + Utils.buildPath(kigyoCode)), connectionTimeout, requestBodyString,
              requestBodyData, requestHeaders);
   }

   /**
    * Execute HTTP DELETE
    *
    * @param serverUrl
    * @param kigyoCode
    * @param requestHeaders
    * @return Response Body String
    * @throws CloudException
    * @throws Exception
    */
   public final String delete(String serverUrl, String kigyoCode, HashMap<String, String> requestHeaders)
           throws CloudException, Exception
   {
      // HttpClient connection timeout (default 60s)
      int connectionTimeout = CONNECT_TIMEOUT;

      // create HttpClient
      String path = Utils.buildPath(kigyoCode);
      String requestUrl = serverUrl + path;
      HttpClient httpClient = createHttpClient(connectionTimeout);

      // create HttpDelete
      DeleteMethod httpDelete = new DeleteMethod(requestUrl);

      try
      {

         // set headers
         for (Map.Entry<String, String> headers : requestHeaders.entrySet())
         {
            httpDelete.addRequestHeader(headers.getKey(), headers.getValue());
         }

         // Debug
         Log2.d("CloudSevice", "--------------------------------------------------------");
         Log2.d("CloudSevice", "DELETE " + requestUrl);

         // do delete
         httpClient.executeMethod(httpDelete);

      } catch (Exception ex)
      {
         httpDelete.releaseConnection();
         throw ex;
      }

      return readResponse(httpDelete, false);
   }

   public final void certifyLicense(HashMap<String, String> requestHeaders, String serverUrl, String kigyoCode, String userName, String userPassword)
           throws Exception
   {
      // create HttpClient
      HttpClient httpClient = createHttpClient(CONNECT_TIMEOUT);
      GetMethod httpPut = new GetMethod(serverUrl + ACCOUNT_PATH + userName);

      // set headers
      for (Map.Entry<String, String> headers : requestHeaders.entrySet())
      {
         httpPut.addRequestHeader(headers.getKey(), headers.getValue());
      }
      httpPut.addRequestHeader("Date", new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date()));
      httpPut.addRequestHeader("Authorization", authorization);
      httpPut.addRequestHeader("KigyoCode", kigyoCode);
      httpPut.addRequestHeader("UserPassWord", userPassword);

      // "Host" header should be specified as Virtual Host
      httpPut.getParams().setVirtualHost(VIRTUAL_HOST);

      Log2.e("CloudSevice", "--------------------------------------------------------");
      Log2.e("CloudSevice", serverUrl + ACCOUNT_PATH + userName);

      try
      {
         // send request
         httpClient.executeMethod(httpPut);
      } catch (Exception e)
      {
         throw e;
      }
      // debug
      Log2.d("CloudSevice", httpPut.getStatusLine().toString());
      // get status code
      statusCode = httpPut.getStatusLine().getStatusCode();
      response = httpPut.getResponseBodyAsString();

      // Debug log
      Log2.e("CloudSevice", "" + statusCode);
      Log2.e("CloudSevice", response);
      Log2.e("CloudSevice", "--------------------------------------------");

      // connection
      httpPut.releaseConnection();
   }

   /**
    * Execute HTTP GET
    *
    * @param serverUrl
    * @param kigyoCode
    * @param requestHeaders
    * @param option          1: report download progress, 2: long timeout
    * @return Response Body Byte Array
    * @throws CloudException
    * @throws Exception
    */
   public final byte[] get(String serverUrl, String kigyoCode, HashMap<String, String> requestHeaders, int option)
           throws CloudException, Exception
   {
      // determine HttpClient connection timeout (default 60s, long 180s)
      int connectionTimeout = (option == 2) ? LONG_TIMEOUT : CONNECT_TIMEOUT;

      // create HttpClient
      String path = Utils.buildPath(kigyoCode);
      String requestUrl = serverUrl + path;
      HttpClient httpClient = createHttpClient(connectionTimeout);

      // create HttpGet
      GetMethod httpGet = new GetMethod(requestUrl);

      try
      {
         // set headers
         for (Map.Entry<String, String> headers : requestHeaders.entrySet())
         {
            httpGet.addRequestHeader(headers.getKey(), headers.getValue());
         }
         // Debug
         Log2.d("CloudSevice", "--------------------------------------------------------");
         Log2.d("CloudSevice", "GET " + requestUrl);

         // do get
         httpClient.executeMethod(httpGet);

      } catch (Exception ex)
      {
         httpGet.releaseConnection();
         throw ex;
      }

      // Debug
      Log2.i("CloudSevice", httpGet.getStatusLine().toString());

      // get status code
      statusCode = httpGet.getStatusCode();

      // status check
      if (statusCode < HttpURLConnection.HTTP_OK || statusCode >= 300)
      {
         String responseBody = "";
         try
         {
            // error body
            InputStream stream = httpGet.getResponseBodyAsStream();
            long streamLen = stream.available();
            streamLen = (streamLen <= 0) ? 8192 : streamLen;
            String body = readStream(stream, streamLen);
            responseBody = body;
            Log2.d("CloudSevice", "Response : " + body);
         } catch (Exception e)
         {
         }
         httpGet.releaseConnection();
         throw new CloudException(responseBody);
      }

      // get Response Body
      byte[] byteacc = new byte[0];
      try
      {
         InputStream stream = httpGet.getResponseBodyAsStream();
         // read the inputStream until EOF
         byte[] buf = new byte[BUFFER_SIZE];
         int bytesRead;
         while ((bytesRead = stream.read(buf, 0, BUFFER_SIZE)) != -1)
         {
            byteacc = Utils.concat(byteacc, buf, bytesRead);

            // log finish rate
            if (option == 1)
            {
               CloudService.finishSaveSize += bytesRead;
               float setProgress = 0;
               if (CloudFileService.downloadSize != 0)
               {
                  setProgress = ((float) CloudService.finishSaveSize / CloudFileService.downloadSize);
                  CloudService.notifyProgress(setProgress);
               }
               Log2.d("CloudSevice", "downLoadedProgress:" + setProgress);
            }
         }
      } catch (Exception ex)
      {
         httpGet.releaseConnection();
         throw ex;
      }
      Log2.d("CloudSevice", "Get Complete");

      // debug
      Log2.d("CloudSevice", "--------------------------------------------------------");

      // connection
      httpGet.releaseConnection();

      return byteacc;
   }

   /**
    * Execute HTTP PUT
    *
    * @param serverUrl
    * @param kigyoCode
    * @param requestBodyString  HTTP Body String ("" if there is no body)
    * @param requestBodyData    HTTP Body byte[] (null if there is no body)
    * @param requestHeaders
    * @param option             2: long timeout
    * @return Response Body String
    * @throws CloudException
    * @throws Exception
    */
   public final String put(String serverUrl, String kigyoCode, String requestBodyString,
           byte[] requestBodyData, HashMap<String, String> requestHeaders, int option) throws CloudException, Exception
   {
      // determine HttpClient connection timeout (default 60s, long 180s)
      int connectionTimeout = (option == 2) ? LONG_TIMEOUT : CONNECT_TIMEOUT;
      return send(new PutMethod(serverUrl + Utils.buildPath(kigyoCode)), connectionTimeout, requestBodyString,
              requestBodyData, requestHeaders);
   }

   /**
    * Executes a POST or PUT with the headers and the body (the string unless it is "", else the
    * bytes), and reads its response body.
    */
   private String send(EntityEnclosingMethod method, int connectionTimeout, String requestBodyString,
           byte[] requestBodyData, HashMap<String, String> requestHeaders) throws CloudException, Exception
   {
      HttpClient httpClient = createHttpClient(connectionTimeout);
      try
      {
         // set headers
         for (Map.Entry<String, String> header : requestHeaders.entrySet())
         {
            method.addRequestHeader(header.getKey(), header.getValue());
         }

         // Debug
         Log2.d("CloudSevice", "--------------------------------------------------------");
         Log2.d("CloudSevice", method.getName() + " " + method.getURI());

         // Request Body
         byte[] requestBody = null;
         if (!requestBodyString.equals(""))
         {
            // for String
            requestBody = requestBodyString.getBytes();
            Log2.d("CloudSevice", "Request  : " + requestBodyString);
         }
         if (requestBodyData != null)
         {
            // for byte[]
            // Debug Print: only first 200 bytes
            int maxindex = (requestBodyData.length < 200) ? requestBodyData.length : 200;
            byte[] debugData = new byte[maxindex];
            System.arraycopy(requestBodyData, 0, debugData, 0, maxindex);
            Log2.d("CloudSevice", "RequestBody  : "
                    + (method instanceof PostMethod ? Utils.toHex(debugData) : new String(debugData)));
            // set body
            requestBody = requestBodyData;
         }
         if (requestBody != null)
         {
            method.setRequestEntity(new ByteArrayRequestEntity(requestBody));
         }

         httpClient.executeMethod(method);
      } catch (Exception ex)
      {
         method.releaseConnection();
         throw ex;
      }
      return readResponse(method, true);
   }

   /**
    * The response body of an executed method, or a CloudException with its error body (for a 416,
    * when rangeError is set, "416:" and the offset header) when the status is not 200.
    */
   private String readResponse(HttpMethodBase method, boolean rangeError) throws CloudException, IOException
   {
      // Debug
      Log2.i("CloudSevice", method.getStatusLine().toString());

      // get status code
      statusCode = method.getStatusCode();

      // status check
      if (statusCode != HttpURLConnection.HTTP_OK)
      {
         String responseBody = "";
         if (rangeError && statusCode == 416)
         {
            // error body
            responseBody = "416:" + readOffsetHeader(method.getResponseHeaders());
         } else
         {
            try
            {
               // error body
               InputStream stream = method.getResponseBodyAsStream();
               long streamLen = stream.available();
               streamLen = (streamLen <= 0) ? 8192 : streamLen;
               String body = readStream(stream, streamLen);
               responseBody = body;
               Log2.d("CloudSevice", "Response : " + body);
            } catch (Exception e)
            {
            }
         }
         method.releaseConnection();
         throw new CloudException(responseBody);
      }

      // get Response Body
      InputStream stream;
      long streamLen;
      String responseBody;
      try
      {
         stream = method.getResponseBodyAsStream();
         streamLen = stream.available();
         streamLen = (streamLen <= 0) ? 8192 : streamLen;
         responseBody = readStream(stream, streamLen);
      } catch (IOException ex)
      {
         method.releaseConnection();
         throw ex;
      }

      // Debug
      Log2.d("CloudSevice", "Response : " + responseBody);
      Log2.d("CloudSevice", "--------------------------------------------------------");

      // connection
      method.releaseConnection();

      return responseBody;
   }

   /**
    * get Response String
    *
    * @return Response String
    */
   public final String getResponseText()
   {
      return response;
   }

   /**
    * get status code
    *
    * @return status code
    */
   public final int getStatusCode()
   {
      return statusCode;
   }

}
