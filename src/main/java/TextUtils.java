/*
 * Static text, number and stream helpers shared across the program. They format numbers with digit
 * grouping, turn seconds into a compact duration string, replace and split substrings, and produce
 * random ints from one shared Random. Length-prefixed byte arrays are read through a single
 * reader, which three wrappers call; each wrapper returns null on any failure. A further helper
 * opens a URL through the platform and then ends the MIDlet.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import javax.microedition.midlet.MIDlet;

public final class TextUtils {
   /**
    * A single Random, created at class load and shared by randomInt and randomBelow.
    */
   private static Random random = new Random();
   private static int[] constants;

   private static void initConstants() {
      // The static block fills this table before any method runs; index 2 is -1 (the indexOf miss
      // value), index 3 is 0, index 5 is 1 and index 6 is 3.
      constants = new int[12];
      constants[0] = -(77 ^ 111 ^ 85 ^ 112);
      constants[1] = 18 ^ 28;
      constants[2] = -" ".length();
      constants[3] = (109 ^ 6 ^ (48 ^ 57)) & (137 + 57 - 103 + 75 ^ 164 + 67 - 177 + 142 ^ -" ".length());
      constants[4] = 56 ^ 21;
      constants[5] = " ".length();
      constants[6] = "   ".length();
      constants[7] = -(~24832 & 25857) & (~256 & 90107);
      constants[8] = -(~20665 & 20923) & (~8192 & 97277);
      constants[9] = 47 ^ 19;
      constants[10] = 237 ^ 135 ^ 74 ^ 56;
      constants[11] = 32 + 47 - 73 + 131 ^ 125 + 9 - 90 + 84;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   static {
      initConstants();
   }

   // Rebuilds the text from the right, inserting a separator after every third character.
   public static String reverse(String text) {
      String result = "";
      String sign = "";
      // Empty input returns the empty result at once; a null text throws from equals.
      if(isNonZero(text.equals("") ? 1 : 0)) {
         return result;
      } else {
         // A leading character equal to constants[4] is stripped before grouping, and sign is
         // prepended to the result at the end.
         if(isEqual(text.charAt(constants[3]), constants[4])) {
            sign = "";
            text = text.substring(constants[5]);
         }

         for(int i = text.length() - constants[5]; isNonNegative(i); --i) {
            // The expression text.length() - 1 - i counts the characters already placed from the
            // right, so the separator branch runs when that count is 3, 6, and so on; for "12345"
            // it runs at i = 1, before the last three digits.
            if(isZero((text.length() - constants[5] - i) % constants[6]) && isPositive(text.length() - constants[5] - i)) {
               result = (new StringBuffer()).append(text.charAt(i)).append("").append(result).toString();
            } else {
               result = (new StringBuffer()).append(text.charAt(i)).append(result).toString();
            }
         }

         return (new StringBuffer()).append(sign).append(result).toString();
      }
   }

   private static boolean isNonNegative(int value) {
      return value >= 0;
   }

   private static boolean isEqual(int first, int second) {
      return first == second;
   }

   public static int randomInt() {
      // Returns constants[0] plus a value in [0, constants[1]); with -7 and 14 the results run
      // from -7 through 6.
      return constants[0] + random.nextInt(constants[1]);
   }

   public static int randomBelow(int bound) {
      return random.nextInt(bound);
   }

   private static boolean isGreater(int first, int second) {
      return first > second;
   }

   public static String formatNumber(int seconds) {
      int minutes = constants[3];
      int hours = constants[3];
      int days = constants[3];
      // Each carry uses a strict greater-than, so a value exactly equal to the divisor is not
      // carried: 60 seconds stay as seconds with minutes at 0.
      if(isGreater(seconds, constants[9])) {
         minutes = seconds / constants[9];
         seconds %= constants[9];
      }

      if(isGreater(minutes, constants[9])) {
         hours = minutes / constants[9];
         minutes %= constants[9];
      }

      if(isGreater(hours, constants[10])) {
         days = hours / constants[10];
         hours %= constants[10];
      }

      String result;
      String text;
      // Only the two largest nonzero units are shown. For example, 3725 seconds carries to 62
      // minutes and 5 seconds, then to 1 hour and 2 minutes, so the hours branch emits 1 followed
      // by 2.
      if(isPositive(days)) {
         text = "";
         text = (new StringBuffer()).append(text).append(days).toString();
         text = (new StringBuffer()).append(text).append("").toString();
         text = (new StringBuffer()).append(text).append(hours).append("").toString();
      } else if(isPositive(hours)) {
         text = "";
         text = (new StringBuffer()).append(text).append(hours).toString();
         text = (new StringBuffer()).append(text).append("").toString();
         text = (new StringBuffer()).append(text).append(minutes).append("").toString();
      } else {
         text = "";
         // Values above constants[11] take the direct append; the others take the branch that adds
         // a literal first.
         if(isGreater(minutes, constants[11])) {
            text = (new StringBuffer()).append(text).append(minutes).toString();
            result = (new StringBuffer()).append(text).toString();
            "".length();
            text = result;
         } else {
            text = (new StringBuffer()).append(text).append("").append(minutes).toString();
         }

         text = (new StringBuffer()).append(text).append("").toString();
         if(isGreater(seconds, constants[11])) {
            text = (new StringBuffer()).append(text).append(seconds).toString();
            result = (new StringBuffer()).append(text).toString();
            "".length();
            text = result;
         } else {
            text = (new StringBuffer()).append(text).append("").append(seconds).toString();
         }
      }

      result = text;
      "".length();
      return result;
   }

   public static void showMessage(String title, short code) {
      // The message body is StringDecoder output followed by the numeric code, and both buttons
      // target the GameScreen2 instance with different int arguments.
      Launcher.launch(title, (new StringBuffer()).append(StringDecoder.decode("")).append(code).toString(), new MenuItem("", GameScreen2.getInstance(), constants[7], (Object)null), new MenuItem("", GameScreen2.getInstance(), constants[8], (Object)null));
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static byte[] readLengthPrefixed(DataInputStream stream) throws IOException {
      // readInt takes a four-byte big-endian length, and a negative length is rejected as an
      // IOException.
      int length = stream.readInt();
      if(length < 0) {
         throw new IOException();
      }

      // The buffer is capped at 4096 bytes, so a large declared length is not allocated up front.
      // For example, 10000 bytes are read in at least three passes, and a length of 0 gives an
      // empty array.
      byte[] chunk = new byte[Math.min(length, 4096)];
      ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
      int remaining = length;
      while(remaining > 0) {
         int count = stream.read(chunk, 0, Math.min(remaining, chunk.length));
         // A stream that ends before the declared length is reached raises EOFException rather
         // than returning a short array.
         if(count < 0) {
            throw new EOFException();
         }

         out.write(chunk, 0, count);
         remaining -= count;
      }

      return out.toByteArray();
   }

   /**
    * Any exception, including a short or negative length, yields null, so callers must check for
    * null.
    */
   public static byte[] readByteArray(StreamHolder holder) {
      try {
         byte[] data = readLengthPrefixed(holder.getInput());
         "".length();
         return data;
      } catch (Exception e) {
         "".length();
         return null;
      }
   }

   /**
    * Same contract as readByteArray, but it reads straight from the given stream instead of a
    * StreamHolder.
    */
   public static byte[] readBytesFrom(DataInputStream stream) {
      try {
         byte[] data = readLengthPrefixed(stream);
         "".length();
         return data;
      } catch (Exception e) {
         "".length();
         return null;
      }
   }

   public static byte[] readBytes(StreamHolder holder) {
      try {
         byte[] data = readLengthPrefixed(holder.getInput());
         "".length();
         return data;
      } catch (Exception e) {
         "".length();
         return null;
      }
   }

   public static String replace(String text, String target, String replacement) {
      StringBuffer buffer = new StringBuffer();

      // Replaces every non-overlapping occurrence from left to right; replace("a.b.c", ".", "-")
      // gives "a-b-c".
      for(int index = text.indexOf(target); isNotEqual(index, constants[2]); index = text.indexOf(target)) {
         buffer.append((new StringBuffer()).append(text.substring(constants[3], index)).append(replacement).toString());
         text = text.substring(index + target.length());
      }

      buffer.append(text);
      "".length();
      return buffer.toString();
   }

   public static void openUrl(String url) {
      try {
         ((MIDlet)GameMidlet.instance).platformRequest(url);
         "".length();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         ((MIDlet)GameMidlet.instance).notifyDestroyed();
      }

   }

   private static boolean isNotEqual(int first, int second) {
      return first != second;
   }

   public static String[] split(String text, String separator) {
      SyncVector parts = new SyncVector();

      // The loop consumes the text up to each separator, and the remainder is always added
      // afterwards, so the result has at least one element: "a,,b" split on "," gives "a", "",
      // "b".
      for(int index = text.indexOf(separator); isNonNegative(index); index = text.indexOf(separator)) {
         parts.addElement(text.substring(constants[3], index));
         text = text.substring(index + separator.length());
      }

      parts.addElement(text);
      String[] result = new String[parts.size()];
      if(isPositive(parts.size())) {
         for(int i = constants[3]; isLess(i, parts.size()); ++i) {
            result[i] = (String)parts.elementAt(i);
         }
      }

      return result;
   }

   private static boolean isLess(int first, int second) {
      return first < second;
   }
}
