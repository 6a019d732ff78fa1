/*
 * Keeps auth values in one private SharedPreferences file through static fields that only the
 * first getInstance call fills. Until then every read returns its default and every write is
 * silently dropped. Each write commits synchronously.
 */
package com.dangdang.ddsharesdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

public final class AuthDataStore
{

   private static AuthDataStore instance;
   private final static String PREF_FILENAME = "share_auth_data";

   private static SharedPreferences prefs;
   private static SharedPreferences.Editor editor;

   private AuthDataStore(Context context)
   {
      if (context != null)
      {
         if (prefs == null)
         {
            prefs = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);
         }
         if (editor == null)
         {
            editor = prefs.edit();
         }
      }
   }

   public static AuthDataStore getInstance(Context context)
   {
      if (instance == null)
      {
         // Only the application context is kept, so the static singleton holds no activity; a null
         // context argument throws here.
         instance = new AuthDataStore(context.getApplicationContext());
      }
      return instance;
   }

   /**
    * Writes 0 instead of removing the key, so getLong cannot tell a cleared key from one never
    * set.
    */
   public static void clearLong(String key)
   {
      if (editor != null)
      {
         editor.putLong(key, 0);
         editor.commit();
      }
   }

   public static long getLong(String key)
   {
      if (prefs != null)
      {
         return prefs.getLong(key, 0L);
      }
      return 0L;
   }

   public static void putString(String key, String value)
   {
      if (editor != null)
      {
         editor.putString(key, value);
         editor.commit();
      }
   }

   public static String getString(String key, String defVal)
   {
      if (prefs != null)
      {
         return prefs.getString(key, defVal);
      }
      return defVal;
   }
}
