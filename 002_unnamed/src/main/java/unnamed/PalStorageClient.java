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

import org.xmlpull.v1.XmlPullParser;

final class PrivateStorageClient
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
   private static WebClient createHttpClient(int connectionTimeout)
   {
      // load settings
      StorageServiceConfig config = StorageServiceConfig.getInstance();
      // schema for SSL
      ProtocolScheme.register("https", new ProtocolScheme("https", new TrustAllSocketFactory(), config.getPort()));

      WebClient httpClient = new WebClient();
      // HTTP Timeout
      httpClient.getConnectionManager().getParams().setConnectionTimeout(connectionTimeout);
      httpClient.getConnectionManager().getParams().setSoTimeout(30000);
      // set charset
      httpClient.getClientParams().setContentCharset("UTF-8");

      // if use_proxy
      if (config.useProxy())
      {
         httpClient.getHostConfig().setProxy(config.getProxyHost(), config.getProxyPort());
         httpClient.getClientParams().setPreemptiveAuth(true);
         // set proxy parameters
         httpClient.getState().setProxyCredentials(new ProxyScope(config.getProxyHost(), config.getProxyPort()), new ProxyCredentials(config.getProxyUser(), config.getProxyPassword()));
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
   private static String readOffsetHeader(ResponseHeader[] headers)
   {
      String offset = "0";

      for (int index = 0; index < headers.length; index++)
      {
         if (headers[index].getName().equals("x-pps-offset-in-database"))
         {
            offset = headers[index].getValue();
            // Debug
            PageView.i("CloudSevice", offset);
         }
         if (headers[index].getName().equals("x-pps-offset-in-client-argument"))
         {
            // Debug
            PageView.i("CloudSevice", headers[index].getValue());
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
   public final String fetchVersion(String serverUrl) throws Exception
   {
      WebClient httpClient = createHttpClient(CONNECT_TIMEOUT);
      GetRequest httpGet = new GetRequest(serverUrl + "/Version");

      // set headers
      httpGet.addHeader("Date", new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date()));
      httpGet.addHeader("Authorization", authorization);
      // "Host" header should be specified as Virtual Host
      httpGet.getRequestParams().setVirtualHost(VIRTUAL_HOST);

      try
      {
         httpClient.execute(httpGet);
      } catch (Exception e)
      {
         throw e;
      }

      // debug
      PageView.d("CloudSevice", httpGet.getStatusLine().toString());

      // get status code
      statusCode = httpGet.getStatusLine().getStatusCode();
      response = httpGet.getResponseText();

      if (statusCode == HttpURLConnection.HTTP_OK)
      {
         // Debug
         PageView.e("CloudSevice", String.valueOf(statusCode));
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
         PageView.e("CloudSevice", response);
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

      // create HttpClient
      String path = Utils.buildPath(kigyoCode);
      String requestUrl = serverUrl + path;
      WebClient httpClient = createHttpClient(connectionTimeout);

      // create HttpPost
      PostRequest httpPost = new PostRequest(requestUrl);

      try
      {
         // set headers
         for (Map.Entry<String, String> header : requestHeaders.entrySet())
         {
            httpPost.addHeader(header.getKey(), header.getValue());
         }

         // Debug
         PageView.d("CloudSevice", "--------------------------------------------------------");
         PageView.d("CloudSevice", "POST " + requestUrl);

         // Request Body
         byte[] requestBody = null;
         if (!requestBodyString.equals(""))
         {
            // for String
            requestBody = requestBodyString.getBytes();
            PageView.d("CloudSevice", "Request  : " + requestBodyString);
         }
         if (requestBodyData != null)
         {
            // for byte[]
            // Debug Print: only first 200 bytes
            int maxindex = (requestBodyData.length < 200) ? requestBodyData.length : 200;
            byte[] debugData = new byte[maxindex];
            System.arraycopy(requestBodyData, 0, debugData, 0, maxindex);
            PageView.d("CloudSevice", "RequestBody  : " + Utils.toDebugString(debugData));
            // set body
            requestBody = requestBodyData;
         }
         if (requestBody != null)
         {
            httpPost.setBody(new BytesBody(requestBody));
         }

         // do post
         httpClient.execute(httpPost);

      } catch (Exception ex)
      {
         httpPost.releaseConnection();
         throw ex;
      }

      PageView.i("CloudSevice", httpPost.getStatusLine().toString());

      // get status code
      statusCode = httpPost.getStatusCode();

      // status check
      if (statusCode != HttpURLConnection.HTTP_OK)
      {
         String responseBody = "";
         if (statusCode == 416)
         {
            // error body
            responseBody = "416:" + readOffsetHeader(httpPost.getResponseHeaders());
         } else
         {
            try
            {
               // error body
               InputStream stream = httpPost.getResponseStream();
               long streamLen = stream.available();
               streamLen = (streamLen <= 0) ? 8192 : streamLen;
               String body = readStream(stream, streamLen);
               responseBody = body;
               PageView.d("CloudSevice", "Response : " + body);
            } catch (Exception e)
            {
            }
         }
         httpPost.releaseConnection();
         throw new CloudException(responseBody);
      }

      // get Response Body
      InputStream stream;
      long streamLen;
      try
      {
         stream = httpPost.getResponseStream();
         streamLen = stream.available();
         streamLen = (streamLen <= 0) ? 8192 : streamLen;
      } catch (IOException ex)
      {
         httpPost.releaseConnection();
         throw ex;
      }
      String responseBody = readStream(stream, streamLen);

      // Debug
      PageView.d("CloudSevice", "Response : " + responseBody);
      PageView.d("CloudSevice", "--------------------------------------------------------");

      // connection
      httpPost.releaseConnection();

      return responseBody;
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
      WebClient httpClient = createHttpClient(connectionTimeout);

      // create HttpDelete
      DeleteRequest httpDelete = new DeleteRequest(requestUrl);

      try
      {

         // set headers
         for (Map.Entry<String, String> headers : requestHeaders.entrySet())
         {
            httpDelete.addHeader(headers.getKey(), headers.getValue());
         }

         // Debug
         PageView.d("CloudSevice", "--------------------------------------------------------");
         PageView.d("CloudSevice", "DELETE " + requestUrl);

         // do delete
         httpClient.execute(httpDelete);

      } catch (Exception ex)
      {
         httpDelete.releaseConnection();
         throw ex;
      }

      // Debug
      PageView.i("CloudSevice", httpDelete.getStatusLine().toString());

      // get status code
      statusCode = httpDelete.getStatusCode();

      // status check
      if (statusCode != HttpURLConnection.HTTP_OK)
      {
         String responseBody = "";
         try
         {
            // error body
            InputStream stream = httpDelete.getResponseStream();
            long streamLen = stream.available();
            streamLen = (streamLen <= 0) ? 8192 : streamLen;
            String body = readStream(stream, streamLen);
            responseBody = body;
            PageView.d("CloudSevice", "Response : " + body);
         } catch (Exception e)
         {
         }
         httpDelete.releaseConnection();
         throw new CloudException(responseBody);
      }

      // get Response Body
      InputStream stream;
      long streamLen;
      try
      {
         stream = httpDelete.getResponseStream();
         streamLen = stream.available();
         streamLen = (streamLen <= 0) ? 8192 : streamLen;
      } catch (IOException ex)
      {
         httpDelete.releaseConnection();
         throw ex;
      }
      String responseBody = readStream(stream, streamLen);

      // Debug
      PageView.d("CloudSevice", "Response : " + responseBody);
      PageView.d("CloudSevice", "--------------------------------------------------------");

      // connection
      httpDelete.releaseConnection();

      return responseBody;
   }

   public final void createAccount(HashMap<String, String> requestHeaders, String serverUrl, String kigyoCode, String userName, String userPassword)
           throws Exception
   {
      // create HttpClient
      WebClient httpClient = createHttpClient(CONNECT_TIMEOUT);
      GetRequest httpPut = new GetRequest(serverUrl + ACCOUNT_PATH + userName);

      // set headers
      for (Map.Entry<String, String> headers : requestHeaders.entrySet())
      {
         httpPut.addHeader(headers.getKey(), headers.getValue());
      }
      httpPut.addHeader("Date", new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date()));
      httpPut.addHeader("Authorization", authorization);
      httpPut.addHeader("KigyoCode", kigyoCode);
      httpPut.addHeader("UserPassWord", userPassword);

      // "Host" header should be specified as Virtual Host
      httpPut.getRequestParams().setVirtualHost(VIRTUAL_HOST);

      PageView.e("CloudSevice", "--------------------------------------------------------");
      PageView.e("CloudSevice", serverUrl + ACCOUNT_PATH + userName);

      try
      {
         // send request
         httpClient.execute(httpPut);
      } catch (Exception e)
      {
         throw e;
      }
      // debug
      PageView.d("CloudSevice", httpPut.getStatusLine().toString());
      // get status code
      statusCode = httpPut.getStatusLine().getStatusCode();
      response = httpPut.getResponseText();

      // Debug log
      PageView.e("CloudSevice", "" + statusCode);
      PageView.e("CloudSevice", response);
      PageView.e("CloudSevice", "--------------------------------------------");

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
   public final byte[] download(String serverUrl, String kigyoCode, HashMap<String, String> requestHeaders, int option)
           throws CloudException, Exception
   {
      // determine HttpClient connection timeout (default 60s, long 180s)
      int connectionTimeout = (option == 2) ? LONG_TIMEOUT : CONNECT_TIMEOUT;

      // create HttpClient
      String path = Utils.buildPath(kigyoCode);
      String requestUrl = serverUrl + path;
      WebClient httpClient = createHttpClient(connectionTimeout);

      // create HttpGet
      GetRequest httpGet = new GetRequest(requestUrl);

      try
      {
         // set headers
         for (Map.Entry<String, String> headers : requestHeaders.entrySet())
         {
            httpGet.addHeader(headers.getKey(), headers.getValue());
         }
         // Debug
         PageView.d("CloudSevice", "--------------------------------------------------------");
         PageView.d("CloudSevice", "GET " + requestUrl);

         // do get
         httpClient.execute(httpGet);

      } catch (Exception ex)
      {
         httpGet.releaseConnection();
         throw ex;
      }

      // Debug
      PageView.i("CloudSevice", httpGet.getStatusLine().toString());

      // get status code
      statusCode = httpGet.getStatusCode();

      // status check
      if (statusCode < HttpURLConnection.HTTP_OK || statusCode >= 300)
      {
         String responseBody = "";
         try
         {
            // error body
            InputStream stream = httpGet.getResponseStream();
            long streamLen = stream.available();
            streamLen = (streamLen <= 0) ? 8192 : streamLen;
            String body = readStream(stream, streamLen);
            responseBody = body;
            PageView.d("CloudSevice", "Response : " + body);
         } catch (Exception e)
         {
         }
         httpGet.releaseConnection();
         throw new CloudException(responseBody);
      }

      // get Response Body
      byte[] byteacc = new byte[0];
      InputStream stream = httpGet.getResponseStream();
      // read the inputStream until EOF
      byte[] buf = new byte[BUFFER_SIZE];
      int bytesRead;
      while ((bytesRead = stream.read(buf, 0, BUFFER_SIZE)) != -1)
      {
         byteacc = Utils.append(byteacc, buf, bytesRead);

         // log finish rate
         if (option == 1)
         {
            CloudService.finishSaveSize += bytesRead;
            float setProgress = 0;
            if (CloudFileService.fileSize != 0)
            {
               setProgress = ((float) CloudService.finishSaveSize / CloudFileService.fileSize);
               ProgressNotifier.notifyProgress(setProgress);
            }
            PageView.d("CloudSevice", "downLoadedProgress:" + setProgress);
         }
      }
      PageView.d("CloudSevice", "Get Complete");

      // debug
      PageView.d("CloudSevice", "--------------------------------------------------------");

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
      int connectionTimeout = CONNECT_TIMEOUT;

      // create HttpClient
      connectionTimeout = (option == 2) ? LONG_TIMEOUT : connectionTimeout;

      String path = Utils.buildPath(kigyoCode);
      String requestUrl = serverUrl + path;
      WebClient httpClient = createHttpClient(connectionTimeout);

      // create HttpPut
      PutRequest httpPut = new PutRequest(requestUrl);

      try
      {
         // set headers
         for (Map.Entry<String, String> headers : requestHeaders.entrySet())
         {
            httpPut.addHeader(headers.getKey(), headers.getValue());
         }
         // Debug
         PageView.d("CloudSevice", "--------------------------------------------------------");
         PageView.d("CloudSevice", "PUT " + requestUrl);

         // Request Body
         byte[] requestBody = null;
         if (!requestBodyString.equals(""))
         {
            // for String
            requestBody = requestBodyString.getBytes();
            PageView.d("CloudSevice", "Request  : " + requestBodyString);
         }
         if (requestBodyData != null)
         {
            // for byte[]
            // Debug Print: only first 200 bytes
            int maxindex = (requestBodyData.length < 200) ? requestBodyData.length : 200;
            byte[] debugData = new byte[maxindex];
            System.arraycopy(requestBodyData, 0, debugData, 0, maxindex);
            PageView.d("CloudSevice", "RequestBody  : " + new String(debugData));
            // set body
            requestBody = requestBodyData;
         }
         if (requestBody != null)
         {
            httpPut.setBody(new BytesBody(requestBody));
         }

         // do put
         httpClient.execute(httpPut);
      } catch (Exception ex)
      {
         httpPut.releaseConnection();
         throw ex;
      }

      // Debug
      PageView.i("CloudSevice", httpPut.getStatusLine().toString());

      // get status code
      statusCode = httpPut.getStatusCode();

      // status check
      if (statusCode != HttpURLConnection.HTTP_OK)
      {
         String responseBody = "";
         if (statusCode == 416)
         {
            // error body
            responseBody = "416:" + readOffsetHeader(httpPut.getResponseHeaders());
         } else
         {
            try
            {
               // error body
               InputStream stream = httpPut.getResponseStream();
               long streamLen = stream.available();
               streamLen = (streamLen <= 0) ? 8192 : streamLen;
               String body = readStream(stream, streamLen);
               responseBody = body;
               PageView.d("CloudSevice", "Response : " + body);
            } catch (Exception e)
            {
            }
         }
         httpPut.releaseConnection();
         throw new CloudException(responseBody);
      }

      // get Response Body
      InputStream stream;
      long streamLen;
      try
      {
         stream = httpPut.getResponseStream();
         streamLen = stream.available();
         streamLen = (streamLen <= 0) ? 8192 : streamLen;
      } catch (IOException ex)
      {
         httpPut.releaseConnection();
         throw ex;
      }
      String responseBody = readStream(stream, streamLen);

      // Debug
      PageView.d("CloudSevice", "Response : " + responseBody);
      PageView.d("CloudSevice", "--------------------------------------------------------");

      // connection
      httpPut.releaseConnection();

      return responseBody;
   }

   /**
    * get Response String
    *
    * @return Response String
    */
   public final String getResponse()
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
