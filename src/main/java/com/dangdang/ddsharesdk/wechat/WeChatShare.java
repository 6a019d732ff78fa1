/*
 * Shares text, an image or a web page to WeChat, as scene 0 from shareToSession or scene 1 from
 * shareToTimeline. Each public method checks that WeChat is installed and new enough, registers
 * the content and callback with ShareManager, then dispatches on getWxType. Type 0 sends text at
 * once, type 1 always loads a 100x100 thumbnail on a background ThumbTask first, and type 2 uses
 * the content's own bitmap or falls back to that task. The fields shareContent and thumbTask
 * describe the single share in progress, and a new share cancels the running task.
 */
package com.dangdang.ddsharesdk.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dangdang.ddsharesdk.R;
import com.dangdang.ddsharesdk.ShareCallback;
import com.dangdang.ddsharesdk.ShareConfig;
import com.dangdang.ddsharesdk.ShareManager;
import com.dangdang.ddsharesdk.model.ShareContent;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class WeChatShare
{
   /**
    * Opened in a browser when WeChat is not installed.
    */
   private final String weixinHomeUrl = "http://weixin.qq.com/";
   private IWXAPI api;
   private Context context;
   private ShareContent shareContent;
   private ThumbTask thumbTask;

   public WeChatShare(Context context)
   {
      this.context = context;
      // The WXAPI is created and registered once per instance, before any share call can use it.
      api = WXAPIFactory.createWXAPI(this.context, ShareConfig.getWeChatAppId(), true);
      api.registerApp(ShareConfig.getWeChatAppId());
   }

   public final void shareToSession(ShareContent shareContent, ShareCallback callback)
   {
      if (context != null && shareContent != null)
      {
         if (!api.isWXAppInstalled())
         {
            Toast.makeText(context, "微信尚未安装，请安装微信", Toast.LENGTH_SHORT).show();
            openBrowser();
         }
         else if (api.getWXAppSupportAPI() < 0x21020001)
         {
            // Reached when WeChat reports a supported API level below 0x21020001; nothing is sent
            // and the callback is never told.
            Toast.makeText(context, "微信升级咯，亲要更新了啦~", Toast.LENGTH_SHORT).show();
         }
         else
         {
            // Set before dispatch because the send methods and ThumbTask read this field rather
            // than a parameter.
            this.shareContent = shareContent;
            ShareManager.getInstance().setCurrentShare(shareContent, callback);
            ShareManager.getInstance().onShareStart();
            // Any other type sends nothing even though onShareStart has already run.
            switch (this.shareContent.getWxType())
            {
               case 0:
                  sendText(0);
                  break;
               case 1:
                  fetchThumb(0);
                  break;
               case 2:
                  shareWebpage(0);
                  break;
            }
         }
      }
   }

   private void openBrowser()
   {
      try
      {
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weixinHomeUrl));
         context.startActivity(intent);
      }
      catch (Exception e)
      {
         Toast.makeText(context, R.string.no_browser, Toast.LENGTH_SHORT).show();
      }
   }

   public final void shareToTimeline(ShareContent shareContent, ShareCallback callback)
   {
      if (context != null && shareContent != null)
      {
         if (!api.isWXAppInstalled())
         {
            Toast.makeText(context, "微信尚未安装，请安装微信", Toast.LENGTH_SHORT).show();
            openBrowser();
         }
         else if (api.getWXAppSupportAPI() < 0x21020001)
         {
            Toast.makeText(context, "微信升级咯，亲要更新了啦~", Toast.LENGTH_SHORT).show();
         }
         else
         {
            this.shareContent = shareContent;
            ShareManager.getInstance().setCurrentShare(shareContent, callback);
            ShareManager.getInstance().onShareStart();
            switch (this.shareContent.getWxType())
            {
               case 0:
                  sendText(1);
                  break;
               case 1:
                  fetchThumb(1);
                  break;
               case 2:
                  shareWebpage(1);
                  break;
            }
         }
      }
   }

   /**
    * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest task can
    * send.
    */
   private void fetchThumb(int scene)
   {
      if (thumbTask != null)
      {
         thumbTask.cancel(true);
      }
      thumbTask = new ThumbTask(scene);
      thumbTask.execute();
   }

   /**
    * The content's own bitmap is consumed here, because toPngBytes recycles it.
    */
   private void shareWebpage(int scene)
   {
      if (shareContent.getBitmap() != null)
      {
         sendWebpage(scene, shareContent.getBitmap());
      }
      else
      {
         if (thumbTask != null)
         {
            thumbTask.cancel(true);
         }
         thumbTask = new ThumbTask(scene);
         thumbTask.execute();
      }
   }

   /**
    * The same content string serves as both the text object and the message description.
    */
   private void sendText(int scene)
   {
      try
      {
         WXTextObject textObj = new WXTextObject();
         textObj.text = shareContent.getContent();
         WXMediaMessage msg = new WXMediaMessage();
         msg.mediaObject = textObj;
         msg.description = shareContent.getContent();
         SendMessageToWX.Req req = new SendMessageToWX.Req();
         req.transaction = makeTransaction("text");
         req.message = msg;
         req.scene = scene;
         api.sendReq(req);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void sendWebpage(int scene, Bitmap bitmap)
   {
      try
      {
         WXWebpageObject webpageObject = new WXWebpageObject();
         webpageObject.webpageUrl = shareContent.getTargetUrl();
         WXMediaMessage msg = new WXMediaMessage(webpageObject);
         msg.title = shareContent.getTitle();
         msg.description = shareContent.getContent();
         // The thumbnail is sent as PNG bytes and the bitmap is recycled in the process.
         msg.thumbData = toPngBytes(bitmap);
         SendMessageToWX.Req req = new SendMessageToWX.Req();
         req.transaction = makeTransaction("webpage");
         req.message = msg;
         req.scene = scene;
         api.sendReq(req);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled right after
    * compressing, so callers must not touch it again.
    */
   private static byte[] toPngBytes(Bitmap bitmap)
   {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      bitmap.recycle();
      byte[] result = stream.toByteArray();
      try
      {
         stream.close();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return result;
   }

   /**
    * For example, prefix "text" with a clock of 1234 ms gives "text1234". A null prefix gives just
    * the millisecond value.
    */
   private static String makeTransaction(String prefix)
   {
      return prefix == null ? String.valueOf(System.currentTimeMillis()) : (new StringBuilder(prefix)).append(System.currentTimeMillis()).toString();
   }


   /**
    * Loads and scales the thumbnail off the main thread, then sends the image or web-page message
    * in onPostExecute with the scene fixed at construction.
    */
   final class ThumbTask extends AsyncTask
   {
      private DefaultHttpClient httpClient = null;
      private Bitmap thumb;
      private int scene;

      ThumbTask(int scene)
      {
         this.scene = scene;
      }

      @Override
      protected final Object doInBackground(Object... params)
      {
         return loadThumb();
      }

      /**
       * Returns true only when a thumbnail was decoded and scaled. An empty path, a missing local
       * file, a non-200 response or any exception all yield false.
       */
      private Boolean loadThumb()
      {
         Boolean result = false;
         try
         {
            String path = shareContent.getPicUrl();
            if (!TextUtils.isEmpty(path))
            {
               // Anything starting with "http", which includes https, is downloaded; every other
               // path is read as a local file.
               if (path.startsWith("http"))
               {
                  HttpParams httpParams = new BasicHttpParams();
                  // The connect timeout is 50000 ms and the read timeout is 200000 ms.
                  HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
                  HttpConnectionParams.setSoTimeout(httpParams, 200000);
                  httpClient = new DefaultHttpClient(httpParams);
                  HttpGet httpGet = new HttpGet(path);
                  HttpResponse response = httpClient.execute(httpGet);
                  if (response.getStatusLine().getStatusCode() != 200)
                  {
                     return false;
                  }
                  // If the stream cannot be decoded, bitmap is null, createScaledBitmap throws,
                  // and the catch turns that into false.
                  Bitmap bitmap = BitmapFactory.decodeStream(response.getEntity().getContent());
                  thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                  // A picture already 100x100 comes back as the same bitmap, which is kept.
                  if (bitmap != thumb)
                  {
                     bitmap.recycle();
                  }
                  result = true;
               }
               else if (new File(path).exists())
               {
                  Bitmap bitmap = BitmapFactory.decodeFile(path);
                  thumb = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                  if (bitmap != thumb)
                  {
                     bitmap.recycle();
                  }
                  result = true;
               }
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         finally
         {
            // Also runs after the early return on a non-200 status, so the connection is always
            // released.
            if (httpClient != null)
            {
               httpClient.getConnectionManager().shutdown();
            }
         }
         return result;
      }

      @Override
      protected final void onCancelled()
      {
         // Shutting down the connection manager aborts a blocking download when the task is
         // cancelled.
         if (httpClient != null)
         {
            httpClient.getConnectionManager().shutdown();
         }
      }

      @Override
      protected final void onPostExecute(Object data)
      {
         // Failure reports through ShareManager's error path so the registered callback hears of
         // it.
         if (!(Boolean) data)
         {
            Toast.makeText(context, "没有找到对应图片!", Toast.LENGTH_SHORT).show();
            ShareManager.getInstance().onShareError(new Exception("没有找到对应图片!"));
         }
         else if (shareContent.getWxType() == 1)
         {
            // The full image goes by URL or local path, while the scaled thumb travels separately
            // as thumbData.
            WXImageObject imageObject = new WXImageObject();
            try
            {
               if (shareContent.getPicUrl().startsWith("http"))
               {
                  imageObject.imageUrl = shareContent.getPicUrl();
               }
               else
               {
                  imageObject.setImagePath(shareContent.getPicUrl());
               }

               WXMediaMessage msg = new WXMediaMessage();
               msg.mediaObject = imageObject;
               msg.title = shareContent.getTitle();
               msg.description = shareContent.getContent();
               // This recycles thumb, so the task's bitmap cannot be sent twice.
               msg.thumbData = toPngBytes(thumb);

               SendMessageToWX.Req req = new SendMessageToWX.Req();
               req.transaction = makeTransaction("img");
               req.message = msg;
               req.scene = scene;
               api.sendReq(req);
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }

         }
         else if (shareContent.getWxType() == 2)
         {
            // For type 2 the downloaded thumb replaces the missing content bitmap.
            sendWebpage(scene, thumb);
         }
      }
   }
}
