/*
 * Parses a Base64 payload into identifier lists grouped by type when the class loads, and serves
 * single entries by type code and index. The static initializer fills the per-type lists, then
 * concatenates them into allIds. getIdentifier only reads the per-type lists, never allIds.
 */
package cn.jiguang.device;

import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All state lives in public static mutable lists shared by every caller.
 */
public final class DeviceIdStore {
   public static List<String> imeiList = new ArrayList();
   public static List<String> iccidList = new ArrayList();
   public static List<String> imsiList = new ArrayList();
   public static List<String> meidList = new ArrayList();
   public static List<String> otherIdList = new ArrayList();
   public static List<String> allIds = new ArrayList();

   static {
      // Entries are "~"-separated "type-id1|id2|..." groups in a Base64 payload
      if(!TextUtils.isEmpty("")) {
         // Flag 2 is Base64.NO_WRAP, and the bytes become a String in the platform default
         // charset.
         String[] types = new String(Base64.decode("", 2)).split("~");
         int count = types.length;

         for(int i = 0; i < count; ++i) {
            String s = types[i];
            // A group without "-" leaves no substr[1], so it throws ArrayIndexOutOfBoundsException
            // during class initialization, and text after a second "-" is dropped.
            String[] substr = s.split("-");
            if(substr[0].equals("imei")) {
               // "\\|" escapes the regex alternation bar, so "imei-111|222" adds "111" and "222".
               imeiList.addAll(Arrays.asList(substr[1].split("\\|")));
            } else if(substr[0].equals("iccid")) {
               iccidList.addAll(Arrays.asList(substr[1].split("\\|")));
            } else if(substr[0].equals("imsi")) {
               imsiList.addAll(Arrays.asList(substr[1].split("\\|")));
            } else if(substr[0].equals("meid")) {
               meidList.addAll(Arrays.asList(substr[1].split("\\|")));
            } else if(substr[0].equals("")) {
               otherIdList.addAll(Arrays.asList(substr[1].split("\\|")));
            }
         }

         // This order (other, imei, imsi, iccid, meid) fixes each id's index in allIds.
         allIds.addAll(otherIdList);
         allIds.addAll(imeiList);
         allIds.addAll(imsiList);
         allIds.addAll(iccidList);
         allIds.addAll(meidList);
      }

   }

   /**
    * Codes are 0 imei, 1 imsi, 2 meid, 3 iccid, 4 other. An unknown code or a too-large position
    * gives "", so with two IMEIs, (0,1) returns the second and (0,2) returns "". A negative
    * position reaches get and throws IndexOutOfBoundsException.
    */
   public static String getIdentifier(int type, int position) {
      String result;
      switch(type) {
      case 0:
         if(position >= imeiList.size()) {
            return "";
         }

         result = imeiList.get(position);
         break;
      case 1:
         if(position >= imsiList.size()) {
            return "";
         }

         result = imsiList.get(position);
         break;
      case 2:
         if(position >= meidList.size()) {
            return "";
         }

         result = meidList.get(position);
         break;
      case 3:
         if(position >= iccidList.size()) {
            return "";
         }

         result = iccidList.get(position);
         break;
      case 4:
         if(position >= otherIdList.size()) {
            return "";
         }

         result = otherIdList.get(position);
         break;
      default:
         result = "";
      }

      return result;
   }
}
